package com.autonavi.xm.navigation.server.guide;

/**
 * Define this enumeration to set the functionality of the 'detour'<br>
 * 定义此枚举以设置“绕行”的功能
 */
public enum GDetourOption {
    GDETOUR_OPTION_ONCE,
    GDETOUR_OPTION_TODAY,
    GDETOUR_OPTION_ONE_WEEK,
    GDETOUR_OPTION_ONE_MONTH,
    GDETOUR_OPTION_ONE_YEAR,
    GDETOUR_OPTION_FOREVER,
    GDETOUR_OPTION_CUSTOMIZE,
    ;
    /**
     * i must be 0 to 6. Any other value throws ArrayIndexOutOfBoundsException instead of returning
     * null.
     */
    static GDetourOption valueOf(int i) {
        GDetourOption[] s = GDetourOption.values();
        return s[i];
    }

}
