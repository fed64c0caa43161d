package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;

/**
 * Engine map view controls. Mode and zoom changes return GStatus, so a failed change can be
 * detected.
 */
public interface IMapOperator {
	
	/**
	 * The traffic info flag is passed together with the new mode.
	 */
	GStatus setMapViewMode(GMapViewMode viewMode, boolean bHasTrafficInfo);
	
	GMapViewMode getMapViewMode();
	
	/**
	 * 设置地图缩放
	 * @return 返回地图缩放操作结果。
	 * 成功时返回GStatus.AE_SUCCESS，
	 * 此时当前地图缩放级别已经更改。
	 */
	GStatus zoomIn();

	/**
	 * 设置地图缩放
	 * @return 返回地图缩放操作结果。
	 * 成功时返回GStatus.AE_SUCCESS，
	 * 此时当前地图缩放级别已经更改。
	 */
	GStatus zoomOut();
	
	/**
	 * 是否允许缩小
	 * */
	boolean canZoomIn();
	
	/**
	 * 是否允许缩小
	 * */
	boolean canZoomIn(GZoomLevel zoomLevel);
	
	/**
	 * 是否允许放大
	 * */
	boolean canZoomOut();
	
	/**
	 * 是否允许放大
	 * */
	boolean canZoomOut(GZoomLevel zoomLevel);
	
	/**
	 * 转动标准地图状态
	 * 将地图绕中心旋转指定的角度，标准地图都不会发生旋转和偏转，始终保持北朝上状态
	 */
	void rotateStandardMap();
	
	/**
	 * 旋转地图
	 * 将地图绕中心旋转指定的角度
	 * @param angle  旋转角。正表示顺时针，负表示逆时针。[0,360]
	 */
	void rotateMap(double angle);
	
	/**
	 * 调整视图为倾斜状态
	 * 调整视图为倾斜状态，倾斜角度总是与正四方体中颜色较深一侧的面的方向相反
	 * @param angle  俯仰角
	 */
	void adjustMapElevation(double angle);
	
}
