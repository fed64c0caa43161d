package com.autonavi.xmgd.mileage;

import java.io.Serializable;

/**
 * 无用户标识的里程数据
 */

public class MileageData implements Serializable {

	/**
	 * 总里程数
	 */
	private int totalMileage = 0;

	/**
	 * 近两周平均里程数
	 */
	private int weekMileage = 0;

	/**
	 * 较上次上传增加的里程数
	 */
	private int todayMileage = 0;

	/**
	 * 未知
	 */
	private int area = 0;

	/**
	 * @return 总里程数
	 */
	public int getTotalMileage() {
		return totalMileage;
	}

	/**
	 * 设置总里程数
	 * 
	 * @param totalMileage
	 *            总数
	 */
	public void setTotalMileage(int totalMileage) {
		this.totalMileage = totalMileage;
	}

	/**
	 * @return 未知
	 */
	public int getArea() {
		return area;
	}

	/**
	 * 设置平均里程
	 * 
	 * @param weekMileage
	 *            平均值
	 */
	public void setWeekMileage(int weekMileage) {
		this.weekMileage = weekMileage;
	}

	/**
	 * 转换成里程数据
	 * 
	 * @return 里程对象 MileageRecord
	 */
	public MileageRecord toRecord() {

		MileageRecord record = new MileageRecord();

		// 设置时间
		record.setTime(AccountManager.getCurrentTime());

		// 设置增加里程数
		record.setTodayMileage(todayMileage);

		// 设置总里程数
		record.setTotalMileage(totalMileage);

		// 设置两周平均里程
		record.setWeekMileage(weekMileage);

		return record;
	}

	/**
	 * 设置较上次上传增加的里程数
	 * 
	 * @param todayMileage
	 *            当前里程数
	 */
	public void setTodayMileage(int todayMileage) {
		this.todayMileage = todayMileage;
	}

	/**
	 * 未知
	 * 
	 * @param area
	 *            未知
	 */
	public void setArea(int area) {
		this.area = area;
	}

	@Override
	public String toString() {
		return "MileageData [totalMileage=" + totalMileage + ", weekMileage="
				+ weekMileage + ", todayMileage=" + todayMileage + ", area="
				+ area + "]";
	}

}
