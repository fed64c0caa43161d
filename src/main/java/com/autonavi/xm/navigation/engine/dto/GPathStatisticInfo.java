/*
 * Carries a route's statistics: ten totals for the whole route, ten matching remaining values and
 * an estimated time. The remaining fields mirror the totals one for one, from distance through
 * traffic lights. It is Serializable and is built empty or from all twenty-one values at once.
 */
package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

/**
 * 路线的长度、费用等统计信息
 */
public class GPathStatisticInfo implements Serializable{
	/**
	 * Changing this value makes previously serialized statistics fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public int nTotalDis;               /**< 总里程 */
	public int nTotalChargeDis;			/**< 收费总里程 */
	public int nTotalHighwayDis;		/**< 高速公路总里程 */
	public int nTotalCircleDis;			/**< 环城高速总里程 */
	public int nTotalHighDis;			/**< 高等级道路总里程 */
	public int nTotalMidDis;			/**< 中等级道路总里程 */
	public int nTotalLowDis;			/**< 低等级道路总里程 */
	public int nTotalCharge;			/**< 总费用 */
	public int nTotalTollGate;			/**< 收费站总数 */
	public int nTotalTrafficLight;		/**< 信号灯总数 */
	/**
	 * Each remaining value pairs with the total of the same name above; nothing here keeps a
	 * remaining value at or below its total.
	 */
	public int nRemainDis;              /**< 剩余里程 */
	public int nRemainChargeDis;		/**< 剩余收费里程 */
	public int nRemainHighwayDis;            /**< 剩余的高速公路里程 */
	public int nRemainCircleDis;        /**< 剩余的环城高速里程 */
	public int nRemainHighDis;          /**< 剩余的高等级道路里程 */
	public int nRemainMidDis;           /**< 剩余的中等级道路里程 */
	public int nRemainLowDis;           /**< 剩余的低等级道路里程 */
	public int nRemainCharge;           /**< 剩余费用 */
	public int nRemainTollGate;         /**< 剩余的收费站总数 */
	public int nRemainTrafficLight;     /**< 剩余的信号灯总数 */
	public int nTime;                   /**< 预计用时 */
	
	public GPathStatisticInfo(){}
	
	/**
	 * All twenty-one parameters are ints in field order, so swapping two arguments still compiles
	 * and silently fills the wrong fields, for example passing nRemainDis where nTotalDis belongs.
	 */
	public GPathStatisticInfo(int nTotalDis, int nTotalChargeDis, int nTotalHighwayDis, int nTotalCircleDis,
	int nTotalHighDis, int nTotalMidDis, int nTotalLowDis, int nTotalCharge, int nTotalTollGate,
	int nTotalTrafficLight, int nRemainDis, int nRemainChargeDis, int nRemainHighwayDis, int nRemainCircleDis,
	int nRemainHighDis, int nRemainMidDis, int nRemainLowDis, int nRemainCharge, int nRemainTollGate,
	int nRemainTrafficLight, int nTime){
		this.nTotalDis			= nTotalDis;
		this.nTotalChargeDis	= nTotalChargeDis;
		this.nTotalHighwayDis	= nTotalHighwayDis;
		this.nTotalCircleDis	= nTotalCircleDis;
		this.nTotalHighDis		= nTotalHighDis;
		this.nTotalMidDis		= nTotalMidDis;
		this.nTotalLowDis		= nTotalLowDis;
		this.nTotalCharge		= nTotalCharge;
		this.nTotalTollGate		= nTotalTollGate;
		this.nTotalTrafficLight	= nTotalTrafficLight;
		this.nRemainDis			= nRemainDis;
		this.nRemainChargeDis	= nRemainChargeDis;
		this.nRemainHighwayDis	= nRemainHighwayDis;
		this.nRemainCircleDis	= nRemainCircleDis;
		this.nRemainHighDis		= nRemainHighDis;
		this.nRemainMidDis		= nRemainMidDis;
		this.nRemainLowDis		= nRemainLowDis;
		this.nRemainCharge		= nRemainCharge;
		this.nRemainTollGate	= nRemainTollGate;
		this.nRemainTrafficLight= nRemainTrafficLight;
		this.nTime				= nTime;
	}
}
