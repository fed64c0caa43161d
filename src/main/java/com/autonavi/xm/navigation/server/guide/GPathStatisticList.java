/*
 * Pairs an array of GPathStatisticInfo segments with a separate count; the constructor stores both
 * as given, without checking the count against the array length.
 */
package com.autonavi.xm.navigation.server.guide;

import java.io.Serializable;

/** 整条路线，分段（行政区划）路线统计信息列表 */
public class GPathStatisticList implements Serializable {

	private static final long	serialVersionUID	= 1L;
	/** 统计个数(分段路线) */
	public int							nNumberOfStat;
	/** 路径统计列表，包含nNumberOfStat个路径统计信息 */
	public GPathStatisticInfo[]	pPathStat;

	// C++构造出的对象必须
	public GPathStatisticList() {
	}

	public GPathStatisticList(int nNumberOfStat, GPathStatisticInfo[] pPathStat) {
		this.nNumberOfStat = nNumberOfStat;
		this.pPathStat = pPathStat;
	}
}
