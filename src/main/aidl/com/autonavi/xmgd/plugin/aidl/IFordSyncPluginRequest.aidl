package com.autonavi.xmgd.plugin.aidl;

import com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse;

/**
 * Requests of the in-car sync plugin to the navigator (bound through PluginService with this
 * interface's name as the action). The int results are ResultCode ordinals; answers come back
 * through the IFordSyncPluginResponse given to setOnResponse. The order of the methods gives their
 * transaction codes.
 */
interface IFordSyncPluginRequest {
	String queryCallCenterParams();

	int requestEnterNavigator();

	int requestFavorite();

	int requestFinishNavi();

	int requestGuideInfo();

	int requestHistory();

	int requestLockNavi();

	int requestUnLockNavi();

	int requestNaviStatus();

	int requestNaviToCompany(int isSearchNow);

	int requestNaviToHome(int isSearchNow);

	int requestNaviToDest(String destName, int routeMode, int coordMode, int lon, int lat);

	int requestPlayTTS(String ttsContent);

	int requestSearch(String key);

	int setOnResponse(IFordSyncPluginResponse response);
}
