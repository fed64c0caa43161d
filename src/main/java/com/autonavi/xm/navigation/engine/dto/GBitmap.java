/*
 * Describes one image through nID and nTextureID, nWidth and nHeight, cbxPitch and cbyPitch, cBPP,
 * a GColorFormat, a GTexCoord, pData and pAlpha byte arrays with their sizes, and a GRect array
 * with its count. The only constructor takes every field and converts euFormat from an int through
 * GColorFormat.valueOf(int). It keeps arrays and objects by reference.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GColorFormat;

public class GBitmap {
    public int                 nID;
    public int                 nTextureID;
    public int                 nWidth;
    public int                 nHeight;
    public int                 cbxPitch;
    public int                 cbyPitch;
    public int                 cBPP;
    public GColorFormat         euFormat;
    public GTexCoord           texCoord;
    /**
     * The constructor stores pData, pAlpha and pRect beside nPixelSize, nAlphaSize and nRectCount
     * without checking that each size matches its array.
     */
    public byte[]              pData;
    public int                 nPixelSize;
    public byte[]              pAlpha;
    public int                 nAlphaSize;
    public GRect[]             pRect;
    public int                 nRectCount;

    public GBitmap(int nID, int nTextureID, int nWidth, int nHeight,
            int cbxPitch, int cbyPitch, int cBPP, int euFormat,
            GTexCoord texCoord, byte[] pData, int nPixelSize, byte[] pAlpha,
            int nAlphaSize, GRect[] pRect, int nRectCount) {
        this.nID = nID;
        this.nTextureID = nTextureID;
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.cbxPitch = cbxPitch;
        this.cbyPitch = cbyPitch;
        this.cBPP = cBPP;
        this.euFormat = GColorFormat.valueOf(euFormat);
        this.texCoord = texCoord;
        this.pData = pData;
        this.nPixelSize = nPixelSize;
        this.pAlpha = pAlpha;
        this.nAlphaSize = nAlphaSize;
        this.pRect = pRect;
        this.nRectCount = nRectCount;
    }
}
