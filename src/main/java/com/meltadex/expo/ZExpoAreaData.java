/*
 * Area record of a short id and a 32-byte name buffer allocated for each instance.
 */
package com.meltadex.expo;

final public class ZExpoAreaData {
    public short sAreaId = 0;
    public byte[] pszName = new byte[32];
}
