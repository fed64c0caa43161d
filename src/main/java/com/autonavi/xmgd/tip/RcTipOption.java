/*
 * A type-only marker with no state; getActionText stays 0, so it never becomes a button.
 */
package com.autonavi.xmgd.tip;

/**
 * 导航界面的路况反馈 Tip；地图视图按类型识别。
 */
public class RcTipOption extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
