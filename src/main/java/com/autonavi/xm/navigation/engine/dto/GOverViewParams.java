/*
 * Parameters for zooming the view: transform type, front and back rectangles, whole-route flag,
 * display mode and a point's screen rectangle.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GTransFormType;

/**
 * 视野缩放结构体
 */
public class GOverViewParams {
	public GTransFormType euType;		/**< 转换类型 */
	public GRect stFrontRect;			/**< 前景矩形 */
	public GRect stBackRect;			/**< 背景矩形 */
	public boolean bWhole;				/**< 是否显示整条路线 */
	public GMapViewMode euMode;			/**< 地图显示模式*/
	public GRect stPntRect;				/**< 坐标对应的屏幕矩形 */
	
	public GOverViewParams(int type, GRect stFrontRect, GRect stBackRect, boolean bWhole, int mode, GRect stPntRect){
		// Type and mode arrive as int codes and are converted to enums; the rectangles are stored
		// by reference.
		this.euType			= GTransFormType.valueOf(type);
		this.stFrontRect	= stFrontRect;
		this.stBackRect		= stBackRect;
		this.bWhole			= bWhole;
		this.euMode			= GMapViewMode.valueOf(mode);
		this.stPntRect		= stPntRect;
	}
}
