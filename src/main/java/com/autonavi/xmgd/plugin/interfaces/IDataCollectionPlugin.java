package com.autonavi.xmgd.plugin.interfaces;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives collected data as a Bundle and can open its own collection screen on top of a host
 * Activity.
 */
public interface IDataCollectionPlugin extends IPlugin {
	/**
	 * 数据采集信息接口
	 * information of Data collection  
	 * @param info
	 */
	public void dataCollectInfo(Bundle info);
	
	
	/**
	 * 在此接口中显示数据采集界面
	 * Show the Data collection interface
	 * @param parant
	 * @param param
	 */
	public void startDataCollectionUI(Activity parant,Bundle param);
}
