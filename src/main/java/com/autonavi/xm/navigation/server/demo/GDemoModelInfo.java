package com.autonavi.xm.navigation.server.demo;

/**
 * This class includes the information about demo model.<br>
 * 这类包含关于演示模型的信息
 */
public class GDemoModelInfo {
    /**
     * The name of Demo Model Name.<br>
     * 演示模型的名称
     */
    public String szModelName;
    /**
     * The SpaceProductCode of Demo Model Name.<br>
     * 演示模型的SPCode
     */
    public String szSPCode;
    /**
     * The map data scale level of Demo Model Name.<br>
     * 演示模型的地图数据比例尺级
     */
    public int nScaleLevel;
    /**
     * The highest elevation of Demo Model Name.<br>
     * 演示模型的最高海拔高度
     */
    public int nElevation;
    /**
     * The valid radius length of the highest elevation of Demo Model.<br>
     * 演示模型的最高海拔高度的有效半径长度
     */
    public int nRadius;

    /**
     * Constructor
     */
    public GDemoModelInfo() {
    }
    /**
     * Constructor with parameters
     */
    public GDemoModelInfo(String szModelName, String szSPCode,int nScaleLevel,int  nElevation,int nRadius ) {
        // All five values are stored as given, with no range or null checks. nElevation and
        // nRadius together describe the area around the highest point.
        this.szModelName = szModelName;
        this.szSPCode = szSPCode;
        this.nScaleLevel = nScaleLevel;
        this.nElevation = nElevation;
        this.nRadius = nRadius;
    }
}
