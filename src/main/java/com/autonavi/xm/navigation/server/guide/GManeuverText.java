package com.autonavi.xm.navigation.server.guide;

/**
 * This class contains road info.<br>
 * 此类包含道路信息。
 */
public class GManeuverText {
    /**
     * TrafficEventID<br?>
     * 交通ID
     */
    public int nTrafficEventID;
    /**
     * Order of the road<br>
     * 路订单
     */
    public int nID;
    /**
     * Turn identifier of the road<br>
     * 转辅识别码
     */
    public int nTurnID;
    /**
     * ManeuverText<br>
     * 道路信息文字
     */
    public String szDescription;
    /**
     * The distance between the next maneuver<br>
     * 下一个动作和此动作的距离
     */
    public int nNextDis;
    /**
     * The arrival time to the next turning point<br>
     * 到下一个转折点的到达时间
     */
    public int nNextArrivalTime;
    /**
     * Total remaining distance<br>
     * 总剩余距离
     */
    public int nTotalRemainDis;
    /**
     * Types of traffic stream<br>
     * trafficStream list.
     * 交通流的类型<br>
     * TrafficStream列表。
     */
    public GTrafficStream eTrafficStream;
    /**
     * China road ID<br>
     * 中国的道路ID
     */
    public int nChinaRoadID;
    /**
     * Types of the guide-road-optional-information<br>
     * guide road flag list
     * 指南道路信息类型<br>
     * 导引路线标志列表
     */
    public GGuideRoadFlag eFlag;
    /**
     * Distance between the road and the current location of the car<br?>
     * 距离之间的道路和汽车当前位置
     */
    public int nDisFromCar;
    /**
     * Mesh ID<br>
     * Mesh ID
     */
    public int nMeshID;
    /**
     * Mesh road ID<br>
     * Mesh路线ID
     */
    public short nMeshRoadID;

    /**
     * Constructor
     */
    public GManeuverText() {
    }

    /**
     * Constructor with parameters
     */
    public GManeuverText(int nID, int nTurnID, int nNextDis, int nNextArrivalTime, int nTotalRemainDis,
    					 int nTrafficStream, int nTrafficEventID, int nChinaRoadID, int nFlag,
    					 int nDisFromCar, int nMeshID, short nMeshRoadID, String szDescription) {
    	// Parameter order differs from field order. nTrafficEventID follows nTrafficStream, and
    	// szDescription comes last.
    	this.nID = nID;
    	this.nTurnID = nTurnID;
    	this.nNextDis = nNextDis;
    	this.nNextArrivalTime = nNextArrivalTime;
    	this.nTotalRemainDis = nTotalRemainDis;
    	this.eTrafficStream = GTrafficStream.valueOf(nTrafficStream);
    	this.nTrafficEventID = nTrafficEventID;
    	this.nChinaRoadID = nChinaRoadID;
    	// Unlike GGuideRoadInfo, the flag becomes an enum. Only 1, 2 or 4 map to a constant, so 0
    	// or combined bits such as 6 leave eFlag null.
    	this. eFlag = GGuideRoadFlag.valueOf(nFlag);
    	this.nDisFromCar = nDisFromCar;
    	this.nMeshID = nMeshID;
    	this.nMeshRoadID = nMeshRoadID;
    	this.szDescription = szDescription;
    }
}
