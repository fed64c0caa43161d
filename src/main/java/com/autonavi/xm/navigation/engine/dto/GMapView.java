/*
 * Describes a rendered map view: view type, center, zoom level, rotation, bitmap and scale bar
 * pixel count.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;

/**
 * 地图视图结构体
 */
public class GMapView {
	public GMapViewType eViewType;			/**< 地图视图类型 */
	public GFCoord	Center;					/**< 当前窗口中心点的经纬度 */
	public GZoomLevel ZoomLevel;			/**< 比例尺级别 */
	public double Angle;					/**< 地图旋转角度 */
	public GBitmap Bitmap;					/**< 位图 */
	public int nScalePixels;				/**< 比例尺像素数 */
	
	public GMapView(){}
	
	public GMapView(int viewType, GFCoord coord, int zoomLevel, double angle, GBitmap bitmap, int nScalePixels){
		// View type and zoom level arrive as int codes and are turned into enums through their
		// valueOf methods; the rest is stored as passed.
		this.eViewType      = GMapViewType.valueOf(viewType);
		this.Center         = coord;
		this.ZoomLevel      = GZoomLevel.valueOf(zoomLevel);
		this.Angle          = angle;
		this.Bitmap         = bitmap;
		this.nScalePixels   = nScalePixels;
	}
}
