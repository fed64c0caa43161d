package com.autonavi.xm.navigation.server.interfaces;

import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.guide.GJourneyPointType;
import com.autonavi.xm.navigation.server.guide.GManeuverInfo;
import com.autonavi.xm.navigation.server.guide.GPathStatisticList;
import com.autonavi.xm.navigation.server.map.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GPoi;

/**
 * 导航接口<br>
 */
public interface IGDBL_Guide {

	/**
	 * 添加途经点
	 * @param iJourneyIndex 途经点序号
	 * @param pJourneyPoint 途经点
	 * @return GStatus对象
	 */
	GStatus GDBL_AddJourneyPoint(GJourneyPointType iJourneyIndex, GPoi pJourneyPoint);

	/**
	 * 删除途经点
	 * @param iJourneyIndex 途经点序号
	 * @return GStatus对象
	 */
	GStatus GDBL_DelJourneyPoint(GJourneyPointType iJourneyIndex);

	/**
	 * 请求计算路线
	 * @param bTMCUpdate 路径是否采用TMC计算。true:采用TMC计算
	 * @return GStatus对象
	 */
	GStatus GDBL_StartRouteCalculation(boolean bTMCUpdate);

	/**
	 * 放弃路线计算
	 * @return GStatus对象
	 */
	GStatus GDBL_AbortRouteCalculation();

	/**
	 * 开启导航，在路径计算结束后，开始导航，返回完整的机动点信息<br>
	 * 需要计算路径成功后，才能进行导航
	 * @return GStatus对象
	 */
	GStatus GDBL_StartGuidance();

	/**
	 * 停止导航
	 * @return GStatus对象
	 */
	GStatus GDBL_StopGuidance();

	/**
	 * 选择路线
	 * 
	 * @param iRouteIndex 路线索引
	 * @return GStatus对象
	 */
	GStatus GDBL_SelectRoute(int iRouteIndex);

	/**
	 * 模拟导航
	 * @return GStatus对象
	 */
	GStatus GDBL_StartDemo();

	/**
	 * 停止模拟导航
	 * @return GStatus对象
	 */
	GStatus GDBL_StopDemo();


	/**
	 * 正在模拟导航，返回模拟导航过程状态值
	 * @return GStatus对象
	 */
	GStatus GDBL_Demoing();

	/**
	 * 获取机动点信息<br>
	 * 如GDBL_StartGuidance()函数没有调用或调用失败，返回0
	 * @param  pManeuverInfo  机动点信息
	 * @return GStatus对象
	 */
	GStatus GDBL_GetManeuverInfo(GManeuverInfo[] pManeuverInfo);

	/**
	 * 返回全行程统计信息(包括剩余距离和总距离的统计)
	 * @param  bTotal  全程统计
	 * @param  bLeft   剩余统计
	 * @param  pStat   全程信息
	 * @return GStatus对象
	 */
	public GStatus GDBL_GetPathStatisticInfo(boolean bTotal, boolean bLeft, GPathStatisticList[] pStat);

	/**
	 * 返回指定的某个途经点	
	 * @param  point  途经点
	 * @return GStatus对象
	 */
	GStatus GDBL_GetJourneyPoint(GPoi[] point);

	/**
	 * 获取机动点ICON
	 * @param  iConMode  机动点模式
	 * @param  pBitmap   机动点图标
	 * @return GStatus对象
	 */
	GStatus GDBL_GetTurnIcon(int iConMode, GBitmap[] pBitmap);

}
