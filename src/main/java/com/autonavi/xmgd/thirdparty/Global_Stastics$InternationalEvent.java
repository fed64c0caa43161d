package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$InternationalEvent {
    /**
     * The lower-case suffix anav is part of the value; keep it exact.
     */
    public static final String TAIWAN_ANAV = "Taiwan_anav";
    final Global_Stastics stastics;


    public Global_Stastics$InternationalEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
