/*
 * Holds one skin's resources, package name, map palette name and night-mode flag, and SkinManager
 * reads and writes these fields directly.
 */
package com.autonavi.xmgd.skin;

import android.content.res.Resources;

/** 皮肤类**/
class Skin{
	//皮肤管理类
	final SkinManager manager;
	/** 兼容夜间模式**/
	boolean mSupportNight;
	/** 资源**/
	Resources mRes;
	/** 包路径**/
	String mPkgName;
	/** 地图风格**/
	String mMapPattle;
	
	Skin(SkinManager mgr){
		manager = mgr;
		mSupportNight = false;
		mRes = null;
		mPkgName = null;
		mMapPattle = null;
	}

}
