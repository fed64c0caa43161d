package com.autonavi.xmgd.action;

import android.content.Intent;

/**
 * 操作（搜索、设点、添加途经点等）回调给界面的动作：启动界面、操作开始与结束、提示。
 * 由各界面或其监听者实现。
 */
public interface ActivityActionCallback {

	/**
	 * 请求界面启动一个 Activity
	 * @param actionId 动作编号
	 * @param intent 要启动的 Intent
	 */
	public void doStartActivity(int actionId, Intent intent);

	/**
	 * 操作开始
	 */
	public void onOperaStart(int operaId);

	/**
	 * 操作结束
	 * @param operaId 操作编号
	 * @param status 结果状态
	 */
	public void onOperaEnd(int operaId, int status);

	/**
	 * 显示提示
	 * @param resId 字符串资源 id
	 */
	public void showToast(int resId);
}
