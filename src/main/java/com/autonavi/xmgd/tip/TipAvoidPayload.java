/*
 * Overrides nothing, so getActionText stays 0 and showActions adds no button for it.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 操作：避让该点；地图视图按类型识别。
 */
public class TipAvoidPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
