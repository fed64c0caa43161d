/*
 * Callback contract whose one method runs when a timer's time is up.
 */
package com.autonavi.xmgd.interfaces;

public interface ITimerListener {
	/**
	 * 定时时间到
	 */
	void onTimer ();
}
