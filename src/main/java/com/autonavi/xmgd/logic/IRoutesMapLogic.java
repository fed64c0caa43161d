package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.guide.GGuideRoadList;
import com.autonavi.xm.navigation.server.guide.GPathStatisticList;

/**
 * Logic behind route management: comparing planned routes by index, switching the route rule,
 * avoiding the current road section, and the countdown that hides the junction close-up.
 */
public interface IRoutesMapLogic extends ILogic {
	
	/**
	 * showAvoidConfirmDlg asks the view for the avoid confirmation; doRealAvoid returns a GStatus.
	 */
	public interface IRouteMapLogicCallBack extends ILogicCallback{
		
		/**
		 * 更新界面 ,所有与路线管理相关的View
		 * @param void
		 * @return void
		 */
		void updateViews();
		
		/**
		 * 路口放大图正在倒计时 
		 * @param int nTimeOut
		 * @return void 
		 */
		void onCounting(int nTimeOut);
		
		/**
		 * 路口放大图时间到 ,隐藏放大图 
		 * @param void
		 * @return void 
		 */
		void onCountTimeOut();
		
		/**
		 * 导航路线策略改变 
		 * @param int nRule
		 * @return void 
		 */
		void onRuleChanged(int nRule);
		
		/**
		 * 弹出回避路况对话框 
		 * @param void
		 * @return void 
		 */
		void showAvoidConfirmDlg();
	}


	/**
	 * 回避当前路段
	 * @param nRouteIndex
	 *            路线索引
	 * @return void
	 */
	void doAvoid(int nRouteIndex);

	/**
	 * 切换导航路线策略
	 * @param nNewRule 新的导航路线策略
	 * @return void
	 */
	void doChangeRule(int nNewRule);

	/**
	 * 真正的回避当前路段
	 * @return GStatus
	 */
	GStatus doRealAvoid();

	/**
	 * 进入“路线管理”界面
	 * @param isForWayNav
	 * @return void
	 */
	void enterRoutesManage(boolean isForWayNav);
	
	/**
	 * 结束“路线管理”界面 
	 * @param void
	 * @return void
	 */
	void exitRoutesManage();
	
	/**
	 * @param void
	 * @return boolean 正在倒计时
	 */
	boolean isCounting();
	
	/**
	 * @param void
	 * @return boolean “路线管理”正显示
	 */
	boolean isInRoutesManage();
	
	/**
	 * @param void
	 * @return int 当前规划路线的索引
	 */
	int getCurrentIndex();

	/**
	 * @param void
	 * @return int 当前策略
	 */
	int getCurrentRuleValue();
	
	/**
	 * @param void
	 * @return GGuideRoadList 当前诱导路网
	 */
	GGuideRoadList getGuideRoadList();
	
	/**
	 * @param void
	 * @return GPathStatisticList 统计信息
	 */
	GPathStatisticList getPathStatisticList();
	
	/**
	 * @param void
	 * @return boolean 是否需要倒计时
	 */
	boolean shouldCount();

	/**
	 * 开始一次放大图倒计时 
	 * @param void 
	 * @return void 
	 */
	void startCount();
	
	/**
	 * 结束放大图倒计时 
	 * @param void 
	 * @return void 
	 */
	void stopCount();

	/**
	 * 更新路线 
	 * @param statisticList
	 * @param guideRoadList
	 */
	void updateRoutesInfo(GPathStatisticList statisticList,GGuideRoadList guideRoadList);
	
}
