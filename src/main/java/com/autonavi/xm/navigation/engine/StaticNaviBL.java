package com.autonavi.xm.navigation.engine;

import android.content.Context;

import com.autonavi.xm.navigation.engine.dto.GAdareaList;
import com.autonavi.xm.navigation.engine.dto.GAdminCode;
import com.autonavi.xm.navigation.engine.dto.GDataDirInfo;
import com.autonavi.xm.navigation.engine.dto.GVersion;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GVersionID;

/**
 * 引擎基础方法的映射（单例），用于加载引擎库、获取版本号、检测数据文件等
 * 
 */
public class StaticNaviBL {
	private static StaticNaviBL mStaticNaviBL;

	/**
	 * 用于加载引擎依赖的库
	 */
	private static EngineLibsLoader mEngineLibsLoader;

	private StaticNaviBL() {

		// This calls a native method as a probe. An UnsatisfiedLinkError means the libraries are
		// not loaded yet.
		try {
		
			getEngineVersion();
		} catch (UnsatisfiedLinkError e) {
			// With a null context and path, the debug copy is skipped and only app and system
			// libraries are tried.
			loadEngineLibs(null, null);
		}
	
	}

	/**
	 * 获取当前StaticNaviBL实例
	 * 
	 * @return StaticNaviBL
	 */
	public final static synchronized StaticNaviBL getInstance() {
		// The method is synchronized, so concurrent first calls construct the instance only once.
		if (mStaticNaviBL == null) {
			mStaticNaviBL = new StaticNaviBL();
		}
		return mStaticNaviBL;
	}

	/**
	 * 用于加载引擎依赖的库
	 * 
	 * @param context
	 *            联系上下文
	 * @param debugLibsPath
	 *            调试引入的外部库路径,可以设置为null
	 */
	public static void loadEngineLibs(Context context, String debugLibsPath) {

		// There is one loader for the whole process. Its own flag stops reloading only after a
		// fully successful pass.
		if (mEngineLibsLoader == null) {
			mEngineLibsLoader = new EngineLibsLoader();
		}
		mEngineLibsLoader.load(context, debugLibsPath);
	}

	/**
	 * 检查行政区域包的状态
	 * 
	 * @param szPath
	 *            导航数据存放的根目录
	 * @param eCode
	 *            行政区域代码
	 * @param pbResult
	 *            行政区域包状态
	 * @return 返回状态
	 */
	public GStatus checkAdareaData(String szPath, GAdminCode eCode,
			boolean[] pbResult) {

		return NativeNaviMid.GDMID_CheckAdareaData(szPath, eCode, pbResult);
	}

	/**
	 * 查询数据包的状态
	 * @param szPath
	 * 		导航路径
	 * @param euCode
	 * 		行政编码
	 * @param pbResult
	 * @return GStatus
	 */
	public GStatus checkGlobalData(String szPath, GRegionCode euCode,
			boolean[] pbResult) {

		// The region's nativeValue is passed with 0 as the second GAdminCode field.
		return this.checkAdareaData(szPath,
				new GAdminCode(euCode.nativeValue, 0), pbResult);
	}

	/**
	 * 检查资源文件是否存在(图片)
	 * 
	 * @param szPath
	 *            导航数据存放的根目录
	 * @param pbResult
	 *            资源文件状态
	 * @return GStatus
	 */
	public GStatus checkResource(String szPath, boolean[] pbResult) {

		return NativeNaviMid.GDMID_CheckResource(szPath, pbResult);
	}

	/**
	 * 查询行政区域包的下载状态
	 * @param szPath
	 * 		路径
	 * @param iCode
	 * 		行政区域代码
	 * @param pbResult
	 * @return GStatus
	 */
	public GStatus getAdareaDataStatus(String szPath, int iCode,
			boolean[] pbResult) {

		return NativeNaviMid.GDMID_GetAdareaDataStatus(szPath, iCode, pbResult);
	}

	/**
	 * 获取已安装城市下的安装路径
	 * @param szPath			路径
	 * @param nStartPos			开始位置
	 * @param nExpectCount	预期数量
	 * @param infos
	 * @return GStatus
	 */
	public GStatus getAdareaDirList(String szPath, int nStartPos,
			int nExpectCount, GDataDirInfo[] infos) {

		return NativeNaviMid.GDMID_GetAdareaDirList(szPath, nStartPos,
				nExpectCount, infos);
	}

