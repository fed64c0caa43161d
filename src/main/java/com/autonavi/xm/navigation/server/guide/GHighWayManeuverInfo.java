package com.autonavi.xm.navigation.server.guide;

/**
 * This class includes the information about the move-road in highway mode.<br>
 * 类包含有关高速公路的移动路的信息。
 */
public class GHighWayManeuverInfo {
    /**
     * Order<br>
     * 订单
     */
    public int nID;
    /**
     * Turn identifier of the road<br>
     * 转辅识别码
     */
    public int nTurnID;
    /**
     * The distance between the next maneuver<br>
     * 下一个动作和此动作的距离
     */
    public int nNextDis;
    /**
     * Time to the next maneuver<br>
     * 到下一个动作的时间
     */
    public int nNextArrivalTime;
    /**
     * Distance to the next highway interchange<br>
     * 距离下一个高速公路立交
     */
    public int nExitDis;
    /**
     * Time to the next highway interchange<br?>
     * 到下一个高速公路立交的时间
     */
    public int nExitTime;
    /**
     * Total remaining distance<br>
     * 总剩余距离
     */
    public int nTotalRemainDis;
    /**
     * Total arrival time<br>
     * 总到达时间
     */
    public int nTotalArrivalTime;
    /**
     * The name of the current road<br>
     * 当前道路名
     */
    public String szCurRoadName;
    /**
     * The name of the road next to turning points<br>
     * 下一个转折点的道路名称
     */
    public String szNextRoadName;
    /**
     * The quantity of service areas<br?>
     * 服务区的数量
     */
    public int nServiceAreaNum;
    /**
     * The list of service areas<br>
     * 服务区列表
     */
    public GServiceArea[] pServiceAreas;

    /**
     * Constructor
     */
    public GHighWayManeuverInfo() {
    }

    /**
     * Constructor with parameters
     */
    public GHighWayManeuverInfo(int nID, int nTurnID, int nNextDis, int nNextArrivalTime, int nExitDis, int nExitTime,
    							int nTotalRemainDis, int nTotalArrivalTime, String szCurRoadName, String szNextRoadName,
    							int nServiceAreaNum, GServiceArea[] pServiceAreas) {
    	// All values are stored as given. Next-maneuver and exit distance/time form separate
    	// pairs, while the totals cover the rest of the route.
    	this.nID = nID;
    	this.nTurnID = nTurnID;
    	this.nNextDis = nNextDis;
    	this.nNextArrivalTime = nNextArrivalTime;
    	this.nExitDis = nExitDis;
    	this.nExitTime = nExitTime;
    	this.nTotalRemainDis = nTotalRemainDis;
    	this.nTotalArrivalTime = nTotalArrivalTime;
    	this.szCurRoadName = szCurRoadName;
    	this.szNextRoadName = szNextRoadName;
    	// nServiceAreaNum is not checked against pServiceAreas.length, and the array is stored by
    	// reference.
    	this.nServiceAreaNum = nServiceAreaNum;
    	this.pServiceAreas = pServiceAreas;
    }
}
