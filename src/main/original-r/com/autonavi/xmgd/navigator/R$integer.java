/*
 * Declares named int constants for integer entries, with values running consecutively from
 * 2131296256 to 2131296268 in declaration order. Each is a compile-time constant that Java copies
 * into every class that reads it.
 */
package com.autonavi.xmgd.navigator;

public final class R$integer {
    public static final int map_icon_size = 2131296256;
    public static final int map_3dmask_size = 2131296257;
    public static final int logo_scale_level = 2131296258;
    public static final int anav_logo_scale_level = 2131296259;
    public static final int channels_logo_scale_level = 2131296260;
    public static final int dialog_horizontal_hight = 2131296261;
    public static final int dialog_horizontal_row = 2131296262;
    public static final int discussion_member_max_count = 2131296263;
    /**
     * The default_*_indicator names here mirror the indicator color names in R$color, with their
     * own separate values.
     */
    public static final int default_circle_indicator_orientation = 2131296264;
    public static final int default_title_indicator_footer_indicator_style = 2131296265;
    public static final int default_title_indicator_line_position = 2131296266;
    public static final int default_underline_indicator_fade_delay = 2131296267;
    public static final int default_underline_indicator_fade_length = 2131296268;
}
