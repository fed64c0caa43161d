package com.autonavi.xmgd.state;

/**
 * 逻辑层的运行状态：NaviLogic.startUp 之后为 START_UP，cleanUp 之后为 CLEAN_UP。
 */
public enum LogicState {
	START_UP,
	CLEAN_UP
}
