package com.autonavi.xm.navigation.server.guide;

/**
 * Used for determining the type of navigation<br>
 * 用于确定导航的类型
 */
public enum GNaviMode {
    /**
     * Car mode
     */
    GNAVI_MODE_CAR,
    /**
     * Foot mode
     */
    GNAVI_MODE_WALK,
    /**
     * Bus mode
     */
    GNAVI_MODE_BUS;

    /**
     * i must be 0, 1 or 2. Other values throw ArrayIndexOutOfBoundsException.
     */
    static GNaviMode valueOf(int i){
        GNaviMode[] s = GNaviMode.values();
        return s[i];
    }

}
