package com.autonavi.xm.navigation.server.guide;

/**
 * processing the request for the path.<br>
 * 处理路径请求
 */
public enum GJourneyPointType {
    /**
     * Start
     */
    GJOURNEY_START,
    /**
     * Via1
     */
    GJOURNEY_VIA1,
    /**
     * Via2
     */
    GJOURNEY_VIA2,
    /**
     * Via3
     */
    GJOURNEY_VIA3,
    /**
     * Via4
     */
    GJOURNEY_VIA4,
    /**
     * Via5
     */
    GJOURNEY_VIA5,
    /**
     * goal
     */
    GJOURNEY_GOAL,
    ;

    /**
     * Ordinal lookup: 0 is start, 1 to 5 are the vias, 6 is the goal. Any other value gives null.
     */
    public static final GJourneyPointType valueOf(int i){
        GJourneyPointType[] s = GJourneyPointType.values();
        return (i>=0 && i<s.length)? s[i]:null;
    }
}
