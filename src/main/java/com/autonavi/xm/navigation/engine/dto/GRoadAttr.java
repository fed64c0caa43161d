/*
 * Describes the attributes of one road: identifiers, length, name, speed limit, class, closure
 * flag, lane data, and the start and end points of the current segment. It has only an
 * all-arguments constructor, whose parameters follow the field declaration order and are stored as
 * given.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GRoadAttr {
    /**
     * 道路标识
     */
    public GObjectId stRoadID;

    /**
     * 原始道路标识
     */
    public GObjectId stRoadOriID;

    /**
     * 长度
     */
    public int nRoadLength;

    /**
     * 道路名称
     */
    public String szRoadName;

    /**
     * 限速
     */
    public int nLimitSpeed;

    /**
     * 道路类型
     */
    public int nRoadClass;

    /**
     * 0非封闭道路 1封闭道路
     */
    public byte u8FromWay;

    /**
     * 保留
     */
    public byte u8LinkType;
    /**
     * 保留
     */
    public short u16Rev;
    /**
     * 道路车道数
     */
    public int nRoadWidth;

    /**
     * 所处的分段的开始点坐标
     */
    public GPoint stptStart;

    /**
     * 所处的分段的终点坐标
     */
    public GPoint stptEnd;

    /**
     * 车道信息
     */
    public short n16Lanes[];
    
    public GRoadAttr(GObjectId stRoadID, GObjectId stRoadOriID, int nRoadLength, String szRoadName, int nLimitSpeed,
                     int nRoadClass, byte u8FromWay, byte u8LinkType, short u16Rev, int nRoadWidth, GPoint stptStart, GPoint stptEnd,
                     short[] n16Lanes) {
        this.stRoadID = stRoadID;
        this.stRoadOriID = stRoadOriID;
        this.nRoadLength = nRoadLength;
        this.szRoadName = szRoadName;
        this.nLimitSpeed = nLimitSpeed;
        this.nRoadClass = nRoadClass;
        this.u8FromWay = u8FromWay;
        this.u8LinkType = u8LinkType;
        this.u16Rev = u16Rev;
        this.nRoadWidth = nRoadWidth;
        // The start and end points are shared references, not copies.
        this.stptStart = stptStart;
        this.stptEnd = stptEnd;
        // The lanes array is kept by reference, so later changes to the caller's array show up
        // here.
        this.n16Lanes = n16Lanes;
    }
}
