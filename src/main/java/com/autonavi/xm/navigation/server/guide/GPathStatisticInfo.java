/*
 * Holds one set of route statistics as public int fields: totals for the whole route and matching
 * remaining values, each either a distance or a count of road features, plus a single time value.
 * The class is Serializable, so instances can be passed on in serialized form. The no-argument
 * constructor leaves every field at zero, which the existing comment says objects built from C++
 * need. The full constructor fills all 21 fields in declared order.
 */
package com.autonavi.xm.navigation.server.guide;

import java.io.Serializable;

public class GPathStatisticInfo implements Serializable {

	private static final long	serialVersionUID	= 1L;
	/** 总里程数 */
	public int							nTotalDis;
	/** 总收费路段里程 */
	public int							nTotalChargeDis;
	/** 总高速路段里程 */
	public int							nTotalHighwayDis;
	/** 总环线路段里程 */
	public int							nTotalCircleDis;
	/** 总高速道路里程 */
	public int							nTotalHighDis;
	/** 总平坦道路里程 */
	public int							nTotalMidDis;
	/** 总颠簸道路里程 */
	public int							nTotalLowDis;
	/** 总收费站数 */
	public int							nTotalCharge;
	/** 总地下通道数 */
	public int							nTotalTollGate;
	/** 总红绿灯数 */
	public int							nTotalTrafficLight;
	/** 总剩余里程数 */
	public int							nRemainDis;
	/** 剩余总收费路段里程 */
	public int							nRemainChargeDis;
	/** 剩余总高速路段里程 */
	public int							nRemainHighwayDis;
	/** 剩余总环线路段里程 */
	public int							nRemainCircleDis;
	/** 剩余总高速道路里程 */
	public int							nRemainHighDis;
	/** 剩余总平坦道路里程 */
	public int							nRemainMidDis;
	/** 剩余总颠簸道路里程 */
	public int							nRemainLowDis;
	/** 剩余总收费站数 */
	public int							nRemainCharge;
	/** 剩余总地下通道数 */
	public int							nRemainTollGate;
	/** 剩余总红绿灯数 */
	public int							nRemainTrafficLight;
	/** 总时间 */
	public int							nTime;

	// C++构造出的对象必须
	public GPathStatisticInfo() {
	}

	/**
	 * Parameters follow the field order exactly. All of them are int, so swapping two arguments
	 * still compiles, and callers must keep the ten totals first, then the ten remaining values,
	 * then time.
	 */
	public GPathStatisticInfo(int nTotalDis, int nTotalChargeDis, int nTotalHighwayDis, int nTotalCircleDis,
			int nTotalHighDis, int nTotalMidDis, int nTotalLowDis, int nTotalCharge, int nTotalTollGate,
			int nTotalTrafficLight, int nRemainDis, int nRemainChargeDis, int nRemainHighwayDis, int nRemainCircleDis,
			int nRemainHighDis, int nRemainMidDis, int nRemainLowDis, int nRemainCharge, int nRemainTollGate,
			int nRemainTrafficLight, int nTime) {
		this.nTotalDis = nTotalDis;
		this.nTotalChargeDis = nTotalChargeDis;
		this.nTotalHighwayDis = nTotalHighwayDis;
		this.nTotalCircleDis = nTotalCircleDis;
		this.nTotalHighDis = nTotalHighDis;
		this.nTotalMidDis = nTotalMidDis;
		this.nTotalLowDis = nTotalLowDis;
		this.nTotalCharge = nTotalCharge;
		this.nTotalTollGate = nTotalTollGate;
		this.nTotalTrafficLight = nTotalTrafficLight;
		// The remaining values start here and mirror the ten total fields one to one.
		this.nRemainDis = nRemainDis;
		this.nRemainChargeDis = nRemainChargeDis;
		this.nRemainHighwayDis = nRemainHighwayDis;
		this.nRemainCircleDis = nRemainCircleDis;
		this.nRemainHighDis = nRemainHighDis;
		this.nRemainMidDis = nRemainMidDis;
		this.nRemainLowDis = nRemainLowDis;
		this.nRemainCharge = nRemainCharge;
		this.nRemainTollGate = nRemainTollGate;
		this.nRemainTrafficLight = nRemainTrafficLight;
		this.nTime = nTime;
	}
}
