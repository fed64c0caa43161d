package com.autonavi.xm.navigation.engine;

import android.os.Looper;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.GParam;
import com.autonavi.xm.navigation.server.GRect;
import com.autonavi.xm.navigation.server.GSize;
import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.map.GPaletteList;
import com.autonavi.xm.navigation.server.map.GPriorityCategoryList;

/**
 * Config model
 * 
 */
public class GDBL_Config {
	/**
	 * Lazily created single instance; getInstance is synchronized so concurrent first calls cannot
	 * create two of them.
	 */
	private static GDBL_Config mGDBL_Config = null;

	private GDBL_Config() {
	}

	public static final synchronized GDBL_Config getInstance() {
		if (mGDBL_Config == null) {
			mGDBL_Config = new GDBL_Config();
		}
		return mGDBL_Config;
	}

	// Redraw the map after any setting has been changed
	private void handleConfigChanged(GParam key) {
		// The key is ignored, so every change, whatever setting it touches, triggers a full map
		// redraw.
		GDBL_Map.getInstance().drawMapView();
	}

	/**
	 * Holds no state of its own to start; always reports success.
	 */
	GStatus Startup(Looper looper) {
		return GStatus.GD_ERR_OK;
	}

	/**
	 * Nothing to release here; always reports success.
	 */
	GStatus Clearup() {
		return GStatus.GD_ERR_OK;
	}

	/**
	 * Get int property
	 * 
	 * @param nInfoType
	 *            Settings type
	 * @param nInfo
	 *            Return settings to value
	 * @return Success returns GD_ERR_OK
	 * @see PutInt(GParam nInfoType, int nInfo)
	 * @see GetBoolean, GetCoord, GetRect, GetSize
	 */
	public GStatus GDBL_GetInt(GParam nInfoType, int[] nInfo) {
		// The value comes back through the caller's array rather than the return value; only
		// GD_ERR_OK tells the caller it was filled.
		return NativeNaviMid.GDMID_Configs_GetInt(nInfoType, nInfo);
	}

	/**
	 * Get Boolean property
	 * 
	 * @param nInfoType
	 *            Settings type
	 * @param bInfo
	 *            Return settings to value
	 * @return Success returns GD_ERR_OK
	 * @see PutBoolean(GParam nInfoType, boolean bInfo)
	 * @see GetInt, GetCoord, GetRect, GetSize
	 */
	public GStatus GDBL_GetBoolean(GParam nInfoType, boolean[] bInfo) {
		return NativeNaviMid.GDMID_Configs_GetBoolean(nInfoType, bInfo);
	}

	/**
	 * @parm nInfoType Settings type
	 * @parm Coord Return settings to value
	 * @return Success returns GD_ERR_OK
	 * @see PutCoord
	 * @see GetInt, GetBoolean, GetRect, GetSize
	 */
	public GStatus GDBL_GetCoord(GParam nInfoType, GCoord[] Coord) {
		return NativeNaviMid.GDMID_Configs_GetCoord(nInfoType, Coord);
	}

	/**
	 * @parm nInfoType Settings type
	 * @parm Rect Return settings to value
	 * @return Success returns GD_ERR_OK
	 * @see PutRect
	 * @see GetInt, GetBoolean, GetCoord, GetSize
	 */
	public GStatus GDBL_GetRect(GParam nInfoType, GRect[] Rect) {
		return NativeNaviMid.GDMID_Configs_GetRect(nInfoType, Rect);
	}

	/**
	 * @parm nInfoType Settings type
	 * @parm Size Return settings to value
	 * @return Success returns GD_ERR_OK
	 * @see PutSize
	 * @see GetInt, GetBoolean, GetCoord, GetRect
	 */
	public GStatus GDBL_GetSize(GParam nInfoType, GSize[] Size) {
		return NativeNaviMid.GDMID_Configs_GetSize(nInfoType, Size);
	}

