/*
 * Flags for danger-zone voice announcements, each holding a one-bit native mask; valueOf maps a
 * declaration position back to a constant.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 危险区域播报
 */
public enum GSafeDangerWarnSpeak {
    /** 高风险危险区域距离 */
    GSAFE_DANGERWARNSPEAK_HIGHRISK(1 << 0),

    /** 危险区域距离 */
    GSAFE_DANGERWARNSPEAK_CLOSE(1 << 1);

    private GSafeDangerWarnSpeak(int val) {
        this.nativeValue = val;
    }

    public int nativeValue;

    /**
     * Matches on ordinal, not nativeValue: valueOf(1) returns GSAFE_DANGERWARNSPEAK_CLOSE, whose
     * mask is 2; any other input than 0 or 1 returns null.
     */
    public static GSafeDangerWarnSpeak valueOf(int ordinal) {
        GSafeDangerWarnSpeak ret = null;
        for (GSafeDangerWarnSpeak temp : values()) {
            if (temp.ordinal() == ordinal) {
                ret = temp;
                break;
            }
        }
        return ret;
    }
}
