/*
 * Carries guidance for the next junction: node ID, turn, distance and time to it and to the
 * destination, coordinate and road names; it is Serializable and can be built empty or all at
 * once.
 */
package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

/**
 * 路口导航信息结构体
 */
public class GManeuverInfo implements Serializable{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public GObjectId stGObjectID;		/**< 下一节点ID */
	public int nTurnID;					/**< 转向ID（已去除符号位） */
	public int nNextDis;				/**< 到下一节点距离 */
	public int nNextArrivalTime;		/**< 到下一节点时间 */
	public int nTotalRemainDis;			/**< 到目的点的总距离 */
	public int nTotalArrivalTime;		/**< 到目的点的总时间 */
	public GCoord stCoord;				/**< 下一导航点坐标 */
	public String szCurRoadName;		/**< 当前道路名称 */
	public String szNextRoadName;		/**< 下一道路名称 */
	
	public GManeuverInfo(){}
	
	public GManeuverInfo(GObjectId stGObjectID, int turnId, int nNextDis, int nNextArrivalTime, int nTotalRemainDis,
	int nTotalArrivalTime, GCoord stCoord, String szCurRoadName, String szNextRoadName){
		this.stGObjectID		= stGObjectID;
		// Masking clears the sign bit, so -5 becomes 2147483643.
		this.nTurnID			= turnId & 0x7FFFFFFF;
		this.nNextDis			= nNextDis;
		this.nNextArrivalTime	= nNextArrivalTime;
		this.nTotalRemainDis	= nTotalRemainDis;
		this.nTotalArrivalTime	= nTotalArrivalTime;
		this.stCoord			= stCoord;
		this.szCurRoadName		= szCurRoadName;
		this.szNextRoadName		= szNextRoadName;
	}
}
