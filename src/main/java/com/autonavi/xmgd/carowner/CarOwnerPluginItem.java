/*
 * Holds one car-owner plugin as a serializable record. It stores the id, version, size, state,
 * download details and icon bytes, plus title, vendor, warning, update and service description
 * texts in three languages (the _zw, _ft and _yw fields). Static copy and update move most fields
 * between instances, and toCarOwnerPluginDetail maps them onto a CarOwnerPluginDetail. The
 * PluginWrapper reference serves only as a fallback icon source in copy and as part of toString.
 */
package com.autonavi.xmgd.carowner;

import com.autonavi.xmgd.plugin.PluginWrapper;

import java.io.Serializable;
import java.util.Arrays;

public class CarOwnerPluginItem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Not carried over by copy or update; copy asks it for an icon only when appIcon is null.
	 */
	private PluginWrapper pluginWrapper;
	
    public String installtime;
    /*插件编号*/
    public String serviceid;
    /*插件版本名*/
    public String versionName;
    /*插件版本号*/
    public int versionCode;
    /*插件中文名*/
    public String title_zw;
    /*插件英文名*/
    public String title_yw;
    /*插件繁体名*/
    public String title_ft;
    /*开发商中文名*/
    public String vendor_zw;
    /*开发商英文名*/
    public String vendor_yw;
    /*开发商繁体名*/
    public String vendor_ft;
    /*插件大小*/
    public int size;
    /*注意事项中文*/
    public String warning_zw;
    /*注意事项繁体*/
    public String warning_ft;
    /*注意事项英文*/
    public String warning_yw;
    /*升级说明中文*/
    public String updatedesc_zw;
    /*升级说明繁体*/
    public String updatedesc_ft;
    /*升级说明英文*/
    public String updatedesc_yw;
    /*插件描述中文*/
    public String servicedesc_zw;
    /*插件描述英文*/
    public String servicedesc_yw;
    /*插件描述繁体*/
    public String servicedesc_ft;
    /*发布时间*/
    public String releasetime;
    /*VIP标记*/
    public int vip;
    /*图标数组*/
    public byte[] appIcon;
    
    /*插件形式*/
    public PluginWrapper.PluginForm form = PluginWrapper.PluginForm.UNKNOWN;
    /*插件状态*/
    public int status = -1;
    /*插件头像url*/
    public String iconurl;
    /*插件url*/
    public String url;
    /*插件md5*/
    public String md5;
    
	/**
	 * Returns a new item that shares the source's field values; the servicedesc texts, vip and
	 * pluginWrapper keep their defaults in the result, and a null source throws.
	 */
	public static CarOwnerPluginItem copy(CarOwnerPluginItem instance) {
		CarOwnerPluginItem ins = new CarOwnerPluginItem();
		ins.serviceid = instance.serviceid;
		ins.installtime = instance.installtime;
		ins.versionName = instance.versionName;
		ins.versionCode = instance.versionCode;
		ins.title_zw = instance.title_zw;
		ins.title_yw = instance.title_yw;
		ins.title_ft = instance.title_ft;
		ins.vendor_zw = instance.vendor_zw;
		ins.vendor_yw = instance.vendor_yw;
		ins.vendor_ft = instance.vendor_ft;
		ins.size = instance.size;
		ins.warning_zw = instance.warning_zw;
		ins.warning_yw = instance.warning_yw;
		ins.warning_ft = instance.warning_ft;
		ins.updatedesc_zw = instance.updatedesc_zw;
		ins.updatedesc_yw = instance.updatedesc_yw;
		ins.updatedesc_ft = instance.updatedesc_ft;
		ins.releasetime = instance.releasetime;
		ins.form = instance.form;
		ins.status = instance.status;
		ins.iconurl = instance.iconurl;
		ins.url = instance.url;
		ins.md5 = instance.md5;
		// The icon array is shared, not cloned; with neither an icon nor a wrapper, the copy's
		// appIcon stays null.
		if(instance.appIcon != null)
			ins.appIcon = instance.appIcon;
		else if(instance.pluginWrapper != null)
			ins.appIcon = instance.pluginWrapper.getAppIcon();
		return ins;
	}
	
	/**
	 * Overwrites ins in place with the same fields that copy sets. It takes appIcon as is, even
	 * when null, with no wrapper fallback. ins keeps its own servicedesc texts, vip and
	 * pluginWrapper.
	 */
	public static void update(CarOwnerPluginItem ins, CarOwnerPluginItem instance) {
		ins.serviceid = instance.serviceid;
		ins.installtime = instance.installtime;
		ins.versionName = instance.versionName;
		ins.versionCode = instance.versionCode;
		ins.title_zw = instance.title_zw;
		ins.title_yw = instance.title_yw;
		ins.title_ft = instance.title_ft;
		ins.vendor_zw = instance.vendor_zw;
		ins.vendor_yw = instance.vendor_yw;
		ins.vendor_ft = instance.vendor_ft;
		ins.size = instance.size;
		ins.warning_zw = instance.warning_zw;
		ins.warning_yw = instance.warning_yw;
		ins.warning_ft = instance.warning_ft;
		ins.updatedesc_zw = instance.updatedesc_zw;
		ins.updatedesc_yw = instance.updatedesc_yw;
		ins.updatedesc_ft = instance.updatedesc_ft;
		ins.releasetime = instance.releasetime;
		ins.appIcon = instance.appIcon;
		ins.form = instance.form;
		ins.status = instance.status;
		ins.iconurl = instance.iconurl;
		ins.url = instance.url;
		ins.md5 = instance.md5;
	}

	public PluginWrapper getPluginWrapper() {
		return pluginWrapper;
	}

	public void setPluginWrapper(PluginWrapper pluginWrapper) {
		this.pluginWrapper = pluginWrapper;
	}

	
	/**
	 * Maps versionCode and versionName onto versioncode and versionname. The detail's description
	 * and usedesc texts stay null, and installtime, md5, icon bytes and the servicedesc texts have
	 * no counterpart there.
	 */
	public CarOwnerPluginDetail toCarOwnerPluginDetail() {
		CarOwnerPluginDetail detail = new CarOwnerPluginDetail();
		detail.form = this.form;
		detail.iconurl = this.iconurl;
		detail.releasetime = this.releasetime;
		detail.serviceid = this.serviceid;
		detail.size = this.size;
		detail.status = this.status;
		detail.title_ft = this.title_ft;
		detail.title_yw = this.title_yw;
		detail.title_zw = this.title_zw;
		detail.updatedesc_ft = this.updatedesc_ft;
		detail.updatedesc_yw = this.updatedesc_yw;
		detail.updatedesc_zw = this.updatedesc_zw;
		detail.url = this.url;
		detail.vendor_ft = this.vendor_ft;
		detail.vendor_yw = this.vendor_yw;
		detail.vendor_zw = this.vendor_zw;
		detail.versioncode = this.versionCode;
		detail.versionname = this.versionName;
		detail.warning_ft = this.warning_ft;
		detail.warning_yw = this.warning_yw;
		detail.warning_zw = this.warning_zw;
		return detail;
	}

	@Override
	public String toString() {
		// Prints every icon byte via Arrays.toString, so the string grows with the icon size; it
		// also includes the wrapper's string form, or null.
		return "CarOwnerPluginItem [pluginWrapper=" + pluginWrapper 
				+ ", installtime=" 
				+ installtime
				+ ", serviceid=" + serviceid + ", versionName=" + versionName
				+ ", versionCode=" + versionCode + ", title_zw=" + title_zw
				+ ", title_yw=" + title_yw + ", title_ft=" + title_ft
				+ ", vendor_zw=" + vendor_zw + ", vendor_yw=" + vendor_yw
				+ ", vendor_ft=" + vendor_ft + ", size=" + size
				+ ", warning_zw=" + warning_zw + ", warning_yw=" + warning_yw
				+ ", warning_ft=" + warning_ft + ", updatedesc_zw="
				+ updatedesc_zw + ", updatedesc_yw=" + updatedesc_yw
				+ ", updatedesc_ft=" + updatedesc_ft + ", servicedesc_zw="
				+ servicedesc_zw + ", servicedesc_yw=" + servicedesc_yw
				+ ", servicedesc_ft=" + servicedesc_ft + ", releasetime="
				+ releasetime + ", vip=" + vip + ", appIcon="
				+ Arrays.toString(appIcon) + ", form=" + form + ", status="
				+ status + ", iconurl=" + iconurl + ", url=" + url + ", md5="
				+ md5 + "]";
	}

	/** 需要状态种类 安装，卸载，升级
	 * 
	 *
	 */
	public static class PluginState {
		//安装
		public static int STATE_INSTALL = 0;
		//卸载
		public static int STATE_UNINSTALL = 1;
		//不适用
		public static int STATE_UNINSTALL_UNSUIT = 2;
		//更新
		public static int STATE_UPDATE = 3;
		//不适用
		public static int STATE_UPDATE_UNSUIT = 4;
		/**
		 * Codes run from 0 (install) to 7 (illegal) in declaration order; a new item's status
		 * starts at -1, which matches none of them.
		 */
		public static int STATE_UPDATE_NEED = 5;
		/*禁用*/
		public static int STATE_DISABLE = 6;
		/*非法状态*/
		public static int STATE_ILLEGAL = 7;
	}

}
