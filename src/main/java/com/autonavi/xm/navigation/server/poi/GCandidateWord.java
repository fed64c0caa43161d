/*
 * Holds one candidate word string together with a byte Length and two reserved fields.
 */
package com.autonavi.xm.navigation.server.poi;

/**
 * 与候选字有关的结构，标识候选字
 *
 */
public class GCandidateWord {

	public GCandidateWord() {
		Length = 0;
		Reserved1 = 0;
		Reserved2 = 0;
		szWord = null;
	}

	public GCandidateWord(byte Length, byte Reserved1, short Reserved2,
			String szWord) {
		this.Length = Length;
		this.Reserved1 = Reserved1;
		this.Reserved2 = Reserved2;
		this.szWord = szWord;
	}

	/**
	 * Length is a signed byte, so it holds at most 127, and it is set independently of
	 * szWord.length().
	 */
	public byte Length; // 候选字长度
	public byte Reserved1; // reserved
	public short Reserved2; // reserved
	public String szWord; // 候选字

}
