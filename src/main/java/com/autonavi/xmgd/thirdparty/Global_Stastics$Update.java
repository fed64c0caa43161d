package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$Update {
    public static final String CHECK_UPDATE = "Check_Update";
    /**
     * Both longer values extend Check_Update, so a prefix test matches all three.
     */
    public static final String CHECK_UPDATE_CANCEL = "Check_Update_Cancel";
    public static final String CHECK_UPDATE_TRY_IT_NOW = "Check_Update_Try_it_now";
    final Global_Stastics stastics;


    public Global_Stastics$Update (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
