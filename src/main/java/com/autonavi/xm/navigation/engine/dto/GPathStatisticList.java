/*
 * Serializable list of GPathStatisticInfo entries with their count, built empty or stored as
 * passed without checking that the count matches the array.
 */
package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

/**
 * 路径统计信息列表
 */
public class GPathStatisticList implements Serializable{
	private static final long serialVersionUID = 1L;
	public int nNumberOfStat;                        /**< 统计信息个数 */
	public GPathStatisticInfo[]  pPathStat;          /**< 路线统计信息数组 */
	
	public GPathStatisticList(){}
	
	public GPathStatisticList(int nNumberOfStat, GPathStatisticInfo[] pPathStat){
		this.nNumberOfStat	= nNumberOfStat;
		this.pPathStat		= pPathStat;
	}
}
