/*
 * Describes one junction for guidance text and lists: IDs, turn, distances, traffic state, a
 * traffic event ID and a description string. Each entry can hold sub-entries of the same type for
 * forks, so a junction and its branches form a tree of GManeuverText objects. The full constructor
 * converts the traffic stream and flag codes into enums and stores the rest as given.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GGuideRoadFlag;
import com.autonavi.xm.navigation.engine.enumconst.GTrafficStream;

import java.io.Serializable;

/**
 * 路口描述信息结构体
 */
public class GManeuverText implements Serializable{
	private static final long serialVersionUID = 1L;
	public int nTrafficEventID;         /**< 交通事件ID */
	public GObjectId stObjectId;        /**< 节点ID */
	public int nID;                     /**< 节点信息序列号ID */
	public int unTurnID;                /**< 转向ID（已去除符号位） */
	public int nNextDis;                /**< 到下一节点距离 */
	public int nNextArrivalTime;        /**< 到下一节点时间 */
	public int nTotalRemainDis;         /**< 到目的点的总距离 */
	public int nTrafficLightNum;        /**< 信号灯个数 */
	public GTrafficStream eTrafficStream;/**< 车流状况 */
	public GGuideRoadFlag eFlag;        /**< 提示类型 */
	public int nDisFromCar;             /**< 节点到车的距离 */
	public String szDescription;        /**< 路口描述字符串 */
	public int nNumberOfSubManeuver;    /**< 分岔路口个数 */
	/**
	 * Holds child junctions of the same type; nNumberOfSubManeuver is not checked against this
	 * array.
	 */
	public GManeuverText[] pstSubManeuverText;       /**< 分岔路口数组 */
	public GObjectId[]   pstTrafficObjId;             /**< 电子眼/红绿灯ID */
	public int nTrafficObjIdNum;        /**< 电子眼/红绿灯ID个数 */
	public GCoord Coord;               /**< 节点坐标 */
	
	public GManeuverText(){}
	
	/**
	 * Arguments are positional and mostly ints, and their order differs from field order, for
	 * example pstTrafficObjId comes before flag, so a swapped pair still compiles.
	 */
	public GManeuverText(GObjectId stObjectId, int nID, int turnId, int nNextDis, int nNextArrivalTime, 
	int nTotalRemainDis, int nTrafficLightNum, int trafficStream, int reserved, GObjectId[] pstTrafficObjId,
	int nTrafficObjIdNum, int flag, int nDisFromCar, String szDescription, GCoord coord, int nNumberOfSubManeuver, GManeuverText[] pstSubManeuverText){
		this.stObjectId             = stObjectId;
		this.nID                    = nID;
		// The mask clears only the sign bit: 0x80000001 becomes 1.
		this.unTurnID               = turnId & 0x7FFFFFFF;
		this.nNextDis               = nNextDis;
		this.nNextArrivalTime       = nNextArrivalTime;
		this.nTotalRemainDis        = nTotalRemainDis;
		this.nTrafficLightNum       = nTrafficLightNum;
		this.eTrafficStream         = GTrafficStream.valueOf(trafficStream);
		this.eFlag                  = GGuideRoadFlag.valueOf(flag);
		this.nDisFromCar            = nDisFromCar;
		this.szDescription          = szDescription;
		this.nNumberOfSubManeuver   = nNumberOfSubManeuver;
		this.pstSubManeuverText     = pstSubManeuverText;
		this.pstTrafficObjId        = pstTrafficObjId;
		this.nTrafficObjIdNum       = nTrafficObjIdNum;
		this.Coord			 		= coord;
	}
}
