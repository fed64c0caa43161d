package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.server.GCountryAreaACode;
import com.autonavi.xm.navigation.server.GDataDirInfo;
import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.GVerCheckResult;
import com.autonavi.xm.navigation.server.GVersion;
import com.autonavi.xmgd.application.NaviApplication;

public class GDBL_EngineUnrelated {
	private static GDBL_EngineUnrelated mGDBL_EngineUnrelated = null;

	/**
	 * Lazily created single instance; synchronized so concurrent first calls share one object.
	 */
	public final static synchronized GDBL_EngineUnrelated getInstance() {
		if (mGDBL_EngineUnrelated == null) {
			mGDBL_EngineUnrelated = new GDBL_EngineUnrelated();
		}
		return mGDBL_EngineUnrelated;
	}

	private GDBL_EngineUnrelated() {
		// Probe a native call; load the native libraries if they are not linked yet
		try {

			// The probe result is discarded; the call only tests whether the native methods are
			// linked.
			boolean[] strResult = new boolean[1];
			NativeNaviMid.GDMID_IsGlobalDataAvailable("/sdcard/autonavidata60",
					strResult);
		} catch (UnsatisfiedLinkError uerr) {
			// Reached only when the native libraries are not linked yet; this loads them before
			// any other call in this class.
			NativeNaviMid.load(null, null);
		}
	}

	public GStatus GDBL_GetAdareaDirList(String strPath, int accuType,
			GDataDirInfo pDirInfo[], int nFilter, int[] nDirNum) {
		return NativeNaviMid.GDMID_GetAdareaDirList(strPath, accuType, pDirInfo,
				nFilter, nDirNum);
	}

	public GStatus GDBL_GetAdareaDataFlag(String strPath, int accuType,
			boolean[] bFlag) {
		return NativeNaviMid.GDMID_GetAdareaDataFlag(strPath, accuType, bFlag);
	}

	public GStatus GDBL_IsGlobalDataAvailable(String strPath, boolean[] bFlag) {
		return NativeNaviMid.GDMID_IsGlobalDataAvailable(strPath, bFlag);
	}

	public GStatus GDBL_GetCountryAreaCode(int nAreaID, int nCountryID,
			GCountryAreaACode[] areaACode) {
		return NativeNaviMid
				.GDMID_GetCountryAreaCode(nAreaID, nCountryID, areaACode);
	}

	public GVerCheckResult engineMapVerCompare(GVersion ver1, GVersion ver2) {		
		GVerCheckResult[] gVerCheckResult = new GVerCheckResult[1];
		// Any engine failure is reported as GVERSION_OLDER, so callers cannot tell an error from
		// an older version.
		if (GStatus.GD_ERR_OK == GDBL_Main.getInstance()
				.GDBL_EngineMapVerCompare(ver1, ver2, gVerCheckResult))
			return gVerCheckResult[0];
		else
			return GVerCheckResult.GVERSION_OLDER;
	}

	public GVersion getEngineVersionWithGVersion() {
		GVersion[] strResult = new GVersion[1];

		// Returns null when the engine cannot report its version.
		if (GStatus.GD_ERR_OK == GDBL_Main.getInstance().GDBL_GetEngineVersion(strResult))
			return strResult[0];
		else
			return null;
	}

	public String getEngineVersion() {
		GVersion[] strResult = new GVersion[1];

		if (GStatus.GD_ERR_OK == GDBL_Main.getInstance().GDBL_GetEngineVersion(strResult))
			return strResult[0].szVersion;
		else
			return null;
	}

	public GVersion getDataVersionWithGVersion() {
		GVersion[] strResult = new GVersion[1];
		
		// The main map data version is read from the "data/" directory under NAVIDATA.
		if (GStatus.GD_ERR_OK == GDBL_Main.getInstance().GDBL_GetMapVersion(
				NaviApplication.NAVIDATA + "data/", strResult)) {
			return strResult[0];
		} else {
			return null;
		}
	}	
		
	public String getDataVersion() {
		GVersion[] strResult = new GVersion[1];

		if (GStatus.GD_ERR_OK == GDBL_Main.getInstance().GDBL_GetMapVersion(
				NaviApplication.NAVIDATA + "data/", strResult)) {
			return strResult[0].szVersion;
		} else {
			return null;
		}
	}
	
	public String getTWDataVersion() {
		GVersion[] strResult = new GVersion[1];

		// The Taiwan data has its own directory and so its own version.
		if (GStatus.GD_ERR_OK == GDBL_Main.getInstance().GDBL_GetMapVersion(
				NaviApplication.NAVIDATA + "taiwan/data/", strResult)) {
			return strResult[0].szVersion;
		} else {
			return null;
		}
	}

	public String getDataVersionWithoutV() {
		GVersion[] strResult = new GVersion[1];

		if (GStatus.GD_ERR_OK == GDBL_Main.getInstance().GDBL_GetMapVersion(
				NaviApplication.NAVIDATA + "data/", strResult)) {
			// Drops the first two characters of the version string; a version shorter than two
			// characters throws StringIndexOutOfBoundsException. Failure yields "" here, not null.
			return strResult[0].szVersion.substring(2);
		} else {
			return "";
		}
	}
}
