package com.autonavi.xmgd.logic;

/**
 * Passed to INaviLogic.showRouteCross. showCrossEnd is its only method.
 */
public interface IShowCrossLogic$IShowCrossEndListener
{
	public void showCrossEnd();
}
