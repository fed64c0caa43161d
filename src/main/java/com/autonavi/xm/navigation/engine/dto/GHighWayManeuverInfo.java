/*
 * Carries guidance for highway driving: the next node, distances and times to the next node, the
 * exit and the destination, road names and service areas. Fill it field by field after the empty
 * constructor or pass everything to the full one, whose thirteen parameters are positional, so
 * reordering them changes what every existing call means.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 高速导航信息结构体
 */
public class GHighWayManeuverInfo {
	public GObjectId stGObjectID;		/**< 下一节点ID */
	public int nTurnID;					/**< 转向ID（已去除符号位） */
	public int nNextDis;				/**< 到下一节点距离 */
	public int nNextArrivalTime;		/**< 到下一节点时间 */
	public int nExitDis;				/**< 到高速出口的距离 */
	public int nExitTime;				/**< 到高速出口的时间 */
	public int nTotalRemainDis;			/**< 到目的点的总距离 */
	public int nTotalArrivalTime;		/**< 到目的点的总时间 */
	public String szCurRoadName;		/**< 当前道路名称 */
	public String szNextRoadName;		/**< 下一道路名称 */
	public String szHighWayName;		/**< 高速名称 */
	public int nServiceAreaNum;			/**< 服务区个数 */
	/**
	 * Service areas along the highway; nServiceAreaNum is stored separately and not checked
	 * against this array's length.
	 */
	public GServiceArea[] pServiceAreas;
	
	public GHighWayManeuverInfo(){}
	
	public GHighWayManeuverInfo(GObjectId stGObjectID, int turnId, int nNextDis,
	                            int nNextArrivalTime, int nExitDis, int nExitTime, int nTotalRemainDis,
	                            int nTotalArrivalTime, String szCurRoadName, String szNextRoadName,
	                            String szHighWayName, int nServiceAreaNum, GServiceArea[] pServiceAreas){
		this.stGObjectID		= stGObjectID;
		// Masking with 0x7FFFFFFF clears only the sign bit, so 0x80000003 becomes 3.
		this.nTurnID			= turnId & 0x7FFFFFFF;
		this.nNextDis			= nNextDis;
		this.nNextArrivalTime	= nNextArrivalTime;
		this.nExitDis			= nExitDis;
		this.nExitTime			= nExitTime;
		this.nTotalRemainDis	= nTotalRemainDis;
		this.nTotalArrivalTime	= nTotalArrivalTime;
		this.szCurRoadName		= szCurRoadName;
		this.szNextRoadName		= szNextRoadName;
		this.szHighWayName		= szHighWayName;
		this.nServiceAreaNum	= nServiceAreaNum;
		this.pServiceAreas		= pServiceAreas;
	}
}
