/*
 * Kinds of device identifier, identified by native ordinal.
 */
package com.autonavi.xm.navigation.server.map;

public enum GDeviceId
{
	GDEVICE_ID_GUID, // 设备ID类型---GUID
	GDEVICE_ID_UUID, // 设备ID类型---UUID
	GDEVICE_ID_SD, // 设备ID类型---SDID
	GDEVICE_ID_IMEI; // 设备ID类型---IMEI 唯一识别号

	/**
	 * Looks up by position: 3 gives GDEVICE_ID_IMEI, and out-of-range values give null.
	 */
	public static final GDeviceId valueOf(int nativeValue)
	{
		GDeviceId[] items = values();

		return (nativeValue >= 0 && nativeValue < items.length) ? items[nativeValue] : null;
	}
}
