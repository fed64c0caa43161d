/*
 * Holds one driving record as plain mutable fields, each read and written through its own getter
 * and setter. Nothing here computes, checks or links one value to another, so callers must keep
 * the fields consistent, such as scores matching the trip and an operation matching its time.
 */
package com.autonavi.xmgd.drivingrecord;

/**
 * 一条驾驶记录：行程、成绩与同步状态。
 */
public class DrivingResult {

	/** 记录编号，也是行程开始的系统时间（毫秒）、轨迹文件名 */
	private long fileurl;
	/** 起点名称 */
	private String start = "";
	/** 终点名称 */
	private String end = "";
	/** 起点坐标（经度,纬度，单位百万分之一度） */
	private String startPoint;
	/** 终点坐标 */
	private String endPoint;
	/** 行驶时间（分钟） */
	private String drivingTime = "0";
	/** 行驶距离（米） */
	private double totalDistance;
	/** 平均时速（公里/小时） */
	private long averageSpeed;
	/** 最高时速（公里/小时） */
	private long maxSpeed;
	/** 星级 */
	private float starLevel;
	/** 驾驶总分，-1 表示无效记录 */
	private double drivingScore = -1;
	/** 安全得分 */
	private double safeScore;
	/** 油耗得分 */
	private double fuelConsumptionScore;
	/** 超速次数 */
	private int overSpeedCount;
	/** 急加速次数 */
	private int accelerateCount;
	/** 急刹车次数 */
	private int brakeCount;
	/** 急转弯次数 */
	private int turningCount;
	/** 是否偏航（DrivingRecord.YAW_TRUE/YAW_FALSE） */
	private int yawCount;
	/** 服务端轨迹数据的链接 */
	private String dataUrl;
	/** 轨迹文件长度 */
	private long kmlLength;
	/** 最后的操作（DrivingRecord.OPERATE_*） */
	private int operate = DrivingRecord.OPERATE_INSERT;
	/** 最后操作的系统时间（毫秒） */
	private long operateTime;
	/** 记录来自的系统（DrivingRecord.SYSTEM_TYPE_*） */
	private int systemType = DrivingRecord.SYSTEM_TYPE_ANDROID;

	/**
	 * A new record starts with empty start and end names, a driving time of "0", a drivingScore of
	 * -1, the insert operation and the Android system type. The points, dataUrl and every other
	 * number stay null or 0.
	 */
	public DrivingResult() {
	}

	public long getFileurl() {
		return fileurl;
	}

	public void setFileurl(long fileurl) {
		this.fileurl = fileurl;
	}

	public String getStart() {
		return start;
	}

	/**
	 * Null is accepted as given and replaces the empty-string default, so getStart can then return
	 * null.
	 */
	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public String getDrivingTime() {
		return drivingTime;
	}

	/**
	 * Stored as text and never parsed here, so any string, even null, is kept as is.
	 */
	public void setDrivingTime(String drivingTime) {
		this.drivingTime = drivingTime;
	}

	public double getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(double totalDistance) {
		this.totalDistance = totalDistance;
	}

	public long getAverageSpeed() {
		return averageSpeed;
	}

	public void setAverageSpeed(long averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	public long getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(long maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public float getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(float starLevel) {
		this.starLevel = starLevel;
	}

	public double getDrivingScore() {
		return drivingScore;
	}

	/**
	 * No range is enforced and the value is kept as given; setting it back to -1 returns this
	 * field to its default.
	 */
	public void setDrivingScore(double drivingScore) {
		this.drivingScore = drivingScore;
	}

	public double getSafeScore() {
		return safeScore;
	}

	public void setSafeScore(double safeScore) {
		this.safeScore = safeScore;
	}

	public double getFuelConsumptionScore() {
		return fuelConsumptionScore;
	}

	public void setFuelConsumptionScore(double fuelConsumptionScore) {
		this.fuelConsumptionScore = fuelConsumptionScore;
	}

	public int getOverSpeedCount() {
		return overSpeedCount;
	}

	public void setOverSpeedCount(int overSpeedCount) {
		this.overSpeedCount = overSpeedCount;
	}

	public int getAccelerateCount() {
		return accelerateCount;
	}

	public void setAccelerateCount(int accelerateCount) {
		this.accelerateCount = accelerateCount;
	}

	public int getBrakeCount() {
		return brakeCount;
	}

	public void setBrakeCount(int brakeCount) {
		this.brakeCount = brakeCount;
	}

	public int getTurningCount() {
		return turningCount;
	}

	public void setTurningCount(int turningCount) {
		this.turningCount = turningCount;
	}

	public int getYawCount() {
		return yawCount;
	}

	/**
	 * Any int is accepted; nothing limits it to the two flag values.
	 */
	public void setYawCount(int yawCount) {
		this.yawCount = yawCount;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public long getKmlLength() {
		return kmlLength;
	}

	public void setKmlLength(long kmlLength) {
		this.kmlLength = kmlLength;
	}

	public int getOperate() {
		return operate;
	}

	/**
	 * Changing the operation leaves operateTime as it was, so callers set the time themselves
	 * whenever they record a new operation.
	 */
	public void setOperate(int operate) {
		this.operate = operate;
	}

	public long getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(long operateTime) {
		this.operateTime = operateTime;
	}

	public int getSystemType() {
		return systemType;
	}

	/**
	 * Any int is accepted; the Android default holds only until this is called.
	 */
	public void setSystemType(int systemType) {
		this.systemType = systemType;
	}
}
