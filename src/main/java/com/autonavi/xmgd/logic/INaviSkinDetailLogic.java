package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.skin.SkinPluginData;

/**
 * Logic for one skin's detail and its file download. Results come back through
 * INaviSkinDetailLogicCallback.
 */
public interface INaviSkinDetailLogic extends ILogic {
	
	public interface INaviSkinDetailLogicCallback extends ILogicCallback{
		/**
		 * skin detail info got
		 * @param SkinPluginData info
		 * @return void 
		 */
		void onGetPluginDetail(SkinPluginData info);
		
		/**
		 * error while get skin detail
		 * @param status error status
		 * @param msg error msg
		 * @return void 
		 */
		void onGetPluginDetailError(String status,String msg);
		
		/**
		 * Called once the icon and each of the two preview images have been fetched for info.
		 */
		void onGetIconFinish(SkinPluginData info);
		void onGetPreview1Finish(SkinPluginData info);
		void onGetPreview2Finish(SkinPluginData info);
		
		/**
		 * 下载线程启动前准备 ；更新UI 
		 * 
		 * @param void
		 * @return void
		 */
		void onFileDownloadPreExecute();
		
		/**
		 * 下载线程结束 ,更新UI 
		 *
		 * @param int result
		 * @return void 
		 */
		void onFileDownloadFisish(int result);
		
		/**
		 * 下载线程响应 ,更新UI 
		 * 
		 * @param int current,int total
		 * @return void 
		 */
		void onFileDownloadUpdates(int current,int total);
		
		/**
		 * 下载取消后,更新UI 
		 * 
		 * @param void
		 * @return void 
		 */
		void onFileDownloadCancelled();
		
		/**
		 * 获取皮肤详情的错误码
		 */
		public static final String ErrorCode_PLUGIN_DETAIL_Parse	= "8201";
		/**
		 * The codes are strings, the same type as the status argument of onGetPluginDetailError.
		 */
		public static final String ErrorCode_PLUGIN_DETAIL_Timeout	= "8202";
		public static final String ErrorCode_PLUGIN_DETAIL_Exception= "8203";
	}
	
	
	/**
	 * get skin detail
	 * @return  flag of success
	 */
	boolean reuqestDetail();
	
	/**
	 * @return  flag of downloading
	 */
	boolean isDownLoading();
	
	/**
	 * @return  flag of downloading stopped
	 */
	boolean stopDownloadTask();
	
	/**
	 * @return  flag of downloading started
	 */
	boolean startDownloadTask();
	
	/**
	 * @return  SkinPluginData
	 */
	SkinPluginData getSkinPluginData();
	
	/**
	 * @return void
	 */
	void setSkinPluginData(SkinPluginData skinPluginData);
	
	/**
	 * @return  flag of getting skin detail finished
	 */
	boolean isGetDetailFinished();
}
