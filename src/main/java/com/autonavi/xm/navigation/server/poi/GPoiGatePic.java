/*
 * Holds raw picture bytes with a separate short size; the size is not taken from pPicData.length
 * and is capped at 32767.
 */
package com.autonavi.xm.navigation.server.poi;

/**
 * POI门址出入口图片
 *
 */
public class GPoiGatePic {

	public GPoiGatePic() {
		lPicDataSize = 0;
		pPicData = null;
	}

	public GPoiGatePic(short lPicDataSize, byte[] pPicData) {
		this.lPicDataSize = lPicDataSize;
		this.pPicData = pPicData;
	}
	/** 图片容量大小 */
	public short lPicDataSize;
 /** 图片数据 */
	public byte[] pPicData;
	
}
