package com.autonavi.xmgd.thirdparty;

/**
 * These are compile-time constant strings, copied into callers at build time; changing one
 * requires recompiling every caller.
 */
public class Global_Stastics$Data {
    public static final String DATA_PATH = "Data_Path";
    public static final String DATA_PATH_OPEN_AMAP_INSTEAD = "Data_Path_Open_Amap_Instead";
    public static final String FIRST_OPEN = "First_Open";
    public static final String MOVE_NO_DATA = "Move_No_Data";
    public static final String NO_BASE_DATA = "No_Base_Data";
    public static final String NO_ENOUGH_ROOM = "No_Enough_Room";
    final Global_Stastics stastics;


    public Global_Stastics$Data (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
