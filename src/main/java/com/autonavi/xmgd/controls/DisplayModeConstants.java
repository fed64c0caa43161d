/*
 * Integer codes that SearchResultAdapter compares to choose the layout of each result row.
 */
package com.autonavi.xmgd.controls;

public class DisplayModeConstants {
    public static int MODE_DEFAULT = 0;
    public static int MODE_COMPACT = 1;
    public static int MODE_DETAIL = 2;
}
