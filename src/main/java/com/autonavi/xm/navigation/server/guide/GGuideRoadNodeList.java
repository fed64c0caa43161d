package com.autonavi.xm.navigation.server.guide;

import com.autonavi.xm.navigation.server.GCoord;

/**
 * This class includes the information about the nodes of path.<br>
 * 此类包含有关路径节点的信息。
 */
public class GGuideRoadNodeList {
    /**
     * The number of coordinates<br?>
     * 节点的数量
     */
    public int nCoordNum;
    /**
     * Pointer to the coordinate array.<br>
     * 节点数组的指针
     */
    public GCoord[] pCoord;
    /**
     * Position where the car located in the node array.<br?>
     * 汽车节点的位置
     */
    public int nCarIndex;

    /**
     * Constructor with parameters
     */
    public GGuideRoadNodeList(int nCoordNum, GCoord[] pCoord , int nCarIndex) {
    	// nCarIndex is a position in pCoord and is stored unchecked. It is meaningful only within
    	// 0 to nCoordNum - 1.
    	this.nCoordNum = nCoordNum;
    	this.pCoord = pCoord;
    	this.nCarIndex = nCarIndex;
    }
}
