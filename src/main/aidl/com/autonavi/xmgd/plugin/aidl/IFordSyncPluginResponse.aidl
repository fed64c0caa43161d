package com.autonavi.xmgd.plugin.aidl;

/**
 * Answers of the navigator to the in-car sync plugin's requests (JSON texts), and its exit. The
 * order of the methods gives their transaction codes.
 */
interface IFordSyncPluginResponse {
	void notifyExitNavigator();

	void onResponseCompany(String result);

	void onResponseFavorite(String result);

	void onResponseFinishNavi();

	void onResponseGuideInfo(String result);

	void onResponseHistory(String result);

	void onResponseHome(String result);

	void onResponseNaviStatus(boolean isNavi, boolean isGuide);

	void onResponseNaviTo(boolean success);

	void onResponseSearch(String result);
}
