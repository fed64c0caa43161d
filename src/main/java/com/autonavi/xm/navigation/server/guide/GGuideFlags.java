package com.autonavi.xm.navigation.server.guide;

/**
 * Set these flags to display the views of the guide road.<br>
 * 设置这些标志以显示指南道路的视图。
 */
public class GGuideFlags {
    /**
     * Cross zoom
     */
    public static final int G_GUIDE_FLAGS_CROSSZOOM = 0x01;
    /**
     * Guidepost
     */
    public static final int G_GUIDE_FLAGS_GUIDEPOST = 0x02;
    /**
     * Signpost
     */
    public static final int G_GUIDE_FLAGS_SIGNPOST = 0x04;
}
