/*
 * A type-only marker with no fields or overrides.
 */
package com.autonavi.xmgd.tip;

/**
 * 道路 Tip；地图视图按类型识别。
 */
public class TipRoadPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;
}
