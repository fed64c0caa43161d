package com.autonavi.xm.navigation.engine.enumconst;

/**
 * Declaration order fixes the ordinals: BMP 0, JPG 1, PNG 2.
 */
public enum GImageFormat {//图片格式
	eIMAGE_FORMATE_BMP,//位图
	eIMAGE_FORMATE_JPG,//JPEG
	eIMAGE_FORMATE_PNG;//PNG
}
