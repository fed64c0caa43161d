/*
 * Declares a skin plugin that adds four things to IPlugin: a thumbnail, a protocol version, its
 * supported day and night modes as an int, and a map palette name.
 */
package com.autonavi.xmgd.plugin.interfaces;

import android.graphics.Bitmap;

public interface ISkinPlugin extends IPlugin {	
	
    /**
     * These are known palette names, held as plain strings.
     */
    static public final String PALETTE_MATCHA ="Matcha"; 		// 抹茶
    static public final String PALETTE_SUNSHINE="Sunshine"; 	// 暖洋洋
    static public final String PALETTE_SAKURA ="Sakura"; 		// 樱花粉
	
	public Bitmap getThumbnail();
	
	public int getSkinProtocolVersion();
	
	/**
	 * 获得皮肤支持的日夜模式
	 * @return
	 */
	public int getSkinSupport();

	/**
	 * 获得皮肤地图方案的色彩板
	 * @return
	 */
	public String getMapPalette();
	
	/**
	 * 皮肤回调
	 *
	 */
	public interface ISkinPluginCallback {
		
	}
	
	
}
