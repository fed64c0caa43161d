package com.autonavi.xmgd.manager;

/**
 * Route calculation lifecycle. RouteResultHandler sets END for any result, success or failure.
 */
public enum CalcState {
	UNKNOWN, // 未知状态
	START, // 算路开始
	END // 算路完毕
}
