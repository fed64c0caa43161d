/*
 * Holds the map colour palette that the native map engine loads from the theme file, and answers
 * colour and line-width lookups from it. getPalette asks MapEngine to load a palette and fill
 * three static tables (day colours, night colours, line widths), after which getColor and getWidth
 * read those tables by scale, element id and slot. The palette type set through setPaletteType
 * picks day or night for both colours and names. The int constants number drawable elements in
 * bands for areas, roads, route lines, text, operation marks, CSS, points, styles and traffic,
 * plus slot indices inside each element. Palette names come from the engine and can be swapped for
 * English or traditional-character labels from two fixed tables, and every field is static, so all
 * callers share one palette.
 */
package com.autonavi.xmgd.util;

import com.autonavi.xmgd.global.Global;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperByteBuffer;

import java.lang.reflect.Array;
import java.util.HashMap;

/**
 * Element ids are grouped in bands, each closed by a *_MAX value; the next band starts one above
 * it, with gaps left unused.
 */
public final class Theme50 {
    /**
     * Area elements take ids 0 to 9, and the named ones use only 0 to 3.
     */
    public static int AEA_BKGND = 0;
    public static int AEA_ADMIN = 1;
    public static int AEA_WATER = 2;
    public static int AEA_GREENBELT = 3;
    public static int AEA_MAX = 9;
    /**
     * Road and boundary-line elements run from 10 up to RD_MAX at 40.
     */
    public static int RD_FREEWAY = 10;
    public static int RD_CITYSPEED = 11;
    public static int RD_NATIONAL = 12;
    public static int RD_MAIN = 13;
    public static int RD_PROVINCE = 14;
    public static int RD_SECONDARY = 15;
    public static int RD_COUNTY = 16;
    public static int RD_COMMON = 17;
    public static int RD_RURAL = 18;
    public static int RD_INCOUNTY = 19;
    public static int RD_NONNAVI = 20;
    public static int RD_RAILWAY = 21;
    public static int RD_WALKSTREET = 22;
    public static int RD_LONLAT = 23;
    public static int RD_SHIPLINE = 24;
    public static int RD_RIVER = 25;
    public static int RD_SUBWAY = 26;
    public static int RD_NATIONALLINE = 27;
    public static int RD_NLINE_RIVER = 28;
    public static int RD_NLINE_2RIVER = 29;
    public static int RD_UNNATIONALLINE = 30;
    public static int RD_NLINE_ISLAND = 31;
    public static int RD_NLINE_SEA = 32;
    public static int RD_NLINE_SEAISLAND = 33;
    public static int RD_PROVINCELINE = 34;
    public static int RD_PLINE_RIVER = 35;
    public static int RD_PLINE_2RIVER = 36;
    public static int RD_PLINE_LAKE = 37;
    public static int RD_UNPLINE = 38;
    public static int RD_PLINE_SPECIAL = 39;
    public static int RD_MAX = 40;
    /**
     * Navigation route line elements start at 41 and end at NAVILINE_MAX 60.
     */
    public static int NAVILINE_ROUTE = 41;
    public static int NAVILINE_ROAD_ARROW = 42;
    public static int NAVILINE_ROUTE_ED = 43;
    public static int NAVILINE_ROUTE_IN = 44;
    public static int NAVILINE_ROUTEBEST = 45;
    public static int NAVILINE_ROUTEHIGHWAY = 46;
    public static int NAVILINE_ROUTEECONOMY = 47;
    public static int NAVILINE_ROUTESHORT = 48;
    public static int NAVILINE_CURTRACK = 49;
    public static int NAVILINE_SELTRACK = 50;
    public static int NAVILINE_ALPHA = 51;
    public static int NAVILINE_ROUTE_ARROW = 52;
    public static int NAVILINE_MAX = 60;
    /**
     * Text elements use 61 to 80.
     */
    public static int TXT_ROAD = 61;
    public static int TXT_POI = 62;
    public static int TXT_AROUND = 63;
    public static int TXT_ADDR = 64;
    public static int TXT_ROAD2D = 65;
    public static int TXT_ROAD3D = 66;
    public static int TXT_MAX = 80;
    /**
     * Operation overlays such as the current road and the avoided road use 81 to 90.
     */
    public static int OPERA_RED_LINE = 81;
    public static int OPERA_CURROAD = 82;
    public static int OPERA_AVOIDROAD = 83;
    public static int OPERA_TUNNEL = 84;
    public static int OPERA_MAX = 90;
    /**
     * CSS elements use 91 to 110, and ids 111 to 140 are left unassigned.
     */
    public static int CSS_BKGND = 91;
    public static int CSS_ROAD = 92;
    public static int CSS_LANE = 93;
    public static int CSS_ARROW = 94;
    public static int CSS_ROUTE = 95;
    public static int CSS_POINAME = 96;
    public static int CSS_LINENAME = 97;
    public static int CSS_MAX = 110;
    /**
     * Colour slot indices within one element's block of UNIT_NUM colours for CSS elements, passed
     * as the unit argument of getColor.
     */
    public static final int ECSS_COLOR_BORDER = 1;
    public static final int ECSS_COLOR_MAIN = 0;
    public static final int ECSS_COLOR_SHADOW = 2;
    /**
     * Point label elements use 141 to 149.
     */
    public static int PT_CAPTIAL = 141;
    public static int PT_MUNICIPALITIES = 142;
    public static int PT_MARINE = 143;
    public static int PT_ISLAND = 144;
    public static int PT_PROVINCENAME = 145;
    public static int PT_PCAPITAL = 146;
    public static int PT_PCITY = 147;
    public static int PT_CCITY = 148;
    public static int PT_DISTRICT = 149;
    /**
     * Slot indices for route line elements: the COLOR values go to getColor as unit and the WIDTH
     * values go to getWidth as line, so widths must stay below LINE_NUM.
     */
    public static final int ENAVILINE_COLOR_3D = 2;
    public static final int ENAVILINE_COLOR_3DBORDER = 3;
    public static final int ENAVILINE_COLOR_BORDER = 1;
    public static final int ENAVILINE_COLOR_MAIN = 0;
    public static final int ENAVILINE_WIDTH_3D = 2;
    public static final int ENAVILINE_WIDTH_3DBORDER = 3;
    public static final int ENAVILINE_WIDTH_BORDER = 1;
    public static final int ENAVILINE_WIDTH_MAIN = 0;
    public static final int EOPERA_COLOR_MAIN = 0;
    public static final int ERD_COLOR_3D = 2;
    public static final int ERD_COLOR_3DBORDER = 3;
    public static final int ERD_COLOR_BORDER = 1;
    public static final int ERD_COLOR_MAIN = 0;
    public static final int ERD_WIDTH_3D = 2;
    public static final int ERD_WIDTH_3DBORDER = 3;
    public static final int ERD_WIDTH_BORDER = 1;
    public static final int ERD_WIDTH_MAIN = 0;
    /**
     * Style colour slots reach up to 11, the last of the UNIT_NUM colour slots of an element.
     */
    public static final int EST_COLOR_AREA = 4;
    public static final int EST_COLOR_BLINEF = 11;
    public static final int EST_COLOR_LINE = 5;
    public static final int EST_COLOR_LINEBORDER = 6;
    public static final int EST_COLOR_SIDEF = 9;
    public static final int EST_COLOR_TOPF = 10;
    public static final int EST_WIDTH_BORDER = 1;
    public static final int EST_WIDTH_MAIN = 0;
    public static final int ETXT_COLOR_3DBKGND = 2;
    public static final int ETXT_COLOR_BORDER = 1;
    public static final int ETXT_COLOR_MAIN = 0;
    /**
     * Width slots per element in mLineWidth.
     */
    public static final int LINE_NUM = 4;
    public static final int PALETTENAME_LENGTH = 20;
    /**
     * Element slots per scale; every element id used with getColor or getWidth must be below this
     * for the lookup to stay inside its scale's block.
     */
    public static final int PALETTEUNIT_NUM = 420;
    /**
     * PALETTEUNIT_NUM * LINE_NUM = 420 * 4, the stride of one scale in mLineWidth.
     */
    private static final int PALETTEUNIT_NUM__LINE_NUM = 1680;
    /**
     * PALETTEUNIT_NUM * UNIT_NUM = 420 * 12, the stride of one scale in both colour tables.
     */
    private static final int PALETTEUNIT_NUM__UNIT_NUM = 5040;
    /**
     * Number of map scales the tables hold, so valid scale arguments are 0 to 12.
     */
    public static final int SCALE_NUM = 13;
    /**
     * Counter for numbering the style ids; static fields are set in source order, so each i++
     * below gives the next id, 151 for ST_BKGND up to 236 for ST_BUILDING, leaving i at 237.
     */
    public static int i = 151;
    public static int ST_BKGND = i++;
    public static int ST_WATER = i++;
    public static int ST_SEA = i++;
    public static int ST_LAKE = i++;
    public static int ST_RIVER = i++;
    public static int ST_1RIVER = i++;
    public static int ST_2RIVER = i++;
    public static int ST_3RIVER = i++;
    public static int ST_4RIVER = i++;
    public static int ST_5RIVER = i++;
    public static int ST_SMALLRIVER = i++;
    public static int ST_CANAL = i++;
    public static int ST_WETLAND = i++;
    public static int ST_RESERVIOR = i++;
    public static int ST_HARBOR = i++;
    public static int ST_BREEDWATER = i++;
    public static int ST_LEISUREWATER = i++;
    public static int ST_GREENBELT = i++;
    public static int ST_TRAFFICGREEN = i++;
    public static int ST_CITYGREEN = i++;
    public static int ST_ORCHARD = i++;
    public static int ST_GOLFCOURSE = i++;
    public static int ST_GOLFGREEN = i++;
    public static int ST_GOLFSAND = i++;
    public static int ST_FORESTPARK = i++;
    public static int ST_RESIDENTIAL = i++;
    public static int ST_VENUE = i++;
    public static int ST_LODGING = i++;
    public static int ST_SERVICE = i++;
    public static int ST_AMUSEMENT = i++;
    public static int ST_EDUCATION = i++;
    public static int ST_PUBLIC = i++;
    public static int ST_MEDICAL = i++;
    public static int ST_GNYS = i++;
    public static int ST_TRAFFIC = i++;
    public static int ST_RAILWAYSTATION = i++;
    public static int ST_LBUSSTATION = i++;
    public static int ST_PLAYGROUND = i++;
    public static int ST_YUANSHAN = i++;
    public static int ST_GREATWALL = i++;
    public static int ST_CITYWALL = i++;
    public static int ST_ROADOTHER = i++;
    public static int ST_FREEWAY = i++;
    public static int ST_NATIONALROAD = i++;
    public static int ST_PROVINCEROAD = i++;
    public static int ST_COUNTYROAD = i++;
    public static int ST_VILLAGEROAD = i++;
    public static int ST_INCOUNTYROAD = i++;
    public static int ST_CITYSPEEDWAY = i++;
    public static int ST_MAINROAD = i++;
    public static int ST_SECONDROAD = i++;
    public static int ST_COMMONROAD = i++;
    public static int ST_NONNAVIROAD = i++;
    public static int ST_NONDRIVEWAY = i++;
    public static int ST_WALK_STREET = i++;
    public static int ST_BRIDGE = i++;
    public static int ST_TUNNEL = i++;
    public static int ST_ROUNDABOUT = i++;
    public static int ST_RAILWAYCROSS = i++;
    public static int ST_UNDERPASS = i++;
    public static int ST_PREDEST_CROSS = i++;
    public static int ST_ROADPARK = i++;
    public static int ST_SHIPPINGLINE = i++;
    public static int ST_BUSSTATION = i++;
    public static int ST_PARK = i++;
    public static int ST_SERVICEATEA = i++;
    public static int ST_TOLLSTATION = i++;
    public static int ST_RISOLATIONBELT = i++;
    public static int ST_ISOLATIONWALL = i++;
    public static int ST_ISOLATIONMOUND = i++;
    public static int ST_GISOLATIONBELT = i++;
    public static int ST_NONGISOLATION = i++;
    public static int ST_DYELLOWSOLID = i++;
    public static int ST_SYELLOWSOLID = i++;
    public static int ST_DYELLOWDASH = i++;
    public static int ST_SYELLOWDASH = i++;
    public static int ST_RAILWAYELEMENT = i++;
    public static int ST_NORMALRAILWAY = i++;
    public static int ST_CITYTRACK = i++;
    public static int ST_METRO = i++;
    public static int ST_LIGHTRAIL = i++;
    public static int ST_RAILROADCAR = i++;
    public static int ST_MAGNETLEVITTRAIN = i++;
    public static int ST_CABLECAR = i++;
    public static int ST_ISLAND = i++;
    public static int ST_BUILDING = i++;
    /**
     * Second counter, giving the 2D area styles ids 252 to 255.
     */
    public static int k = 252;
    public static int ST_ADMIN2d = k++;
    public static int ST_WATER2d = k++;
    public static int ST_GREENBELT2d = k++;
    public static int ST_ISLAND2d = k++;
    /**
     * Third counter, giving the 2D road styles ids 261 to 277.
     */
    public static int m = 261;
    public static int ST_FREEWAY2d = m++;
    public static int ST_CITYSPEED2d = m++;
    public static int ST_NATIONAL2d = m++;
    public static int ST_MAIN2d = m++;
    public static int ST_PROVINCE2d = m++;
    public static int ST_SECONDARY2d = m++;
    public static int ST_COUNTY2d = m++;
    public static int ST_COMMON2d = m++;
    public static int ST_RURAL2d = m++;
    public static int ST_INCOUNTY2d = m++;
    public static int ST_NONNAVI2d = m++;
    public static int ST_RAILWAY2d = m++;
    public static int ST_FNAVI2d = m++;
    public static int ST_TUNNEL2d = m++;
    public static int ST_FLINE2d = m++;
    public static int ST_RIVER2d = m++;
    public static int ST_SUBWAY2d = m++;
    public static int ST_MAX = 400;
    /**
     * Counter for the traffic state ids, which come out as 401 to 412.
     */
    public static int h = 401;
    public static int RT_CROW = h++;
    public static int RT_AMBLE = h++;
    public static int RT_UNIMPEDED = h++;
    public static int RT_UNRECOGNIZED = h++;
    public static int RT_CROW2D = h++;
    public static int RT_AMBLE2D = h++;
    public static int RT_UNIMPEDED2D = h++;
    public static int RT_UNRECOGNIZED2D = h++;
    public static int RT_CROW3D = h++;
    public static int RT_AMBLE3D = h++;
    public static int RT_UNIMPEDED3D = h++;
    public static int RT_UNRECOGNIZED3D = h++;
    public static int RT_MAX = 420;
    public static final int UNIT_COLOR_MAIN = 0;
    public static final int UNIT_NUM = 12;
    /**
     * Index the engine returned from the last successful getPalette; a failed load leaves it
     * unchanged.
     */
    private static int mCurrentPaletteIndex;
    /**
     * Day colours laid out as [scale][element][unit], SCALE_NUM blocks of 5040 ints, filled by
     * GRE_FillPalette.
     */
    private static final int[] mDayColor = new int[5040 * SCALE_NUM];
    /**
     * Night colours, same layout as mDayColor.
     */
    private static final int[] mNightColor = new int[5040 * SCALE_NUM];
    /**
     * Line widths laid out as [scale][element][line], SCALE_NUM blocks of 1680 ints.
     */
    private static final int[] mLineWidth = new int[1680 * SCALE_NUM];
    /**
     * Cached palette count; 0 or below means not yet known, so getPaletteCount asks the engine
     * again.
     */
    private static int mPaletteCount;
    /**
     * Allocated as two rows of mPaletteCount entries each time getAllPalettleName finds palettes.
     */
    private static String[][] mPaletteName;
    /**
     * 0 selects day colours and day names; any other value selects night.
     */
    private static int mPaletteType;
    /**
     * Only stored and returned here; it is separate from mCurrentPaletteIndex.
     */
    private static int mPrefPaletteIndex;
    /**
     * Keyed by the palette names the engine returns; filled in the static block.
     */
    private static HashMap<String, String> sEnglishNameMap = new HashMap<String, String>();
    private static HashMap<String, String> sTChineseNameMap = new HashMap<String, String>();

