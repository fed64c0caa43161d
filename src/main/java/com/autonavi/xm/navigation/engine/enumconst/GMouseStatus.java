/*
 * Mouse input states keyed by ordinal: 0 down, 1 up, 2 move.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GMouseStatus {// 鼠标输入状态
	MOUSE_DOWN, MOUSE_UP, MOUSE_MOVE;
	/**
	 * Scans for the matching ordinal; anything else returns null.
	 */
	public static GMouseStatus valueOf(int value) {
		for (GMouseStatus type : GMouseStatus.values()) {
			if (type.ordinal() == value)
				return type;
		}
		return null;
	}
}
