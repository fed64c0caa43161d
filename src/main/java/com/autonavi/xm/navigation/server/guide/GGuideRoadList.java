package com.autonavi.xm.navigation.server.guide;

import java.io.Serializable;

/**
 * This class includes the information about the guide road list.<br?>
 * 这个类包含关于导引道列表的信息。
 */
public class GGuideRoadList implements Serializable {

	/**
	 * Fixed at 1. Serialized lists stay compatible only while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
     * The number of guide road<br?>
     * 导引道数量
     */
    public int nNumberOfRoad;
    /**
     * Pointer to the array of guide road information<br?>
     * 导引道路信息阵列指针
     */
    public GGuideRoadInfo[] pGuideRoadInfo;

    /**
     * Constructor
     */
    public GGuideRoadList() {
    }

    /**
     * Constructor with parameters
     */
    public GGuideRoadList(int nNumberOfRoad, GGuideRoadInfo[] pGuideRoadInfo) {
    	// The count is stored independently of pGuideRoadInfo. Nothing keeps it equal to the array
    	// length.
    	this.nNumberOfRoad = nNumberOfRoad;
    	this.pGuideRoadInfo = pGuideRoadInfo;
    }
}
