package com.autonavi.xmgd.plugin.interfaces;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Locale;

/**
 *  插件
 * 
 */
public interface IPlugin {			
	
	
	/**
	 * 获得插件的标题
	 * @param locale
	 * @deprecated
	 * @return
	 */
    @Deprecated
	public String getTitle(Locale locale);
	
	/**
	 * 获得插件描述（额外说明）
	 * @param locale
	 * @return
	 */
	public String getDescription(Locale locale);
	
	/**
	 * 获得插件图标
	 * @param locale
	 * @deprecated
	 * @return
	 */
    @Deprecated
	public Bitmap getIcon(Locale locale);
	
	/**
	 * 加载插件
	 * @param context
	 * @param res
	 * @param filterDirs
	 * @param args
	 */
	public String load(Context context, Resources res, String filterDirs, Bundle args);
	
	/**
	 * 方案变更
	 * @param context
	 * @param res
	 */
	public void updateResources(Context context, Resources res);
	
	/**
	 * 插件的配置改变
	 * @param args
	 */
	public void onConfigChanged(Bundle args);
		
	/**
	 * 卸载插件
	 */
	public String unload();
	
	/**
	 * 是否已加载
	 * @return
	 */
	public boolean isLoad();
	
	/**
	 * 设置日志标记
	 */
	public void setLogFlag(boolean logFlag, String detailLogPath);
	
	/**
	 * 是否在后台运行
	 * @return
	 */
	public boolean isBackgroundRunning();
	}
