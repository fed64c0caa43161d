/*
 * Overrides nothing, and showActions skips it because its action text is 0.
 */
package com.autonavi.xmgd.tip;

/**
 * Tip 操作：搜索；地图视图按类型识别。
 */
public class TipSearchPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
