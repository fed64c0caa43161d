/*
 * Describes one skin plugin. It holds server-supplied titles, vendors, warnings and descriptions
 * in _zw, _yw and _ft variants, version, download and thumbnail data, and the local plugin details
 * that setLocalInfo fills in. copy and update move the same subset of fields between instances,
 * and PluginState lists the integer codes for status.
 */
package com.autonavi.xmgd.skin;

import android.graphics.Bitmap;

import java.io.Serializable;

public class SkinPluginData implements Serializable {

	public String   serviceid;   // string 插件服务id；注意：皮肤插件的serviceid是唯一标识一个插件。
	
	/**
	 * -1 matches none of the PluginState codes, so a fresh object has no state until one is
	 * assigned.
	 */
	public int 		status = -1;
	public String 	versionName;
	public int 		versionCode;
	public String 	title_zw;
	public String 	title_yw;
	public String 	title_ft;
	public String 	vendor_zw;
	public String 	vendor_yw;
	public String 	vendor_ft;
	public int      vip;
	public int 		size;
	public String 	warning_zw;
	public String 	warning_yw;
	public String 	warning_ft;
	public String 	updatedesc_zw;
	public String 	updatedesc_yw;
	public String 	updatedesc_ft;
	public String 	releasetime;
	public String 	url;
	public String   thumbnailUrl;
	public String   md5;
	/**
	 * SkinPluginAdapter uses this as the cell background; when it is null, the cell falls back to
	 * the skin's no-skin drawable.
	 */
	public Bitmap   thumbnail;
	public byte[]   preview1;
	public byte[]   preview2;
	public String[] previewUrl;
	public String 	usedesc_zw;
	public String 	usedesc_yw;
	public String 	usedesc_ft;
	public String 	description_zw;
	public String 	description_yw;
	public String 	description_ft;
	public String 	servicedesc_zw;
	public String 	servicedesc_yw;
	public String 	servicedesc_ft;
	// **********************************************
	//
	// 以下信息由本地插件构建赋值，不来自服务端
	//
	// **********************************************
	public String pluginTitle_EN;	// 英文name,插件获取
	public String pluginTitle_CN;	// 中文name,插件获取
	public String pluginTitle_TW;	// 繁体中文name,插件获取
	public int    localVersionCode;	// code,插件获取
	public int    skinSupport;		// 是否兼容夜间,1：不兼容；0：兼容
	public String mapPattle;		// 显示风格

	/**
	 * Copies serviceid, versions, titles, vendors, size, warnings, update descriptions, release
	 * time, thumbnail, status and both URLs into a new object. vip, md5, previews, the other
	 * descriptions and the local plugin fields keep their defaults. The thumbnail Bitmap object is
	 * shared by both instances, and src must be non-null.
	 */
	public static SkinPluginData copy( SkinPluginData src )
	{
		SkinPluginData dst = new SkinPluginData();
		
		dst.serviceid = src.serviceid;
	    dst.versionName = src.versionName;
	    dst.versionCode = src.versionCode;
	    dst.title_zw = src.title_zw;
	    dst.title_yw = src.title_yw;
	    dst.title_ft = src.title_ft;
	    dst.vendor_zw = src.vendor_zw;
	    dst.vendor_yw = src.vendor_yw;
	    dst.vendor_ft = src.vendor_ft;
	    dst.size = src.size;
	    dst.warning_zw = src.warning_zw;
	    dst.warning_yw = src.warning_yw;
	    dst.warning_ft = src.warning_ft;
	    dst.updatedesc_zw = src.updatedesc_zw;
	    dst.updatedesc_yw = src.updatedesc_yw;
	    dst.updatedesc_ft = src.updatedesc_ft;
	    dst.releasetime = src.releasetime;
	    dst.thumbnail = src.thumbnail;
	    dst.status = src.status;
	    dst.thumbnailUrl = src.thumbnailUrl;
	    dst.url = src.url;
	    
	    return dst;
	}
	
