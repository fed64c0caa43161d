/*
 * Text record with five byte-array fields that start null, plus the ints dwImagePics and
 * usImageNum, both zero by default.
 */
package com.meltadex.expo;

final public class ZExpoTxtData {
    public byte[] wzName;
    public byte[] wzHisInfo;
    public byte[] wzConsInfo;
    public byte[] wzSquareInfo;
    public byte[] wzAreaInfo;
    public int dwImagePics;
    public int usImageNum = 0;
}
