package com.autonavi.xmgd.manager;

/**
 * Three-way fix state that separates unknown from not located.
 */
public enum LocationState {
	UNKNOWN, // 未知状态
	LOCATED, // 已定位
	UN_LOCATED // 未定位
}
