/*
 * Class record of a short id and a 32-byte name buffer allocated for each instance.
 */
package com.meltadex.expo;

final public class ZExpoClassData {
    public short sClassId = 0;
    public byte[] pszName = new byte[32];
}
