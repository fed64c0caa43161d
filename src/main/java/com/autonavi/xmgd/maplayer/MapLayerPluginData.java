/*
 * Holds one map layer's metadata and state, for both local layers and downloadable plugins. Text
 * fields come in three variants: the list adapter shows the Zw fields for simplified Chinese, the
 * Ft fields for traditional Chinese or an hk country, and the Yw fields for anything else.
 */
package com.autonavi.xmgd.maplayer;

import android.graphics.Bitmap;

public class MapLayerPluginData {
	public int size;
	public String serviceId;
	public String vendorZw;
	public String vendorYw;
	public String vendorFt;
	public String titleZw;
	public String titleYw;
	public String titleFt;
	public String shortTitleZw;
	public String shortTitleYw;
	public String shortTitleFt;
	public String releaseTime;
	public String iconUrl;
	public String updateDescZw;
	public String updateDescYw;
	public String updateDescFt;
	public String warningZw;
	public String warningYw;
	public String warningFt;
	/**
	 * When true, the list shows localTitleRes as the title and bases its button on enabled rather
	 * than on status.
	 */
	public boolean isLocal;
	private Bitmap icon;
	/**
	 * Holds a MapLayerStatus value; 0 is stateNone.
	 */
	public int status = 0;
	public String downloadUrl;
	public boolean enabled;
	public int localTitleRes;
	public String versionName;
	public int versionCode;
	public String md5;
	public int order;
	public int category;

	/**
	 * Fills only the short titles, not the full ones; the adapter uses a short title whenever it
	 * is non-null.
	 */
	public void setBasicInfo(String serviceId, String szTitleYw,
			String szTitleZw, String szTitleFt, int order) {
		this.serviceId = serviceId;
		this.shortTitleZw = szTitleZw;
		this.shortTitleYw = szTitleYw;
		this.shortTitleFt = szTitleFt;
		this.order = order;
	}

	@Override
	public String toString() {
		return "MapLayerPluginData [ serviceid=" + serviceId + ", versionName="
				+ versionName + ", versionCode=" + versionCode + ", title_zw="
				+ titleZw + ", title_yw=" + titleYw + ", title_ft=" + titleFt
				+ ", vendor_zw=" + vendorZw + ", vendor_yw=" + vendorYw
				+ ", vendor_ft=" + vendorFt + ", size=" + size
				+ ", warning_zw=" + warningZw + ", warning_yw=" + warningYw
				+ ", warning_ft=" + warningFt + ", updatedesc_zw="
				+ updateDescZw + ", updatedesc_yw=" + updateDescYw
				+ ", updatedesc_ft=" + updateDescFt + ", releasetime="
				+ releaseTime + ", status=" + status + ", iconurl=" + iconUrl
				+ ", url=" + downloadUrl + "]";
	}

	/**
	 * Copies only download and display metadata. The short titles, isLocal, enabled,
	 * localTitleRes, md5, order and category of dest are left as they were, and the icon Bitmap
	 * reference is shared, not duplicated.
	 */
	public static void copyFrom(MapLayerPluginData dest, MapLayerPluginData src) {
		dest.serviceId = src.serviceId;
		dest.versionName = src.versionName;
		dest.versionCode = src.versionCode;
		dest.titleZw = src.titleZw;
		dest.titleYw = src.titleYw;
		dest.titleFt = src.titleFt;
		dest.vendorZw = src.vendorZw;
		dest.vendorYw = src.vendorYw;
		dest.vendorFt = src.vendorFt;
		dest.size = src.size;
		dest.warningZw = src.warningZw;
		dest.warningYw = src.warningYw;
		dest.warningFt = src.warningFt;
		dest.updateDescZw = src.updateDescZw;
		dest.updateDescYw = src.updateDescYw;
		dest.updateDescFt = src.updateDescFt;
		dest.releaseTime = src.releaseTime;
		dest.icon = src.icon;
		dest.status = src.status;
		dest.iconUrl = src.iconUrl;
		dest.downloadUrl = src.downloadUrl;
	}
}
