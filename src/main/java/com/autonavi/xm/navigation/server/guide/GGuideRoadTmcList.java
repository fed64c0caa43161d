package com.autonavi.xm.navigation.server.guide;

/**
 * This struct includes the information about the tmc of the moment-road-list.<br>
 * 该结构包括关于道路交通信息通道代码列表的信息
 */
public class GGuideRoadTmcList {

	/**
	 * Seven equals the number of GJourneyPointType constants: start, five vias and goal.
	 */
	public static final int GMAX_JOURNEY_POINT_NUM      = 7;

    /**
     * Total distance<br?>
     * 总距离
     */
    public int nTotalDis;
    /**
     * Car index<br?>
     * 汽车指标
     */
    public int nCarIndex;
    /**
     * Distance from the car's current location to the start point<br>
     * 从开始到汽车当前位置的距离
     */
    public int nCarDisFromStart;
    /**
     * Distance from the start to the waypoints.
     * The connection node information of the start point/waypoint/destination<br>
     * 从起点到途经点的距离<br>
     * 开始点/途经点/目的地的链接节点信息
     */
    public int[][] nDestDisFromStart;
    /**
     * The number of traffic information<br>
     * 交通流信息数量
     */
    public int nNumberOfItem;
    /**
     * Pointer of the 'GGuideRoadTmc' array<br>
     * 一条道路信息通道代码阵列指针
     */
    public GGuideRoadTmc[] pItem;

    /*Constructor*/
    public GGuideRoadTmcList() {
    }

    /*Constructor with parameters*/
    public GGuideRoadTmcList(int nTotalDis, int nCarIndex, int nCarDisFromStart,
    						 int[][] nDestDisFromStart, int nNumberOfItem, GGuideRoadTmc[] pItem) {
    	this.nTotalDis = nTotalDis;
    	this.nCarIndex = nCarIndex;
    	this.nCarDisFromStart = nCarDisFromStart;
    	// The two-dimensional array is stored by reference. Its dimensions are not checked against
    	// GMAX_JOURNEY_POINT_NUM.
    	this.nDestDisFromStart = nDestDisFromStart;
    	// The count is stored independently of pItem and is not checked against pItem.length.
    	this.nNumberOfItem = nNumberOfItem;
    	this.pItem = pItem;
    }
}
