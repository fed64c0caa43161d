/*
 * Describes one service area on a route; the four-argument constructor expands the packed
 * nServiceArea bit mask into a list of GServiceAreaFlag values.
 */
package com.autonavi.xm.navigation.server.guide;

import java.util.ArrayList;

/** 服务区信息 */
public class GServiceArea {

	/** 距离 经过路径的长度*/
	public int							nDis;
	/** 到达时间单位：秒*/
	public int							nArrivalTime;
	/** 服务区标识 */
	public ArrayList<GServiceAreaFlag>	eSAFlag;
	/** 服务区名称 */
	public String							szName;

	// C++构造出的对象必须
	public GServiceArea() {
	}

	public GServiceArea(int nDis, int nArrivalTime, int nServiceArea, String szName) {
		this.nDis = nDis;
		this.nArrivalTime = nArrivalTime;
		// A mask of zero yields an empty list rather than null.
		this.eSAFlag = GServiceAreaFlag.getFlags(nServiceArea);
		this.szName = szName;
	}
}
