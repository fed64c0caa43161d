/*
 * Safety categories carry explicit nativeValue codes that valueOf looks up by exact match, e.g.
 * 0x1C gives GSAFE_CATEGORY_SURVEILLANCE_CAMERA. The field's 0x1c initializer runs before each
 * constructor body, which then replaces the value.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GSafeCategory {
	GSAFE_CATEGORY_SPEEDLIMIT(0x01),						//限速
	GSAFE_CATEGORY_RESTRICTION_CAMERA(0x04),				//闯红灯摄像头
	GSAFE_CATEGORY_ILLEGAL_CAMERA(0x05),					//非法测速摄像头
	GSAFE_CATEGORY_SURVEILLANCE_CAMERA(0x1C),				//监控拍照摄像头
	GSAFE_CATEGORY_LANE_CAMERA(0x1D), 	//车道摄像头(变道测速)
	GSAFE_CATEGORY_ALL(0x100);							//所有
	
	GSafeCategory(int Category){
		this.nativeValue = Category;
	}
	public int nativeValue = 0x1c;
	
	public static final GSafeCategory valueOf( int value ) {
		for(GSafeCategory e:GSafeCategory.values()){
			if(e.nativeValue == value) return e;
		}
		return null;
    }
}
