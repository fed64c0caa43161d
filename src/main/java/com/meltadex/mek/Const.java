/*
 * Holds only int constants, numbered 1 to 24 in the ASCII order of their names, with no state or
 * behaviour of its own.
 */
package com.meltadex.mek;

/** Parameter ids of the old map engine, passed to MapEngine.MEK_GetParam/MEK_SetParam. */
public final class Const {
    /**
     * Numbering starts at 1, so 0 matches none of these ids.
     */
    public static final int GD_2D_BLOCK = 1;
    public static final int GD_CAR_DIR_NUM = 2;
    public static final int GD_CAR_POS = 3;
    public static final int GD_DATA_HMT = 4;
    /**
     * GD_DEMOING sorts before GD_DEMO_SPEED because 'I' comes before '_' in ASCII.
     */
    public static final int GD_DEMOING = 5;
    public static final int GD_DEMO_SPEED = 6;
    public static final int GD_FONT_SIZE = 7;
    public static final int GD_ICON_SIZE = 8;
    public static final int GD_LANGUAGE = 9;
    public static final int GD_MAPWIN_SIZE = 10;
    public static final int GD_MAP_3DBLCMODE = 11;
    public static final int GD_MAP_3DTYPE = 12;
    public static final int GD_MAP_ANGLE = 13;
    public static final int GD_MAP_ELEVATION = 14;
    public static final int GD_MAP_MODE = 15;
    public static final int GD_OVERSPEED_WARN = 16;
    public static final int GD_PATHING = 17;
    public static final int GD_PATH_COMPUTE_RULE = 18;
    public static final int GD_POI_DENSITY = 19;
    public static final int GD_POI_PRIORITY = 20;
    public static final int GD_SCALE_LEVEL = 21;
    public static final int GD_SOUND_FREQUENCY = 22;
    public static final int GD_WHOLEVIEW_SIZE = 23;
    /**
     * This is the highest id. The values have no gaps or repeats, so each id names exactly one
     * constant.
     */
    public static final int GD_ZOOMWIN_SIZE = 24;
}
