package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$Amap {
    public static final String BACKGROUND_DOWNLOAD = "Background_Download";
    public static final String DOWNLOAD_AND_UPDATE_MAP_DATA = "Download_And_Update_Map_Data";
    public static final String DOWNLOAD_MAP_DATA = "Download_Map_Data";
    public static final String OK = "OK";
    public static final String OPEN_AMAP_INSTEAD = "Open_Amap_Instead";
    public static final String PAUSE_QUIT = "Pause_Quit";
    public static final String QUIT = "Quit";
    public static final String SELECT_CITY_TO_DOWNLOAD_MAP_DATA = "Select_City_To_Download_Map_Data";
    final Global_Stastics stastics;


    /**
     * The constructor only stores its argument; the constants are static and readable through the
     * class without an instance.
     */
    public Global_Stastics$Amap (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