	/**
	 * @parm nInfoType Settings type
	 * @parm nInfo settings to int value
	 * @return Success returns GD_ERR_OK
	 * @see GetInt
	 * @see PutBoolean, PutCoord, PutRect, PutSize
	 */
	public GStatus GDBL_PutInt(GParam nInfoType, int nInfo) {
		GStatus status = null;

		// The engine stores the value; the redraw below follows so the map shows it.
		status = NativeNaviMid.GDMID_Configs_PutInt(nInfoType, nInfo);

		// The redraw runs whatever status the engine returned, failed writes included.
		handleConfigChanged(nInfoType);
		return status;
	}

	/**
	 * @parm nInfoType Settings type
	 * @parm nInfo settings to bool value
	 * @return Success returns GD_ERR_OK
	 * @see GetBoolean
	 * @see PutInt, PutCoord, PutRect, PutSize
	 */
	public GStatus GDBL_PutBoolean(GParam nInfoType, boolean bInfo) {
		GStatus status = null;

		status = NativeNaviMid.GDMID_Configs_PutBoolean(nInfoType, bInfo);

		handleConfigChanged(nInfoType);
		return status;
	}

	/**
	 * @parm nInfoType Settings type
	 * @parm Coord settings value
	 * @return Success returns GD_ERR_OK
	 * @see GetCoord
	 * @see PutInt, PutBoolean, PutRect, PutSize
	 */
	public GStatus GDBL_PutCoord(GParam nInfoType, GCoord Coord) {
		GStatus status = null;

		status = NativeNaviMid.GDMID_Configs_PutCoord(nInfoType, Coord);

		handleConfigChanged(nInfoType);
		return status;
	}

	/**
	 * @parm nInfoType Settings type
	 * @parm Rect settings value
	 * @return Success returns GD_ERR_OK
	 * @see GetRect
	 * @see PutInt, PutBoolean, PutCoord, PutSize
	 */
	public GStatus GDBL_PutRect(GParam nInfoType, GRect Rect) {
		GStatus status = null;

		status = NativeNaviMid.GDMID_Configs_PutRect(nInfoType, Rect);

		handleConfigChanged(nInfoType);
		return status;
	}

	/**
	 * @parm nInfoType Settings type
	 * @parm Size settings value
	 * @return Success returns GD_ERR_OK
	 * @see GetSize
	 * @see PutInt, PutBoolean, PutCoord, PutRect
	 */
	public GStatus GDBL_PutSize(GParam nInfoType, GSize Size) {
		GStatus status = null;

		status = NativeNaviMid.GDMID_Configs_PutSize(nInfoType, Size);

		handleConfigChanged(nInfoType);
		return status;
	}

	/**
	 * Save the user profile
	 * 
	 * @return Success returns GD_ERR_OK
	 */
	public GStatus GDBL_SaveUserConfig() {
		return NativeNaviMid.GDMID_SaveUserConfig();
	}

	/**
	 * isDay picks the day or the night palette.
	 */
	public GStatus GDBL_GetPaletteList(boolean isDay,
			GPaletteList[] GPaletteList) {
		// The list comes back through the caller's array.
		return NativeNaviMid.GDMID_GetPaletteList(isDay, GPaletteList);
	}

	public GStatus GDBL_GetPriorityCategoryList(
			GPriorityCategoryList[] GPriorityCategoryList) {
		return NativeNaviMid.GDMID_GetPriorityCategoryList(GPriorityCategoryList);
	}

	public GStatus GDBL_SetPriorityCategory(int[] GPriorityCategory,
			int GPriorityCategoryNums) {

		// Priorities are passed as a raw int array with an explicit count; unlike the Put methods,
		// no GParam key is supplied.
		GStatus status = NativeNaviMid.GDMID_SetPriorityCategory(
				GPriorityCategory, GPriorityCategoryNums);
		// G_MAP_POI_PRIORITY is passed only to match the handler's signature; the handler ignores
		// it and redraws anyway.
		handleConfigChanged(GParam.G_MAP_POI_PRIORITY);
		return status;

	}
}