	/**
	 * Overwrites in place the same subset of fields as copy, so dst keeps its own local plugin
	 * fields, vip, md5, previews and other descriptions.
	 */
	public static void update( SkinPluginData dst, SkinPluginData src )
	{		
		dst.serviceid = src.serviceid;
	    dst.versionName = src.versionName;
	    dst.versionCode = src.versionCode;
	    dst.title_zw = src.title_zw;
	    dst.title_yw = src.title_yw;
	    dst.title_ft = src.title_ft;
	    dst.vendor_zw = src.vendor_zw;
	    dst.vendor_yw = src.vendor_yw;
	    dst.vendor_ft = src.vendor_ft;
	    dst.size = src.size;
	    dst.warning_zw = src.warning_zw;
	    dst.warning_yw = src.warning_yw;
	    dst.warning_ft = src.warning_ft;
	    dst.updatedesc_zw = src.updatedesc_zw;
	    dst.updatedesc_yw = src.updatedesc_yw;
	    dst.updatedesc_ft = src.updatedesc_ft;
	    dst.releasetime = src.releasetime;
	    dst.thumbnail = src.thumbnail;
	    dst.status = src.status;
	    dst.thumbnailUrl = src.thumbnailUrl;
	    dst.url = src.url;
	}
	
	public void setLocalInfo( 
			String serviceid, 
			String pluginTitle_EN, 
			String pluginTitle_CN,
			String pluginTitle_TW,
			int    localVersionCode,
			int    skinSupport,
			String mapPattle)
	{
		// serviceid is overwritten here too, replacing any server-supplied value.
		this.serviceid = serviceid;
		this.pluginTitle_CN = pluginTitle_CN;
		this.pluginTitle_EN = pluginTitle_EN;
		this.pluginTitle_TW = pluginTitle_TW;
		this.localVersionCode = localVersionCode;
		this.skinSupport = skinSupport;
		this.mapPattle = mapPattle;
	}
	
	@Override
	public String toString() 
	{
		// Prints only the fields that copy handles, except the thumbnail, and labels thumbnailUrl
		// as iconurl.
		return "CarOwnerPluginItem [ " +
		
				"serviceid=" + serviceid + 
				
				", versionName="
				+ versionName
				+ ", versionCode="
				+ versionCode
				+ ", title_zw="
				+ title_zw
				+ ", title_yw="
				+ title_yw
				+ ", title_ft="
				+ title_ft
				+ ", vendor_zw="
				+ vendor_zw
				+ ", vendor_yw="
				+ vendor_yw
				+ ", vendor_ft="
				+ vendor_ft
				+ ", size="
				+ size
				+ ", warning_zw="
				+ warning_zw
				+ ", warning_yw="
				+ warning_yw
				+ ", warning_ft="
				+ warning_ft
				+ ", updatedesc_zw="
				+ updatedesc_zw
				+ ", updatedesc_yw="
				+ updatedesc_yw
				+ ", updatedesc_ft="
				+ updatedesc_ft
				+ ", releasetime="
				+ releasetime
				+ ", status="
				+ status
				+ ", iconurl="
				+ thumbnailUrl
				+ ", url=" + url + "]";
	}

	/**
	 * Integer codes that are stored in the status field.
	 */
	public static class PluginState {

		public static int STATE_INSTALL  				= 0;  //安装状态
		public static int STATE_UNINSTALL  				= 1;  //未安装状态
		public static int STATE_UNINSTALL_UNSUIT 		= 2;  //插件版本不符
		public static int STATE_UPDATE  				= 3;  //已是最新版本
		public static int STATE_UPDATE_UNSUIT  			= 4;  //版本不符和签名不符值
		public static int STATE_UPDATE_NEED 			= 5;  //有新版本
		public static int STATE_DISABLE 				= 6;  //插件不可用
		public static int STATE_ILLEGAL 				= 7;  //非法插件

	}
}
