package com.autonavi.xm.navigation.server.guide;

/**
 * This class includes the information about parallel road name in car mode.<br>
 * 此类包含有关汽车模式中平行路名称的信息。
 */
public class GCarParallelRoad {
    /**
     * The order of parallel road names<br>
     * 序列化路名称
     */
    public int nID;
    /**
     * The name of the parallel road<br?>
     * 平行的道路的名字
     */
    public String szRoadName;

    /**
     * Constructor
     */
    public GCarParallelRoad() {

    }
    /**
     * Constructor with parameters
     */
    public GCarParallelRoad(int nID, String szRoadName) {
    	// nID gives the order of the parallel road names. The name is stored as given and may be
    	// null.
    	this.nID = nID;
    	this.szRoadName = szRoadName;
    }
}
