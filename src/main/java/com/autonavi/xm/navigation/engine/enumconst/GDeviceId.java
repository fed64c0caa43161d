/*
 * Four device identifier kinds by index; valueOf(int) bounds-checks against values().length,
 * returning GDEVICE_ID_IMEI for 3 and null for 4.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GDeviceId {
	GDEVICE_ID_GUID,		// GUID ID
	GDEVICE_ID_UUID,		// UUID ID
	GDEVICE_ID_SD,			// SD ID
	GDEVICE_ID_IMEI,		// 手机IMEI

	;
	
	public final static GDeviceId valueOf(int nIndex)
	{
		GDeviceId[] array = values();
		if (nIndex < 0 || nIndex >= array.length) {
			return null;
		} else {
			return array[nIndex];
		}
	}
	
}
