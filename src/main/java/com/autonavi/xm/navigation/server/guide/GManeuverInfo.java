package com.autonavi.xm.navigation.server.guide;

import com.autonavi.xm.navigation.server.GCoord;

import java.io.Serializable;

/**
 * This class includes the information about road point.<br>
 * 此类包含有关道路转折点的信息。
 */
public class GManeuverInfo implements Serializable{

	/**
	 * Fixed at 1. Serialized instances stay compatible only while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * Order number of the road point<br?>
     * Used to identify the first road point.
     * 道路上顺序号码点<br>
     * 用来确定第一道路点。
     */
    public int nID;
    /**
     * Turn identifier of the road<br>
     * 转辅识别码
     */
    public int nTurnID;
    /**
     * The distance to the road point from the current location of the vehicle<br>
     * 距离从车辆当前位置的道路点
     */
    public int nNextDis;
    /**
     * The arrival time starting from a current location<br>
     * 到达时间从当前位置开始
     */
    public int nNextArrivalTime;
    /**
     * Straight-line distance from the start point to the last road point<br>
     * 直线距离从起点到终点的最后一个道路点
     */
    public int nTotalRemainDis;
    /**
     * The arrival time to the last road point from the start point<br?>
     * 到达时间最后一个路点，从起点
     */
    public int nTotalArrivalTime;
    /**
     * The name of the current road<br?>
     * 当前道路名
     */
    public String szCurRoadName;
    /**
     * The name of the road where the current point is located<br>
     * 道路锁在当前点的名称
     */
    public String szNextRoadName;
    /**
     * Coordinate of the road point<br>
     * 道路点坐标
     */
    public GCoord stCoord;

    /**
     * Constructor
     */
    public GManeuverInfo() {
    }

    /**
     * Constructor with parameters
     */
    public GManeuverInfo(int nID, int nTurnID, int nNextDis, int nNextArrivalTime, int nTotalRemainDis,
    					 int nTotalArrivalTime, GCoord stCoord, String szCurRoadName, String szNextRoadName) {
    	// Parameter order differs from field order: stCoord comes before the two road names.
    	this.nID = nID;
    	this.nTurnID = nTurnID;
    	this.nNextDis = nNextDis;
    	this.nNextArrivalTime = nNextArrivalTime;
    	this.nTotalRemainDis = nTotalRemainDis;
    	this.nTotalArrivalTime = nTotalArrivalTime;
    	// The coordinate is stored by reference.
    	this.stCoord = stCoord;
    	this.szCurRoadName = szCurRoadName;
    	this.szNextRoadName = szNextRoadName;
    }
}
