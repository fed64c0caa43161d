/*
 * Describes a bitmap image by its ID, size, pitch values, bits per pixel, colour format and pixel
 * and alpha byte arrays. There is no no-arg constructor, so all nine values must be supplied.
 */
package com.autonavi.xm.navigation.server.map;

public class GBitmap {
	public int nID; // 位图 ID
	public int cxWidth; // 位图宽度
	public int cyHeight; // 位图高度
	public int cbxPitch; // 位图宽度参数
	public int cbyPicth; // 位图高度参数
	public int cBPP; // 位图像素位数
	public GColorFormat eFormat; // 颜色分量
	public byte[] pData; // 指向 bmp 数据的指针
	public byte[] pAlpha;
	
	

	public GBitmap(int nID, int cxWidth, int cyHeight, int cbxPitch,
			int cbyPicth, int cBPP, int format, byte[] pData, byte[] pAlpha) {
		super();
		this.nID = nID;
		this.cxWidth = cxWidth;
		this.cyHeight = cyHeight;
		this.cbxPitch = cbxPitch;
		this.cbyPicth = cbyPicth;
		this.cBPP = cBPP;
		// The format arrives as a native ordinal; 0..3 map to a constant, and any other value
		// leaves eFormat null.
		this.eFormat = GColorFormat.valueOf(format);
		this.pData = pData;
		this.pAlpha = pAlpha;
	}
	
	
}
