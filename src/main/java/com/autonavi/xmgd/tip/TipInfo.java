package com.autonavi.xmgd.tip;

/**
 * 一条地图界面提示（例如定位成功），交给 TipManager 显示。
 */
public class TipInfo {

	/** 文字提示 */
	public static final int KIND_TEXT = 0;

	/** 提示种类 */
	public int kind = KIND_TEXT;
	/** 优先级，数值越大越先显示 */
	public int priority;
	/** 提示文字 */
	public String text;

	public TipInfo() {
	}
}
