package com.autonavi.xmgd.mileage;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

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

	/** Name of the area of the first ranking, as the server sends it. */
	private String areaName = "";

	/** The user's place in the area ranking and in the national ranking. */
	private String rankFirst = "";
	private String rankSecond = "";

	/** The area ranking and the national ranking, best first. */
	private ArrayList<RankItem> firstRanking = new ArrayList<RankItem>();
	private ArrayList<RankItem> secondRanking = new ArrayList<RankItem>();

	/** Long link of the user's mileage page, for sharing. */
	private String shareUrl = "";

	/** One line of a ranking. */
	public static class RankItem implements Serializable {
		public int rank;
		public String name = "";
		public int mileage;
	}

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

	public String getToday() {
		return String.valueOf(todayMileage);
	}

	public String getWeek() {
		return String.valueOf(weekMileage);
	}

	public String getTotal() {
		return String.valueOf(totalMileage);
	}

	public String getRankFirst() {
		return rankFirst;
	}

	public void setRankFirst(String rankFirst) {
		this.rankFirst = rankFirst == null ? "" : rankFirst;
	}

	public String getRankSecond() {
		return rankSecond;
	}

	public void setRankSecond(String rankSecond) {
		this.rankSecond = rankSecond == null ? "" : rankSecond;
	}

	/**
	 * @return the name of the area of the first ranking; its code when the server sent no name
	 */
	public String getArea(Context context) {
		if (areaName != null && areaName.length() > 0) {
			return areaName;
		}
		return String.valueOf(area);
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName == null ? "" : areaName;
	}

	public ArrayList<RankItem> getFirstRanking() {
		return firstRanking;
	}

	public void setFirstRanking(ArrayList<RankItem> firstRanking) {
		this.firstRanking = firstRanking == null ? new ArrayList<RankItem>() : firstRanking;
	}

	public ArrayList<RankItem> getSecondRanking() {
		return secondRanking;
	}

	public void setSecondRanking(ArrayList<RankItem> secondRanking) {
		this.secondRanking = secondRanking == null ? new ArrayList<RankItem>() : secondRanking;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl == null ? "" : shareUrl;
	}

	@Override
	public String toString() {
		return "MileageData [totalMileage=" + totalMileage + ", weekMileage="
				+ weekMileage + ", todayMileage=" + todayMileage + ", area="
				+ area + "]";
	}

}
