package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$CarOwner {
    public static final String CAROWNER_PLUGIN_INSTALL = "CarOwner_Plugin_Install";
    public static final String CAROWNER_PLUGIN_UNINSTALL = "CarOwner_Plugin_UnInstall";
    public static final String CAROWNER_PLUGIN_UPGRADE = "CarOwner_Plugin_Upgrade";
    /**
     * USE is upper case here, unlike Install, UnInstall and Upgrade; values are compared exactly
     * as written.
     */
    public static final String CAROWNER_PLUGIN_USE = "CarOwner_Plugin_USE";
    final Global_Stastics stastics;


    public Global_Stastics$CarOwner (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
