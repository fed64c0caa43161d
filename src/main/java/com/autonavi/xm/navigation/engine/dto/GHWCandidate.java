/*
 * Holds handwriting candidates as short codes with their count; the constructor stores both
 * without checking that they agree.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 手写识别候选字结构体
 */
public class GHWCandidate {
	public short nNumberOfCandidate;			/**< 候选字的总数 */
	public short[] pCandidate;				/**< 候选字数组 */
	
	public GHWCandidate(short nNumberOfCandidate, short[] pCandidate){
		this.nNumberOfCandidate = nNumberOfCandidate;
		this.pCandidate         = pCandidate;
	}
}
