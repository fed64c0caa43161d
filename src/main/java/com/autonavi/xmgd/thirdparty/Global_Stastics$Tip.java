package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$Tip {
    /**
     * TIP alone is a value; the others extend it with an underscore and a mixed-case suffix.
     */
    public static final String TIP = "TIP";
    public static final String TIP_CANCEL_FAVORITES = "TIP_cancel_Favorites";
    public static final String TIP_FAVORITES = "TIP_Favorites";
    public static final String TIP_MODE = "TIP_Mode";
    public static final String TIP_NEARBY = "TIP_Nearby";
    public static final String TIP_SETTING_END = "TIP_Setting_End";
    final Global_Stastics stastics;


    public Global_Stastics$Tip (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
