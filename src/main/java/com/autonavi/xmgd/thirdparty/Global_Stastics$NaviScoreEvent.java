package com.autonavi.xmgd.thirdparty;

public class Global_Stastics$NaviScoreEvent {
    public static final String NAVI_AMAP = "Navi_Amap";
    /**
     * Navi_Complete_end and Navi_lack_end differ in case pattern, though both end in lower-case
     * end.
     */
    public static final String NAVI_COMPLETE_END = "Navi_Complete_end";
    public static final String NAVI_LACK_END = "Navi_lack_end";
    public static final String NAVI_SCORE = "Navi_Score";
    public static final String NAVI_SHARE = "Navi_Share";
    public static final String NAVI_TRACK = "Navi_Track";
    final Global_Stastics stastics;


    public Global_Stastics$NaviScoreEvent (Global_Stastics stastics)
    {

        this.stastics = stastics;
    }
}
