/*
 * Declares the enlarged-junction view logic. enterShowCross takes a junction id plus an origin,
 * which is a plain int, so only ORIGIN_MAP_NAVI (0) and ORIGIN_ROUTE_MANAGE (1) are meaningful,
 * but the compiler accepts any value. showPriorCross, showNextCross and exitShowCross drive the
 * view, while IShowCrossListener reports enter, exit, tip updates and move completion.
 */
package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.engine.dto.GCoord;

public interface IShowCrossLogic extends ILogic {

	/**
	 * 来源：导航主界面
	 */
	public static final int ORIGIN_MAP_NAVI = 0;

	/**
	 * 来源：路线管理
	 */
	public static final int ORIGIN_ROUTE_MANAGE = 1;

	/**
	 * 判断是否进入过路口放大图
	 */
	public boolean isInShowCross();

	/**
	 * 获取显示路口放大图的ID
	 */
	public int getShowCrossId();

	/**
	 * 进入路口放大图
	 * @param origin 来源（导航主界面和路线管理）
	 */
	public void enterShowCross(int showCrossId, int origin);

	/**
	 * 获取进入路口放大图的来源
	 */
	public int getOrigin();

	/**
	 * 是否是第一个路口
	 */
	public boolean isFirstCross();

	/**
	 * 是否是最后一个路口
	 */
	public boolean isLastCross();
	
	public void doShowOtherViewCorss(int nid);

	/**
	 * 在路口放大图的时候直接点击前一个路口
	 */
	public void showPriorCross();

	/**
	 * 在路口放大图的那个时候进行直接点击下一个路口
	 */
	public void showNextCross();

	/**
	 * 地图移动结束
	 */
	public void moveEnd();

	/**
	 * 设置callback
	 */
	public void setListener(IShowCrossLogic.IShowCrossListener listener);

	/**
	 * 退出放大图
	 */
	public void exitShowCross();

	public boolean isWaypoint();

/**
 * Passed to INaviLogic.showRouteCross. showCrossEnd takes no arguments, so a listener that needs
 * the junction id must keep it itself.
 */
public interface IShowCrossEndListener
{
	public void showCrossEnd();
}

/**
 * 展现路口放大图
 */
public interface IShowCrossListener extends ILogic.ILogicCallback {
	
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
}
