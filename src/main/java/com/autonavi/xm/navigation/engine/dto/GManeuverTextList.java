/*
 * Serializable list of junction descriptions: a count and a GManeuverText array, built empty or
 * stored as passed without checking that they agree.
 */
package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

/**
 * 路口描述列表结构体
 */
public class GManeuverTextList implements Serializable{
	private static final long serialVersionUID = 1L;
	public int nNumberOfManeuver;/**< 路口播报信息总个数 */
	public GManeuverText[] pManeuverText;/**< 信息数组 */
	
	public GManeuverTextList(){}
	
	public GManeuverTextList(int nNumberOfManeuver, GManeuverText[] pManeuverText){
		this.nNumberOfManeuver = nNumberOfManeuver;
		this.pManeuverText = pManeuverText;
	}
}
