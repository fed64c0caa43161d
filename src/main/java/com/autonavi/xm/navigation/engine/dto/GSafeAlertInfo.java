/*
 * Carries two independent safety-data lists, one for alerts and one for display, each as a count
 * plus an array stored as passed.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GSafeAlertInfo {
	// 警示数量
	public int nAlertCnt;
	// 安全提示信息
	public GSafeData[] pstAlertSafety;

	// 显示数量
	public int nDisyplayCnt;
	// 安全提示信息
	public GSafeData[] pstDisplaySafety;

	public GSafeAlertInfo(int nAlertCnt, GSafeData[] pstAlertSafety, int nDisyplayCnt, GSafeData[] pstDisplaySafety) {
		this.nAlertCnt = nAlertCnt;
		this.pstAlertSafety = pstAlertSafety;
		this.nDisyplayCnt = nDisyplayCnt;
		this.pstDisplaySafety = pstDisplaySafety;
	}
}