    /**
     * Returns true only when the engine gives a non-negative index and the tables were filled; an
     * exception from either engine call is swallowed and gives false, so callers cannot tell a
     * load failure from an engine error.
     */
    public static boolean getPalette(String fileName, int index) {
        boolean isSucced = false;
        try {
            // The parameter is reused to hold the engine's result, which becomes the current index
            // on success.
            index = MapEngine.GRE_LoadPalette(fileName, index);
            if (index >= 0) {
                MapEngine.GRE_FillPalette(mDayColor, mNightColor, mLineWidth);
                mCurrentPaletteIndex = index;
                isSucced = true;
            } else {
                isSucced = false;
            }
        } catch (RuntimeException e) {} catch (Exception e2) {}
        return isSucced;
    }

    public static int getPaletteIndex() {
        return mCurrentPaletteIndex;
    }

    public static int getPaletteCount() {
        // A zero or negative count is not cached, so each call retries the engine until it reports
        // palettes.
        if (mPaletteCount <= 0) {
            mPaletteCount = MapEngine.GRE_GetPaletteCount(Global.NAVIDATA + Global.THEME50);
        }
        return mPaletteCount;
    }

    /**
     * Fills two local buffers with the day and night names of the given palette and returns the
     * constant 1 whatever the engine wrote.
     */
    public static int getPaletteName(String fileName, int index) {
        wrapperByteBuffer dayName = new wrapperByteBuffer();
        wrapperByteBuffer nightName = new wrapperByteBuffer();
        MapEngine.GRE_GetPaletteName(fileName, index, dayName, nightName);
        return 1;
    }

