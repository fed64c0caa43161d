package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$Notice {
    /**
     * The numbered suffixes 1 and 2 are part of the value.
     */
    public static final String NOTICE_ID_BOTTOM_1 = "Notice_Id_Bottom_1";
    public static final String NOTICE_ID_BOTTOM_2 = "Notice_Id_Bottom_2";
    final Global_Stastics stastics;


    public Global_Stastics$Notice (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
