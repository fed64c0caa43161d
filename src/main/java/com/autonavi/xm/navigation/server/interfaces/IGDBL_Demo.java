package com.autonavi.xm.navigation.server.interfaces;

import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.demo.GDemoJourneyList;
import com.autonavi.xm.navigation.server.demo.GDemoModelInfo;
import com.autonavi.xm.navigation.server.demo.GDemoModelList;

/**
 * 模拟导航接口<br>
 * 
 */
public interface IGDBL_Demo {
	/**
	 * 开始模拟导航
	 * 
	 * @param pStartModelDemoPara   模拟导航数据<br>
	 * @return GStatus对象
	 */
	GStatus GDBL_StartModelDemo(GDemoModelInfo pStartModelDemoPara);

	/**
	 * 停止模拟导航
	 * @return GStatus对象
	 */
	GStatus GDBL_StopModelDemo();

	/**
	 * 获取模拟导航路段信息
	 * 
	 * @param pDemoModelList		模拟导航路段信息<br>
	 * @param pnNumberOfDemoModel   路段个数
	 * @return GStatus对象
	 */
	GStatus GDBL_GetDemoModelList(GDemoModelList[] pDemoModelList, int[] pnNumberOfDemoModel);

	/**
	 * 加载模拟实景数据
	 * 
	 * @param iID 实景数据ID
	 * @return GStatus对象
	 */
	GStatus GDBL_LoadDemoJourney(int iID);

	/**
	 * 获取实景数据
	 * 
	 * @param pDemoJourneyList 实景数据列表
	 * @return GStatus对象
	 */
	GStatus GDBL_GetDemoJourneyList(GDemoJourneyList[] pDemoJourneyList);

	/**
	 * 返回正在进行模拟导航过程状态值
	 * @return GStatus对象
	 */
	GStatus GDBL_ModelDemoing();

	/**
	 * 停止实景导航
	 * @return GStatus对象
	 */
	GStatus GDBL_StopRouteDemo();
}