    /**
     * Returns one display name per palette, or null when the engine reports none; languageCode 1
     * uses sTChineseNameMap, 2 uses sEnglishNameMap, and any other value keeps the engine's own
     * string.
     */
    public static String[] getAllPalettleName(int languageCode) {
        String[] retName = null;
        // Called for its effect of filling mPaletteCount, which the loop below relies on.
        getPaletteCount();
        if (mPaletteCount > 0) {
            mPaletteName = (String[][]) Array.newInstance(String.class, new int[]{2, mPaletteCount});
            // The same two buffers are reused for every palette, so each name is turned into a
            // String before the next engine call.
            wrapperByteBuffer dayName = new wrapperByteBuffer();
            wrapperByteBuffer nightName = new wrapperByteBuffer();
            retName = new String[mPaletteCount];
            String fileName = Global.NAVIDATA + Global.THEME50;
            for (int i = 0; i < mPaletteCount; i++) {
                MapEngine.GRE_GetPaletteName(fileName, i, dayName, nightName);
                if (mPaletteType == 0) {
                    retName[i] = Tool.getString(dayName.buffer);
                } else {
                    retName[i] = Tool.getString(nightName.buffer);
                }
                String name;
                switch (languageCode) {
                    case 1:
                        // Example: an engine name of 蓝灰色 becomes 藍灰色; a name missing from the
                        // table falls back to a fixed prefix plus the loop index.
                        name = sTChineseNameMap.get(retName[i]);
                        if (name == null) {
                            name = "地圖配色" + i;
                        }
                        retName[i] = name;
                        break;
                    case 2:
                        name = sEnglishNameMap.get(retName[i]);
                        if (name == null) {
                            // Example: a name not in the table at i = 3 yields "Palette 3", while
                            // 蓝灰色 yields "Blue-gray".
                            name = "Palette " + i;
                        }
                        retName[i] = name;
                        break;
                    default:
                        break;
                }
            }
        }
        return retName;
    }

