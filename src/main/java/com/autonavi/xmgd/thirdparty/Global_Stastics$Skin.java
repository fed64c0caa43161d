package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$Skin {
    public static final String SKIN_INSTALL = "Skin_Install";
    public static final String SKIN_UNINSTALL = "Skin_Uninstall";
    /**
     * USE is upper case, unlike Install and Uninstall; keep it exact.
     */
    public static final String SKIN_USE = "Skin_USE";
    final Global_Stastics stastics;


    public Global_Stastics$Skin (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
