package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$ShowCross {
    /**
     * Click and Slide each have Next and Prior values, four combinations in all.
     */
    public static final String SHOWCROSS_CLICK_NEXT = "ShowCross_Click_Next";
    public static final String SHOWCROSS_CLICK_PRIOR = "ShowCross_Click_Prior";
    public static final String SHOWCROSS_SLIDE_NEXT = "ShowCross_Slide_Next";
    public static final String SHOWCROSS_SLIDE_PRIOR = "ShowCross_Slide_Prior";
    final Global_Stastics stastics;


    public Global_Stastics$ShowCross (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
