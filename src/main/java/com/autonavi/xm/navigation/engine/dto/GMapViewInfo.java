/*
 * Reports the map's current display state: view type, scale level and value, pitch and rotation
 * angles, display mode, camera type, center and whether it is a real-scene map. The full
 * constructor takes four enum values as int codes and converts them, storing the rest as given.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GCameraType;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;

/**
 *  地图状态信息
 */
public class GMapViewInfo {
	public GMapViewType eViewType;		/**< 地图视图类型 */
	public GZoomLevel eScaleLevel;		/**< 当前比例尺级别 */
	public double fScaleValue;			/**< 当前比例尺值 */
	public double fPitchAngle;			/**< pitch角度 */
	public double fMapAngle;			/**< 地图旋转角度 */
	public double fMinPitchAngle;		/**< 最小Pitch角度 */
	public GMapViewMode eMapMode;				/**< 地图显示模式 */
	public GCameraType emCameraType;	/**< 相机类型 */
	public GCoord MapCenter;			/**< 地图中心点坐标 */
	public boolean bRealCity;			/**< 是否是实景地图 */
	
	public GMapViewInfo(){}
	
	public GMapViewInfo(int viewType, int scaleLevel, double fScaleValue, double fPitchAngle, double fMapAngle,
	double fMinPitchAngle, int mapMode, int cameraType, GCoord coord, boolean bRealCity){
		this.eViewType      = GMapViewType.valueOf(viewType);
		// The scale level code goes through GZoomLevel, the same enum GMapView uses for its zoom
		// level.
		this.eScaleLevel    = GZoomLevel.valueOf(scaleLevel);
		this.fScaleValue    = fScaleValue;
		this.fPitchAngle    = fPitchAngle;
		this.fMapAngle      = fMapAngle;
		this.fMinPitchAngle = fMinPitchAngle;
		this.eMapMode       = GMapViewMode.valueOf(mapMode);
		this.emCameraType   = GCameraType.valueOf(cameraType);
		this.MapCenter      = coord;
		this.bRealCity      = bRealCity;
	}
}
