package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$ReCaculateEvent {
    /**
     * Values name 0, 1_2, 3, 4, 5, 6_9 and Above_10 with the number first, except this one, which
     * puts it second.
     */
    public static final String ABOVE_10_RECACULATE = "Above_10_ReCaculate";
    public static final String RECACULATE = "ReCaculate";
    public static final String RECACULATE_0 = "0_ReCaculate";
    public static final String RECACULATE_1_2 = "1_2_ReCaculate";
    public static final String RECACULATE_3 = "3_ReCaculate";
    public static final String RECACULATE_4 = "4_ReCaculate";
    public static final String RECACULATE_5 = "5_ReCaculate";
    public static final String RECACULATE_6_9 = "6_9_ReCaculate";
    final Global_Stastics stastics;


    public Global_Stastics$ReCaculateEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
