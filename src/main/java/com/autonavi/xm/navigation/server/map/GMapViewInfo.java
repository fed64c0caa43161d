/*
 * Holds a snapshot of the map view: view type, zoom level, raw scale value, pitch and horizontal
 * angles, view mode and center coordinate. The int constructor turns each enum code into its
 * constant by declaration order.
 */
package com.autonavi.xm.navigation.server.map;

import com.autonavi.xm.navigation.server.GCoord;

public class GMapViewInfo {
	public GMapViewType eViewType;	///< 地图视角类型
	public GZoomLevel eScaleLevel;	///< 当前比例尺级别
	public int lScaleValue;			///< 当前比例尺数值
	public int nPitchAngle;			///< 地图俯仰角 [0~90度]
	public int nMapAngle;			///< 地图水平角度[0~360度]
	public GMapViewMode eMapMode;	///< 当前地图视角模式
	public GCoord MapCenter;		///< 当前地图中点
	
	public GMapViewInfo() {
		
	}
	
	public GMapViewInfo(int intViewType, int intScaleLevel, int lScaleValue, 
			int nPitchAngle, int nMapAngle, int intMapMode, GCoord MapCenter) {
		this.eViewType = GMapViewType.valueOf(intViewType);
		// The code is an ordinal, not a scale, so 2 gives ZOOM_50_KM. Out-of-range codes here and
		// for the view type and mode leave the field null.
		this.eScaleLevel = GZoomLevel.valueOf(intScaleLevel);
		this.lScaleValue = lScaleValue;
		this.nPitchAngle = nPitchAngle;
		this.nMapAngle = nMapAngle;
		this.eMapMode = GMapViewMode.valueOf(intMapMode);
		this.MapCenter = MapCenter;
	}
}
