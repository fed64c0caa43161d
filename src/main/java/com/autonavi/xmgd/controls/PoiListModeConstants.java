package com.autonavi.xmgd.controls;

/**
 * Display modes for the rows of PoiListAdapter.
 */
public class PoiListModeConstants {
    /**
     * Same values as DisplayModeConstants; not final, so they cannot serve as switch labels.
     */
    public static int MODE_DEFAULT = 0;
    public static int MODE_COMPACT = 1;
    public static int MODE_DETAIL = 2;
}
