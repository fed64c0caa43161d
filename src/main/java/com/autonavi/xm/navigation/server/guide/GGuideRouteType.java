package com.autonavi.xm.navigation.server.guide;

/**
 * request guide road selection mode.<br>
 * 请求导引道路的选择列表。
 */
public enum GGuideRouteType {
    /**
     * CarPos
     */
    GGUIDEROUTE_TYPE_CARPOS,
    /**
     * All
     */
    GGUIDEROUTE_TYPE_ALL,
    ;

    /**
     * Ordinal lookup: 0 is car position, 1 is all. Other values give null.
     */
    public static final GGuideRouteType valueOf(int i){
        GGuideRouteType[] s = GGuideRouteType.values();
        return (i>=0 && i<s.length)? s[i]:null;
    }
}
