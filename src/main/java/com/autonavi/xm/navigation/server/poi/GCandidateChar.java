package com.autonavi.xm.navigation.server.poi;

import com.autonavi.xmgd.utility.Tool;

/**
 * 与候选字有关的结构，标识候选字个数及候选字序列
 *
 */
public class GCandidateChar {

	public GCandidateChar() {
		strCode = null;
		Reserved = 0;
		NumberOfPOI = 0;
	}

	/**
	 * 
	 * @param usCode
	 *            Pinyin code, low byte first
	 * @param reserved
	 *            reserved
	 * @param NumberOfPOI
	 *            the whole number of POI
	 */
	public GCandidateChar(short usCode, short reserved, int NumberOfPOI) {
		// usCode is split low byte first: 0x4142 gives {0x42, 0x41}. The left-then-right shift
		// leaves the low 8 bits intact for the byte cast.
		byte[] abCode = new byte[2];
		abCode[0] = (byte) ((usCode << 8) >> 8);
		abCode[1] = (byte) ((usCode >> 8) & 0xff);
		this.strCode = Tool.getString(abCode);
		this.Reserved = reserved;
		this.NumberOfPOI = NumberOfPOI;
	}

	public String strCode;// 拼音码
	public short Reserved; // reserved
	public int NumberOfPOI; // POI个数
};
