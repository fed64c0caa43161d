/*
 * Holds one highway segment's nearby exit name, remaining distance and time, starting from a
 * generic name and zeros.
 */
package com.autonavi.xmgd.logic;

/**
 * 出口信息
 *
 */
class HighwayExitInfo {
	final HighWay highWay;
	
	HighwayExitInfo(HighWay highWay) {
		this.highWay = highWay;
		exitName = "高速出口";
		exitDis = 0;
		exitTime = 0;
	}
	
	/** 段落的用时 */
	int exitTime;
	/** 在段落里的剩余距离 */
	int exitDis;
	/** 段落中附近的高速出口 */
	String exitName;
}