    public static void setPaletteType(int type) {
        mPaletteType = type;
    }

    public static int getPaletteType() {
        return mPaletteType;
    }

    public static void setPaletteIndexFromPref(int ps) {
        mPrefPaletteIndex = ps;
    }

    public static int getPaletteIndexFromPref() {
        return mPrefPaletteIndex;
    }

    /**
     * Reads the colour from the day or night table according to mPaletteType; the tables hold
     * values only after a successful getPalette.
     */
    public static int getColor(int scale, int element, int unit) {
        return getColor(scale, mPaletteType == 0, element, unit);
    }

    private static int getColor(int scale, boolean day, int element, int unit) {
        // Example: scale 2, element RD_MAIN (13), unit ERD_COLOR_BORDER (1) gives 5040 * 2 + 12 *
        // 13 + 1 = 10237; there is no range check, so an out-of-range argument reads another
        // element's slot or throws.
        int index = (PALETTEUNIT_NUM__UNIT_NUM * scale) + ((UNIT_NUM * element) + unit);
        if (day) {
            return mDayColor[index];
        }
        return mNightColor[index];
    }

    public static int getWidth(int scale, int element, int line) {
        // Example: scale 0, element RD_FREEWAY (10), line ERD_WIDTH_BORDER (1) gives 0 + 4 * 10 +
        // 1 = 41; no bounds are checked.
        return mLineWidth[(PALETTEUNIT_NUM__LINE_NUM * scale) + ((LINE_NUM * element) + line)];
    }

    public static int freePalette() {
        // Passes the engine's return code through; the static tables and mCurrentPaletteIndex are
        // left as they were.
        return MapEngine.GRE_FreePalette();
    }

    static {
        // Keys must match the names GRE_GetPaletteName returns exactly, since getAllPalettleName
        // looks them up as given.
        sEnglishNameMap.put("海贝色", "Seashell");
        sEnglishNameMap.put("亮黄色", "Bright yellow");
        sEnglishNameMap.put("蓝灰色", "Blue-gray");
        sEnglishNameMap.put("深褐色", "Dark brown");
        sEnglishNameMap.put("暗赭色", "Dark ocher");
        sEnglishNameMap.put("墨青色", "Cyan ink");
        // The same six keys map to traditional-character forms; where a name has no separate form
        // the value equals the key.
        sTChineseNameMap.put("海贝色", "海貝色");
        sTChineseNameMap.put("亮黄色", "亮黃色");
        sTChineseNameMap.put("蓝灰色", "藍灰色");
        sTChineseNameMap.put("深褐色", "深褐色");
        sTChineseNameMap.put("暗赭色", "暗赭色");
        sTChineseNameMap.put("墨青色", "墨青色");
    }
}
