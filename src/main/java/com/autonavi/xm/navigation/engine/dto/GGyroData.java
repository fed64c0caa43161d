/*
 * Wraps one gyroscope reading on three axes; the only constructor turns the data type and axis
 * codes into enums and stores every other value as given.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;
import com.autonavi.xm.navigation.engine.enumconst.GLocThreeAXISType;

/**
 * 陀螺仪三轴数据
 */
public class GGyroData {
	public GLocDataType euDataType;		/**< 数据类型 */
	public int nType;					/**< 更新标志 */
	public int nCount;					/**< 数据缓存个数 */
	public GLocThreeAXISType euAxis;	/**< 三轴信息 */
	/**
	 * The constructor replaces these arrays with the caller's arrays by reference, so their length
	 * is whatever the caller passes and later changes to them show here.
	 */
	public int[] nValueYaw = new int[4];		/**<  YAW轴的数值 */
	public int[] nValuePitch = new int[4];	/**< PITCH轴的数值  */
	public int[] nValueRoll = new int[4];		/**< ROLL轴的数值 */
	public int nTemperature;			/**<  温度 */
	public int	nInterval;				/**< 时间间隔 */
	public int  unTickTime;             /**< 时间戳 */
	
	public GGyroData(int dataType, int type, int count, int axis, int[] valueYaw,
	                 int[] valuePitch, int[] valueRoll, int temperature, int interval, int TickTime){
		this.euDataType	    = GLocDataType.valueOf(dataType);
		this.nType			= type;
		this.nCount			= count;
		this.euAxis			= GLocThreeAXISType.valueOf(axis);
		this.nValueYaw		= valueYaw;
		this.nValuePitch	= valuePitch;
		this.nValueRoll		= valueRoll;
		this.nTemperature	= temperature;
		this.nInterval	= interval;
		this.unTickTime	= TickTime;
	}
}
