/*
 * Wraps a GAdareaInfo array with a count; the constructor puts lNumber into lNumberOfAdareaInfo
 * and never checks it against the array length.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GAdareaInfoList {
    public int lNumberOfAdareaInfo;
    public GAdareaInfo[] pAdareaInfo;

    public GAdareaInfoList(){}
    
    public GAdareaInfoList(int lNumber, GAdareaInfo[] pAdareaInfo) {
        this.lNumberOfAdareaInfo = lNumber;
        this.pAdareaInfo = pAdareaInfo;
    }
}
