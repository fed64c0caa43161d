package com.autonavi.xm.navigation.server.guide;

import java.io.Serializable;

/**
 * This class includes the information about the guide road.<br>
 * 此类包含有关指南路线的信息。
 */
public class GGuideRoadInfo implements Serializable {

	/**
	 * Fixed at 1. Serialized instances stay compatible only while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * ID<br?>
     * ID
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
     * Remaining arrival time to the next turning point<br>
     * 到下一个转折点的剩余到达时间
     */
    public int nNextArrivalTime;
    /**
     * Total remaining distance<br>
     * 总剩余距离
     */
    public int nTotalRemainDis;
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
     * Types of traffic streams.<br>
     * trafficStream list.
     * 交通流的类型<br>
     * trafficStream list.
     */
    public GTrafficStream eTrafficStream;
    /**
     * The index of traffic event information<br>
     * 交通事件信息指标
     */
    public int nTrafficEventID;
    /**
     * The road ID used only in China<br>
     * 仅在中国使用的道路ID
     */
    public int nChinaRoadID;
    /**
     * Optional information of the road<br?>
     * This is about the guide road which is now being played, and it provides the road optional information.
     * Type of the guide road optional information.
     * 道路的可选信息<br>
     * 这是现在正在运行的导引道路信息，并提供道路的可选信息。<br>
     * GGuideRoadFlag list.
     */
    public int eFlag;
    /**
     * Distance from the current car location.<br>
     * 从当前汽车距离
     */
    public int nDisFromCar;
    /**
     * CitiMesh ID<br>
     * CitiMesh ID
     */
    public int nMeshID;
    /**
     * MeshRoad ID<br>
     * MeshRoad ID
     */
    public short nMeshRoadID;
    /**
     * The longitude coordinate<br>
     * 经度坐标
     */
    public int lLon;
    /**
     * The latitude coordinate<br>
     * 纬度坐标
     */
    public int lLat;

    /**
     * Constructor
     */
    public GGuideRoadInfo() {
    }

    /**
     * Constructor with parameters
     */
    public GGuideRoadInfo(int nID, int nTurnID, int nNextDis, int nNextArrivalTime, int nTotalRemainDis,
    		String szCurRoadName, String szNextRoadName, int nTrafficStream, int nTrafficEventID,
    		int nChinaRoadID, int nFlag, int nDisFromCar, int nMeshID, short nMeshRoadID, int lLon, int lLat) {
    	// Only the traffic stream is converted. Every other argument is stored as given, including
    	// the road names, which may be null.
    	this.nID = nID;
    	this.nTurnID = nTurnID;
    	this.nNextDis = nNextDis;
    	this.nNextArrivalTime = nNextArrivalTime;
    	this.nTotalRemainDis = nTotalRemainDis;
    	this.szCurRoadName = szCurRoadName;
    	this.szNextRoadName = szNextRoadName;
    	this.eTrafficStream = GTrafficStream.valueOf(nTrafficStream);
    	this.nTrafficEventID = nTrafficEventID;
    	this.nChinaRoadID = nChinaRoadID;
    	// The flag stays a raw int, unlike in GManeuverText, so combined GGuideRoadFlag bits such
    	// as 3 survive.
    	this.eFlag = nFlag;
    	this.nDisFromCar = nDisFromCar;
    	this.nMeshID = nMeshID;
    	// nMeshRoadID is a short, so callers holding an int must narrow it before calling.
    	this.nMeshRoadID = nMeshRoadID;
    	this.lLon = lLon;
    	this.lLat = lLat;

    }
}
