/*
 * Describes one batch of pulse samples by start timestamp, entry count and sampling interval;
 * unlike the gyro batch, it holds no sample array.
 */
package com.autonavi.xm.navigation.server.location;

public class GPulseData
{
    public long nTimestamp; // 采样时刻
    public int nCount; // 长度
    public int nInterval; // 采样的时间

    public GPulseData() {

	}

	public GPulseData(long nTimestamp, int nCount, int nInterval) {
		super();
		this.nTimestamp = nTimestamp;
		this.nCount = nCount;
		this.nInterval = nInterval;
	}

}
