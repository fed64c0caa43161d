/*
 * Has the same shape as GAdareaInfoList but holds GAdarea entries: a count in lNumberOfAdarea
 * beside the pAdarea array.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GAdareaList {
    public int lNumberOfAdarea;
    public GAdarea[] pAdarea;

    public GAdareaList(){}
    
    public GAdareaList(int lNumber, GAdarea[] pAdarea) {
        this.lNumberOfAdarea = lNumber;
        this.pAdarea = pAdarea;
    }
}
