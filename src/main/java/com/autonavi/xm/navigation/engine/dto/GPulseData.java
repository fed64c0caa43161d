/*
 * Records one pulse sample: a data type plus raw type, value, interval and tick-time ints, stored
 * unchanged.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

/*脉冲数据*/
public class GPulseData {
	public GLocDataType euDataType;	//数据类型
	//AC700模式：
		//Speed定义：高，低电平
		//Turn定义：电机步值
		//Sensor 定义：高、低电平
	public int nType;
	public int nValue;
	public int nInterval;
	public int unTickTime;
	
	public GPulseData(int euDataType, int nType, int nValue, int nInterval,
			int unTickTime) {
		// The data type arrives as an int code and is converted through GLocDataType.valueOf.
		this.euDataType = GLocDataType.valueOf(euDataType);
		this.nType = nType;
		this.nValue = nValue;
		this.nInterval = nInterval;
		this.unTickTime = unTickTime;
	}
}
