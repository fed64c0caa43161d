/*
 * Holds one dated mileage snapshot plus the unsent mileage, which is kept next to its MD5 sign so
 * that a changed value can be caught. setNotUploadMileage writes both, getNotUploadMileage checks
 * them and falls back to 0 on a mismatch, and setKey lets a stored sign be restored after the
 * value.
 */
package com.autonavi.xmgd.mileage;

import com.autonavi.xmgd.utility.MD5;

/**
 * 里程数据，总里程，两周平均里程，今日增加的里程，未上传的里程，MD5验证码，时间
 * 
 * 
 */
public class MileageRecord {

	/**
	 * 时间
	 */
	private String time = "";
	/**
	 * 总里程
	 */
	private int totalMileage;
	
	/**
	 * 两周平均里程 
	 */
	private int weekMileage;
	
	/**
	 * 近一天增加的里程 
	 */
	private int todayMileage;
	
	/**
	 * 未上传里程
	 */
	private int notUploadMileage = 0;
	
	/**
	 * 未上传里程加密字符串
	 */
	private String key = MD5.getSign("0");
	

	/**
	 * 
	 * 功能描述：获取时间
	 * @return
	 */
	public String getTime() {
		
		// A null time set through setTime is turned into an empty string on first read.
		if (time == null) {
			
			time = "";
		}
		
		return time;
	}

	/**
	 * 
	 * 功能描述：设置时间
	 * @param m_time
	 */
	public void setTime(String m_time) {
		
		this.time = m_time;
	}

	/**
	 * 
	 * 功能描述：设置总里程
	 * @param totalMileage
	 */
	public void setTotalMileage(int totalMileage) {
		this.totalMileage = totalMileage;
	}

	/**
	 * 
	 * 功能描述：获取总里程
	 * @return
	 */
	public int getTotalMileage() {
		return totalMileage;
	}

	/**
	 * 
	 * 功能描述：设置加密里程
	 * @param m_key
	 */
	public void setKey(String m_key) {
		
		this.key = m_key;
	}

	/**
	 * 
	 * 功能描述：设置两周内平均里程
	 * @param weekMileage
	 */
	public void setWeekMileage(int weekMileage) {
		this.weekMileage = weekMileage;
	}

	/**
	 * 
	 * 功能描述：获取两周平均里程
	 * @return
	 */
	public int getWeekMileage() {
		return weekMileage;
	}

	/**
	 * 
	 * 功能描述：设置今日增里程
	 * @param todayMileage
	 */
	public void setTodayMileage(int todayMileage) {
		this.todayMileage = todayMileage;
	}

	/**
	 * 
	 * 功能描述：获取今日增总里程
	 * @return
	 */
	public int getTodayMileage() {
		return todayMileage;
	}

	/**
	 * 
	 * 功能描述：设置未上传里程
	 * @param m_notUploadMileage 将里程同时加密
	 */
	public void setNotUploadMileage(int m_notUploadMileage) {
		
		this.notUploadMileage = m_notUploadMileage;
		// The sign is recomputed on every write so the pair stays matched.
		this.key = MD5.getSign(String.valueOf(notUploadMileage));
	}

	/**
	 * 
	 * 功能描述：获取未上传里程；获取时同时判断数据是否遭到篡改
	 * @return
	 */
	public int getNotUploadMileage() {

		String md5Key = MD5.getSign(String.valueOf(notUploadMileage));

		// A null key never matches, so it also resets the value.
		boolean isRight = md5Key.equalsIgnoreCase(key);

		if (!isRight) {

			// Only the value is reset; the old sign stays, so later reads keep returning 0.
			notUploadMileage = 0;
		}

		return notUploadMileage;
	}
	
	/**
	 * 
	 * 功能描述：获取里程加密码
	 * @return 加密码
	 */
	public String getKey() {
		
		if (key == null) {
			
			key = "";
		}
		
		return key;
	}
	
	/**
	 * 
	 * 功能描述：深度复制里程对象
	 * @return 复制的对象
	 */
	public MileageRecord copy() {

		MileageRecord record = new MileageRecord();

		// Fields are copied directly, bypassing the setters, so the sign is not recomputed and a
		// mismatched pair stays mismatched.
		record.time = this.time;
		record.totalMileage = this.totalMileage;
		record.weekMileage = this.weekMileage;
		record.todayMileage = this.todayMileage;
		record.notUploadMileage = this.notUploadMileage;
		record.key = this.key;

		return record;
	}
	
	@Override
	public Object clone() {
		
		return copy();
	}

}
