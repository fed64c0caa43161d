package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.server.GCountryAreaACode;
import com.autonavi.xm.navigation.server.GDataDirInfo;
import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.GVerCheckResult;
import com.autonavi.xm.navigation.server.GVersion;
import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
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
			GDBL_IsGlobalDataAvailable("/sdcard/autonavidata60",
					strResult);
		} catch (UnsatisfiedLinkError uerr) {
			// Reached only when the native libraries are not linked yet; this loads them before
			// any other call in this class.
			StaticNaviBL.loadEngineLibs(null, null);
		}
	}

	/**
	 * Lists the installed area folders; each entry gets accuType as its directory type and
	 * nFilter as its delete flag, and nDirNum[0] the number of entries filled.
	 */
	public GStatus GDBL_GetAdareaDirList(String strPath, int accuType,
			GDataDirInfo pDirInfo[], int nFilter, int[] nDirNum) {
		com.autonavi.xm.navigation.engine.dto.GDataDirInfo[] dirs =
				new com.autonavi.xm.navigation.engine.dto.GDataDirInfo[pDirInfo.length];
		GStatus status = GStatus.valueOf(StaticNaviBL.getInstance()
				.getAdareaDirList(strPath, 0, dirs.length, dirs).nativeValue);
		int n = 0;
		for (int i = 0; i < dirs.length; i++) {
			if (dirs[i] != null) {
				pDirInfo[n++] = new GDataDirInfo(accuType, nFilter, dirs[i].szDir);
			}
		}
		nDirNum[0] = n;
		return status;
	}

	/**
	 * accuType is the admin code of the area asked about.
	 */
	public GStatus GDBL_GetAdareaDataFlag(String strPath, int accuType,
			boolean[] bFlag) {
		return GStatus.valueOf(StaticNaviBL.getInstance()
				.getAdareaDataStatus(strPath, accuType, bFlag).nativeValue);
	}

	/**
	 * The global data is the mainland China area package.
	 */
	public GStatus GDBL_IsGlobalDataAvailable(String strPath, boolean[] bFlag) {
		return GStatus.valueOf(StaticNaviBL.getInstance().checkGlobalData(strPath,
				GRegionCode.eREGION_CODE_CHN, bFlag).nativeValue);
	}

	/**
	 * The two ints are the x and y of the point asked about.
	 */
	public GStatus GDBL_GetCountryAreaCode(int nAreaID, int nCountryID,
			GCountryAreaACode[] areaACode) {
		int[] code = new int[1];
		GStatus status = GStatus.valueOf(NativeNaviMid
				.native_GDMID_GetCountryAreaCode(nAreaID, nCountryID, code));
		if (status == GStatus.GD_ERR_OK) {
			areaACode[0] = GCountryAreaACode.valueOf(code[0]);
		}
		return status;
	}

	public GVerCheckResult engineMapVerCompare(GVersion ver1, GVersion ver2) {		
		GVerCheckResult[] gVerCheckResult = new GVerCheckResult[1];
		// Any engine failure is reported as GVERSION_OLDER, so callers cannot tell an error from
		// an older version.
		if (GStatus.GD_ERR_OK == compareVersions(ver1, ver2, gVerCheckResult))
			return gVerCheckResult[0];
		else
			return GVerCheckResult.GVERSION_OLDER;
	}

	/**
	 * Compares the four version numbers in order: the map version ver2 against the engine
	 * version ver1 (older, same or newer).
	 */
	private GStatus compareVersions(GVersion ver1, GVersion ver2, GVerCheckResult[] result) {
		if (ver1 == null || ver2 == null) {
			return GStatus.GD_ERR_INVALID_PARAM;
		}
		int[] a = { ver1.nData1, ver1.nData2, ver1.nData3, ver1.nData4 };
		int[] b = { ver2.nData1, ver2.nData2, ver2.nData3, ver2.nData4 };
		result[0] = GVerCheckResult.GVERSION_SAME;
		for (int i = 0; i < a.length; i++) {
			if (b[i] != a[i]) {
				result[0] = b[i] < a[i] ? GVerCheckResult.GVERSION_OLDER : GVerCheckResult.GVERSION_NEWER;
				break;
			}
		}
		return GStatus.GD_ERR_OK;
	}

	/**
	 * The engine's version in the older GVersion form; GD_ERR_NO_DATA when it gives none.
	 */
	private GStatus getEngineVersion(GVersion[] version) {
		return toOldVersion(StaticNaviBL.getInstance().getEngineVersion(), version);
	}

	/**
	 * The version of the map data under szDataDir in the older GVersion form.
	 */
	private GStatus getMapVersion(String szDataDir, GVersion[] version) {
		return toOldVersion(StaticNaviBL.getInstance().getMapVersion(szDataDir), version);
	}

	private GStatus toOldVersion(com.autonavi.xm.navigation.engine.dto.GVersion v, GVersion[] version) {
		if (v == null || v.szVersion == null) {
			return GStatus.GD_ERR_NO_DATA;
		}
		version[0] = new GVersion((short) v.nData1, (short) v.nData2, (short) v.nData3,
				(short) v.nData4, v.szVersion);
		return GStatus.GD_ERR_OK;
	}

	public GVersion getEngineVersionWithGVersion() {
		GVersion[] strResult = new GVersion[1];

		// Returns null when the engine cannot report its version.
		if (GStatus.GD_ERR_OK == getEngineVersion(strResult))
			return strResult[0];
		else
			return null;
	}

	public String getEngineVersion() {
		GVersion[] strResult = new GVersion[1];

		if (GStatus.GD_ERR_OK == getEngineVersion(strResult))
			return strResult[0].szVersion;
		else
			return null;
	}

	public GVersion getDataVersionWithGVersion() {
		GVersion[] strResult = new GVersion[1];
		
		// The main map data version is read from the "data/" directory under NAVIDATA.
		if (GStatus.GD_ERR_OK == getMapVersion(
				NaviApplication.NAVIDATA + "data/", strResult)) {
			return strResult[0];
		} else {
			return null;
		}
	}	
		
	public String getDataVersion() {
		GVersion[] strResult = new GVersion[1];

		if (GStatus.GD_ERR_OK == getMapVersion(
				NaviApplication.NAVIDATA + "data/", strResult)) {
			return strResult[0].szVersion;
		} else {
			return null;
		}
	}
	
	public String getTWDataVersion() {
		GVersion[] strResult = new GVersion[1];

		// The Taiwan data has its own directory and so its own version.
		if (GStatus.GD_ERR_OK == getMapVersion(
				NaviApplication.NAVIDATA + "taiwan/data/", strResult)) {
			return strResult[0].szVersion;
		} else {
			return null;
		}
	}

	public String getDataVersionWithoutV() {
		GVersion[] strResult = new GVersion[1];

		if (GStatus.GD_ERR_OK == getMapVersion(
				NaviApplication.NAVIDATA + "data/", strResult)) {
			// Drops the first two characters of the version string; a version shorter than two
			// characters throws StringIndexOutOfBoundsException. Failure yields "" here, not null.
			return strResult[0].szVersion.substring(2);
		} else {
			return "";
		}
	}
}
