/*
 * Road-name labelling styles keyed by declaration position, so reordering the constants changes
 * their ints. valueOf returns null for anything outside 0 to 4; e.g. 4 gives
 * GROADNAME_LABEL_3DBODY and 5 gives null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

//道路名称标注方式
public enum GRoadNameLabel {
	GROADNAME_LABEL_NOROTATE,	 //不旋转,分屏时为3D时使用GROADNAME_LABEL_3DBODY，默认值
	GROADNAME_LABEL_ROTATE,      //旋转
	GROADNAME_LABEL_NOROTATE_MARK,//不旋转，加打底，此方式只支持2D。
	GROADNAME_LABEL_NONE,         //无名称标注
	GROADNAME_LABEL_3DBODY;       //三维立体字，不得用于2D
	
	
    public static final GRoadNameLabel valueOf( int value ) {
    	GRoadNameLabel[] modeArry = GRoadNameLabel.values();
    	
    	if(value < 0 || value >= modeArry.length) return null;
    	return modeArry[value];
    }	
}
