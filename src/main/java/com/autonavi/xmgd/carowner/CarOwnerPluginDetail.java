package com.autonavi.xmgd.carowner;

import com.autonavi.xmgd.plugin.PluginWrapper;

import java.io.Serializable;

/**车主app插件详情
 * 
 *
 */
public class CarOwnerPluginDetail implements Serializable{
	/**
	 * Fixed at 1, so standard Java deserialization still accepts data written before fields were
	 * added; new fields then read as their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as UNKNOWN rather than null; toCarOwnerPluginDetail overwrites it with the item's
	 * form.
	 */
	public PluginWrapper.PluginForm form = PluginWrapper.PluginForm.UNKNOWN;
	
	//插件编号
	public String serviceid;
	//标题中文
	public String title_zw;
	//标题繁体中文
	public String title_ft;
	//标题英文
	public String title_yw;
	//版本名
	public String versionname;
	//开发商中文
	public String vendor_zw;
	//开发商繁体中文
	public String vendor_ft;
	//开发商英文
	public String vendor_yw;
	//插件描述中文
	public String description_zw;
	//插件描述繁体中文
	public String description_ft;
	//插件描述英文
	public String description_yw;
	//版本描述中文
	public String updatedesc_zw;
	//版本描述繁体中文
	public String updatedesc_ft;
	//版本描述英文
	public String updatedesc_yw;
	//插件使用说明中文
	public String usedesc_zw;
	//版本使用说明繁体中文
	public String usedesc_ft;
	//版本使用说明英文
	public String usedesc_yw;
	//注意事项中文
	public String warning_zw;
	//注意事项繁体中文
	public String warning_ft;
	//注意事项英文
	public String warning_yw;
	//版本号
	public int versioncode;
	//发布时间
	public String releasetime;
	//插件ICON
	public String iconurl;
	//插件URL
	public String url;
	//插件大小
	public int size;
	//状态
	public int status;
	
}
