package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.engine.dto.GCoord;

/**
 * 展现路口放大图
 */
public interface IShowCrossLogic$IShowCrossListener extends ILogic$ILogicCallback {
	
	/**
	 * 进入路口放大图
	 */
	public void onEnterShowCross(int nId, GCoord position, String sTip);
	
	/**
	 * 退出路口放大图
	 */
	public void onExitShowCross();
	
	/**
	 * 更新当前路口提示信息
	 */
	public void onUpdateShowCrossTip(int nId, GCoord position, String sTip);
	
	/**
	 * 地图移动到路口结束
	 */
	public void onMoveToCrossEnd(int nId);
}
