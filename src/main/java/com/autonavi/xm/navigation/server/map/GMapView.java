/*
 * One map view: display type, centre, zoom level, car angle and the rendered bitmap.
 */
package com.autonavi.xm.navigation.server.map;

import com.autonavi.xm.navigation.server.GCoord;

public class GMapView
{
	public GMapViewType eViewType; // 显示类型
	public GCoord Center; // 视图中心经纬度

	public GZoomLevel ZoomLevel; // 视图比例尺级别
	public short Angle; // 车标角度(顺时针，正北为0)

	public GBitmap Bitmap; // 视图位图

	public GMapView()
	{

	}

	/**
	 * The type and zoom level arrive as ints and are converted through each enum's int valueOf;
	 * the other arguments are stored as given.
	 */
	public GMapView(int viewType, GCoord center, int zoomLevel, short angle, GBitmap bitmap)
	{
		super();

		this.eViewType = GMapViewType.valueOf(viewType);
		this.Center = center;
		this.ZoomLevel = GZoomLevel.valueOf(zoomLevel);
		this.Angle = angle;
		this.Bitmap = bitmap;
	}

}
