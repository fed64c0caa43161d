package com.autonavi.xmgd.plugin.interfaces;

import android.graphics.Bitmap;

import java.util.Locale;

/**
 * 偏好设置子列表
 * 
 */
public interface IPrefernceSettingItemPlugin extends IPlugin {
	
	
	/**
	 * This pair stores and returns an int index. The interface sets no range on it, so
	 * implementations must accept whatever the host passes.
	 */
	public int getIndex();
	public void setIndex(int index);
	
	/**
	 * 获得这级菜单的子选项数目
	 * @return
	 */
	public int getSettingNum();
	
	/**
	 * 设置这级菜单的子选项数目
	 * @param n
	 */
	public void setSettingNum(int n);
	
	/**
	 * 获得菜单对话框标题
	 * @param locale
	 * @return
	 */
	public String getSettingTitle(Locale locale);
	
	/**
	 * 获得菜单项对话框子项目
	 * @param locale
	 * @return
	 */
	public String[] getItemValuesArray(Locale locale);
	
	/**
	 * 获得菜单项数目
	 * @return
	 */
	public int getItemValuesCount();
	
	/**
	 * 复位
	 * @return
	 */
	public int reset();
	
	/**
	 * 获取二级描述的icon图标（默认返回null）
	 * @return
	 */
	public Bitmap getItemIcon();
	
	/**
	 * 获得二级描述
	 * @return
	 */
	public String getSecondTitle(boolean isDayMode, int index, Locale locale);
	
	
	public int getDialogType();
	
}