	/**
	 * 获取已安装的城市列表
	 * @param nStartPos					开始位置
	 * @param adareaList				地图列表
	 * @param nExpectCount				预期数量
	 * @return GStatus
	 */
	public GStatus getAdareaWithDataList(int nStartPos,
			GAdareaList[] adareaList, int nExpectCount) {

		return NativeNaviMid.GDMID_GetAdareaWithDataList(nStartPos,
				adareaList, nExpectCount);
	}
	
	
	/**
	 * 获取城市地图版本号
	 * @param path 	导航数据存放的根目录
	 * @param iCityCode 	城市代码
	 * @return        版本号不带”V“
	 */
	  public String getCityMapVersionWithoutV(String path, int iCityCode){

		    GStatus nRet;
		    GVersion[] vVersionInfo = new GVersion[1];
		    // The version ID is sent as an ordinal, so the GVersionID order must match the native
		    // numbering.
		    nRet = GStatus.valueOf(NativeNaviMid.native_GDMID_GetVersion(GVersionID.GVERSION_ID_DATA_CITY.ordinal(), iCityCode, path, vVersionInfo));
		    // The first two characters are dropped, so a 7-character version yields 5. A failed
		    // call or a length of 2 or less yields "".
		    if(nRet == GStatus.GD_ERR_OK && vVersionInfo[0] != null && vVersionInfo[0].szVersion != null && vVersionInfo[0].szVersion.length() > 2){
		    		return vVersionInfo[0].szVersion.substring(2); //版本号中含有‘v’字符，去除之
		    }
		    return "";
		  
	  }

	
	/**
	 * 获取引擎版本号
	 * @return  引擎版本号带”V“
	 */
	public GVersion getEngineVersion() {

		GVersion[] vVersion = new GVersion[1];
		// The status is ignored. The result is null when the native call leaves the slot unfilled.
		GStatus.valueOf(NativeNaviMid.native_GDMID_GetVersion(
				GVersionID.GVERSION_ID_NAVI_CORE.ordinal(), 0, null, vVersion));
		return vVersion[0];
	}

	public String getEngineVersionWithoutV() {

		GVersion version = this.getEngineVersion();
		// This uses the same rule as the city version: the first two characters are removed, and
		// "" is returned when the string is too short.
		if ((version != null) && (version.szVersion != null)
				&& version.szVersion.length() > 2) {

			return version.szVersion.substring(2); // 版本号中含有‘v’字符，去除之
		} else {
			return "";
		}
	}

	/**
	 * 获取地图版本号带”V“
	 * @param path 	导航数据存放的根目录
	 * @return		地图版本
	 */
	public GVersion getMapVersion(String path) {

	
		GVersion[] vVersion = new GVersion[1];
		// The status is ignored here too. The caller must handle a null GVersion.
		GStatus.valueOf(NativeNaviMid.native_GDMID_GetVersion(
				GVersionID.GVERSION_ID_DATA_GLOBAL.ordinal(), 0, path, vVersion));

		return vVersion[0];
	}

	/**
	 * 获取地图版本号无”V“
	 * @param szPath 	导航数据存放的根目录
	 * @return        版本号不带”V“
	 */
	public String getMapVersionWithoutV(String szPath) {
		
		GVersion mapVersion = this.getMapVersion(szPath);
		if ((mapVersion != null) && (mapVersion.szVersion != null)
				&& mapVersion.szVersion.length() > 2) {
			return mapVersion.szVersion.substring(2); // 版本号中含有‘v’字符，去除之
		} else {
			return "";
		}
	
	}

	/**
	 * 初始化数据,用于读取地图数据
	 * 
	 * @param szPath
	 *            导航数据存放的根目录
	 */
	public GStatus initData(String szPath) {
		return NativeNaviMid.GDMID_InitData(szPath);
	}

	
	/**
	 * 启用htm数据规格
	 * 
	 * @return 返回状态
	 */
	public GStatus setHTM() {
		// This writes 1 to G_POI_HTMUSED and converts the raw native result into a GStatus.
		return GStatus.valueOf(
				NativeNaviMid.native_GDMID_Configs_PutInt(
						GParam.G_POI_HTMUSED.nativeValue, 1));
	}

	/**
	 * 卸载MID模块,用于释放地图数据
	 */
	public GStatus uninitData() {
		return NativeNaviMid.GDMID_UninitData();
	}

}
