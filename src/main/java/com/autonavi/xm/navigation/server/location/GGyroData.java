/*
 * One batch of gyro samples, taken from a start timestamp at a fixed interval.
 */
package com.autonavi.xm.navigation.server.location;

public class GGyroData
{
	public long nTimestamp; // 采样时刻
	public int nCount; // Value数组的有效项个数
	public int nInterval; // 采样的时间
	/**
	 * Starts with 10 slots, of which only the first nCount are meaningful; the full constructor
	 * replaces the array with the caller's own, whatever its length.
	 */
	public int Value[] = new int[10]; // 每项存放一个时间点的gyro值

	public GGyroData(){
		
	}
	
	public GGyroData(long nTimestamp, int nCount, int nInterval, int[] value) {
		super();
		this.nTimestamp = nTimestamp;
		this.nCount = nCount;
		this.nInterval = nInterval;
		Value = value;
	}
	
}
