/*
 * Collects candidate results in two arrays, pCandidateChar and pCandidateWord, together with two
 * short counts and a one-byte Flag. Because the counts are shorts, no value above 32767 can be
 * stored in them.
 */
package com.autonavi.xm.navigation.server.poi;

/**
 * 与候选字有关的结构，标识候选字个数及候选字序列， 返回的结果是候选字与对应名片个数匹配的结果
 *  GCandidateList( )主要是针对查询中的相关输入提示功能
 * 
 */
public class GCandidateList {

	public GCandidateList() {
		NumberOfCandidate = 0;
		NumberOfPOI = 0;
		pCandidateChar = null;
		pCandidateWord = null;
		Flag = 0;
	}

	/**
	 * Stores both arrays by reference; NumberOfCandidate is not compared with either array's
	 * length, so callers keep the count and the arrays in step.
	 */
	public GCandidateList(short NumberOfCandidate, short NumberOfPOI,
			GCandidateChar[] pCandidateChar, GCandidateWord[] pCandidateWord,
			byte Flag) {
		this.NumberOfCandidate = NumberOfCandidate;
		this.NumberOfPOI = NumberOfPOI;
		this.pCandidateChar = pCandidateChar;
		this.pCandidateWord = pCandidateWord;
		this.Flag = Flag;
	}

	/**
	 * 候选字个数
	 */
	public short NumberOfCandidate;
	/**
	 * POI个数
	 */
	public short NumberOfPOI;
	/**
	 * 多个拼音码及对应 POI 个数
	 */
	public GCandidateChar[] pCandidateChar;
	/**
	 * 候选字
	 */
	public GCandidateWord[] pCandidateWord;
	/**
	 * 标志符
	 */
	public byte Flag;

}
