/*
 * Describes one safety alert point: its kind, speed limit, position and distance from the current
 * location, as given.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GSafeData {

	// 安全提示点类型
	public short n16Kind;
	// 安全提示点所在限速
	public short n16Speed;
	// 安全提示点位置
	public GPoint stPoint;
	// 当前位置到安全提示点距离
	public int nDistance;

	public GSafeData(short n16Kind, short n16Speed, GPoint stPoint, int nDistance) {
		this.n16Kind = n16Kind;
		this.n16Speed = n16Speed;
		this.stPoint = stPoint;
		this.nDistance = nDistance;
	}
}
