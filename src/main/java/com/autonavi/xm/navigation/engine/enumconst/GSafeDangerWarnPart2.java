package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 危险告警觉
 */
public enum GSafeDangerWarnPart2 {
    /// left around,向左急转弯
    GSAF_LEFTAROUND(1 << 0),
    /// right around，向右急转弯
    GSAF_RIGHTAROUND(1 << 1),
    /// falling rock on the right,右侧落石
    GSAF_FALLINGROCKRIGHT(1 << 2),
    /// brink of a precipice on the left ,左侧危险
    GSAF_BRINKPRECIPICELEFT(1 << 3),
    /// brink of precipice on the right,右侧危险
    GSAF_BRINKPRECIPICERIGHT(1 << 4),
    /// dam-type road on the left，左侧堤道
    GSAF_DAMROADLEFT(1 << 5),
    /// dam-type road on the right，右侧堤道
    GSAF_DAMROADRIGHT(1 << 6),
    /// up steep hill，陡坡
    GSAF_UPSTEEPHILL(1 << 7),
    /// down steep hill，陡坡
    GSAF_DOWNSTEEPHILL(1 << 8),
    /// rinse roadbed ,过水路
    GSAF_RINSEROADBED(1 << 9),
    /// roadbed uneven,不平路面
    GSAF_ROADBEDUNEVEN(1 << 10),
    /// hump bridge，驼峰桥
    GSAF_HUMPBRIDGE(1 << 11),
    /// go slow,慢行
    GSAF_GOSLOW(1 << 12),
    /// note dangerous,注意危险
    GSAF_NOTEDANGEROUS(1 << 13),
    /// danger cross wind,横风,
    GSAF_DANGERCROSSWIND(1 << 14),
    /// notice livestock,注意牲畜
    GSAF_NOTICELIVESTOCK(1 << 15),
    /// notice non-motor,注意非机动车
    GSAF_NOTICENONMOTOR(1 << 16),
    /// two-way traffic，双向通行路段
    GSAF_TWOWAYTRAFFIC(1 << 17),
    /// tunnel,隧道
    GSAF_TUNNEL(1 << 18),
    /// ferry,轮渡
    GSAF_FERRY(1 << 19),
    /// criss cross,交叉路
    GSAF_CRISSCROSS(1 << 20),
    /// t type cross left,左侧Γ Type crossing
    GSAF_TCROSSLEFT(1 << 21),
    /// t type cross right,右侧Τ Type crossing
    GSAF_TCROSSRIGHT(1 << 22),
    /// t type cross left and right,左右侧Τ  Type crossing
    GSAF_TCROSSLEFTRIGHT(1 << 23),
    /// Y type cross ,Y 型叉
    GSAF_YCROSS(1 << 24),
    /// a small circular island，环形岛
    GSAF_RINGCROSS(1 << 25),
    /// construction，施工
    GSAF_CONSTRUCTION(1 << 26);

    private GSafeDangerWarnPart2(int val) {
        this.nativeValue = val;
    }

    /**
     * Bit flag sent to the native side. Members use bits 0 through 26, so several warnings can be
     * ORed into one int mask without reaching the sign bit.
     */
    public int nativeValue;

    /**
     * Looks up by declaration position, not by nativeValue: valueOf(2) gives
     * GSAF_FALLINGROCKRIGHT, whose nativeValue is 4. Negative or out-of-range input returns null,
     * and inserting a member shifts every later result.
     */
    public static GSafeDangerWarnPart2 valueOf(int ordinal) {
        GSafeDangerWarnPart2 ret = null;
        for (GSafeDangerWarnPart2 temp : values()) {
            if (temp.ordinal() == ordinal) {
                ret = temp;
                break;
            }
        }
        return ret;
    }
}
