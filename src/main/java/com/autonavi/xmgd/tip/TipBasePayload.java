/*
 * Base of every tip piece: action subclasses override getActionText and doAction, and the other
 * subclasses differ only by class. TipListPayload creates action classes with Class.newInstance,
 * so each subclass needs a public no-argument constructor. It then sets activity and listener on
 * the new instance before the user can trigger doAction. Because these fields are transient, an
 * object restored from saved state has them null until the screen sets them again.
 */
package com.autonavi.xmgd.tip;

import android.app.Activity;
import android.content.Context;

import com.autonavi.xmgd.action.ActivityActionCallback;
import com.autonavi.xmgd.poi.PoiInfo;

import java.io.Serializable;

/**
 * 地图上 POI 弹出框（Tip）中的一块内容：底部、详情、状态、列表或一项操作。
 * 地图视图按它的类型显示，用户点选后的动作经 listener 回调给界面。
 * 可随界面状态保存（Serializable）；回调与界面引用不保存，恢复后由界面重新设置。
 */
public class TipBasePayload implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 动作回调（启动界面、操作开始/结束、提示） */
	protected transient ActivityActionCallback listener;
	/** 显示该 Tip 的界面 */
	protected transient Activity activity;
	/** 上下文 */
	protected transient Context context;

	public TipBasePayload() {
	}

	public void setListener(ActivityActionCallback listener) {
		this.listener = listener;
	}

	public ActivityActionCallback getListener() {
		return listener;
	}

	/**
	 * 操作监听（地图浏览界面用），与 setListener 设置的是同一个回调
	 */
	public void setActionListener(ActivityActionCallback listener) {
		// All three setters write the same listener field, so whichever of them is called last
		// wins.
		this.listener = listener;
	}

	/**
	 * 导航界面的 Tip 操作回调，与 setListener 设置的是同一个回调
	 */
	public void setCallback(ActivityActionCallback callback) {
		this.listener = callback;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		// A null activity clears activity but leaves the previous context in place.
		if (activity != null) {
			this.context = activity;
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 作为 Tip 中的一项操作时按钮上的文字（字符串资源）；0 表示该项不是可点的操作
	 */
	public int getActionText() {
		// TipListPayload.showActions treats 0 as "not an action" and makes no button for it.
		return 0;
	}

	/**
	 * 用户点了该操作：对 poi 执行，结果经 listener 交给界面。不是操作的项什么也不做。
	 */
	public void doAction(PoiInfo poi) {
	}
}
