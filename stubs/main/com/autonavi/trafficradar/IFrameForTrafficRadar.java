/*
 * Stand-in for the traffic-radar library (com.autonavi.trafficradar), the maker's own native SDK,
 * which is not served. Written from its caller (plugin newrttc_v2.FrameForTrafficRadar): the
 * callbacks the library makes into the app (network requests, voice prompts, traffic panel).
 */
package com.autonavi.trafficradar;

public interface IFrameForTrafficRadar {
	void hideTrafficPanel();

	void netRequestHttp(int nRouteID, int nRequestID, int nHttyType, String strUrl, String strHead,
			byte[] btPostData, int nSize);

	void notifyTrafficRequestState(int nType, int nState);

	void playNaviSound(String strSound);

	void requestTrafficInfor();

	void showTrafficPanel(String strSound);
}
