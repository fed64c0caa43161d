package com.autonavi.xm.navigation.server.interfaces;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.GVersion;
import com.autonavi.xm.navigation.server.poi.GPoiBlCallback;

/**
 * 引擎管理接口<br>
 * 
 */
public interface IGDBL_Main {
	/**
	 * 注册回调函数
	 * 
	 * @param pStatusFun  回调函数
	 * @return GStatus对象
	 */
	GStatus GDBL_SetCallbackFun(GPoiBlCallback pStatusFun);

	/**
	 * 引擎初始化
	 * 
	 * @param szInitPara 引擎的相关目录<br>
	 * @return GStatus对象
	 */
	GStatus GDBL_Startup(String szInitPara);

	/**
	 * 引擎反初始化
	 * 
	 * @return GStatus对象
	 */
	GStatus GDBL_Cleanup();

	/**
	 * 转换坐标
	 * 
	 * @param pCoord 经纬度坐标
	 * @param pSpBuf  转换后的坐标
	 * @param cCoordType 坐标类型
	 * @return GStatus对象
	 */
	GStatus GDBL_GeoCoordToSP(GCoord pCoord, String[] pSpBuf, int cCoordType);

	/**
	 * 根据SP串获得经纬度坐标
	 * 
	 * @param szSPString SP串
	 * @param pCoord 转换后的坐标
	 * @return GStatus对象
	 */
	GStatus GDBL_SPToGeoCoord(String szSPString, GCoord[] pCoord);

	/**
	 * 获取地图版本信息
	 * 
	 * @param maudFilePath 地图maud文件目录
	 * @param verInfo 地图版本信息
	 * @return GStatus对象
	 */
	GStatus GDBL_GetMapVersion(String maudFilePath, GVersion[] verInfo);
}
