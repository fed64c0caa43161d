package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$NaviDisEvent {
    /**
     * Navi_distance has a lower-case second word, unlike the bucket values below.
     */
    public static final String NAVI_DISTANCE = "Navi_distance";
    /**
     * Declared alphabetically, so 101KM_200KM precedes 10KM_30KM; position implies no ordering of
     * ranges.
     */
    public static final String NAVI_DISTANCE_101KM_200KM = "Navi_Distance_101KM_200KM";
    public static final String NAVI_DISTANCE_10KM_30KM = "Navi_Distance_10KM_30KM";
    public static final String NAVI_DISTANCE_31KM_60KM = "Navi_Distance_31KM_60KM";
    public static final String NAVI_DISTANCE_61KM_100KM = "Navi_Distance_61KM_100KM";
    public static final String NAVI_DISTANCE_ABOVE_200KM = "Navi_Distance_Above_200KM";
    public static final String NAVI_DISTANCE_BELOW_10KM = "Navi_Distance_Below_10KM";
    final Global_Stastics stastics;


    public Global_Stastics$NaviDisEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
