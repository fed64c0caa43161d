package com.autonavi.xmgd.thirdparty;

/**
 * Two constant strings; the constructor only keeps its argument.
 */
public class Global_Stastics$Logo {
    public static final String TRY_AMAP_NOW = "Try_Amap_Now";
    public static final String WHAT_IS_NEW = "What_Is_New";
    final Global_Stastics stastics;


    public Global_Stastics$Logo (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
