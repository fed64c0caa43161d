package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$Sync {
    /**
     * synchronized and synchronized_History_Route start lower case while the other values start
     * upper; a case-sensitive prefix match splits them.
     */
    public static final String SYNCHRONIZED = "synchronized";
    public static final String SYNCHRONIZED_CAMER = "Synchronized_Camer";
    public static final String SYNCHRONIZED_FAVORITES = "Synchronized_Favorites";
    public static final String SYNCHRONIZED_HISTORY_DESTINATION = "Synchronized_History_Destination";
    public static final String SYNCHRONIZED_HISTORY_ROUTE = "synchronized_History_Route";
    public static final String SYNCHRONIZED_TRACK = "Synchronized_Track";
    final Global_Stastics stastics;


    public Global_Stastics$Sync (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
