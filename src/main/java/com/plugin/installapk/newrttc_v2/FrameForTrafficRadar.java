/*
 * Connects the traffic radar engine's frame callbacks to the plugin. Each HTTP request the engine
 * asks for runs on a new HttpRequest thread, which returns the reply to the same TrafficRadar and
 * reports to the init callback. Sound text goes out through the broadcast callback, and panel and
 * request-state notifications are ignored.
 */
package com.plugin.installapk.newrttc_v2;

import com.autonavi.trafficradar.IFrameForTrafficRadar;
import com.autonavi.trafficradar.TrafficRadar;
import com.autonavi.xmgd.utility.Tool;

public class FrameForTrafficRadar implements IFrameForTrafficRadar {

	/**
	 * The engine instance that each HttpRequest returns its replies to.
	 */
	private TrafficRadar m_stTrafficRadar = null;
	private IFrameForTrafficRadarCallBack mRealTrafficService;
	private NewRttcInstance.InitCallBack mInitCallBack;

	public FrameForTrafficRadar(
			IFrameForTrafficRadarCallBack mRealTrafficService,
			TrafficRadar m_stTrafficRadar, NewRttcInstance.InitCallBack mInitCallBack) {
		this.mRealTrafficService = mRealTrafficService;
		this.m_stTrafficRadar = m_stTrafficRadar;
		this.mInitCallBack = mInitCallBack;
	}

	@Override
	public void hideTrafficPanel() {

	}

	@Override
	public void netRequestHttp(int nRouteID, int nRequestID, int nHttyType,
			String strUrl, String strHead, byte[] btPostData, int nSize) {
		if (Tool.LOG)
			Tool.LOG_D("autonavi.chz", "[netRequestHttp]  =" + strUrl);

		// Each request gets its own thread. The request id is what HttpRequest uses to hand data
		// and state back to the engine.
		HttpRequest httpRequest = new HttpRequest(m_stTrafficRadar, nRequestID,
				nHttyType, strUrl, strHead, btPostData, nSize, mInitCallBack);

		httpRequest.start();
		httpRequest.getState();
		return;
	}

	@Override
	public void notifyTrafficRequestState(int nType, int nState) {
	}

	@Override
	public void playNaviSound(String strSound) {
		// The text goes to the service callback given at construction.
		mRealTrafficService.sendBroadcast(strSound);
	}

	@Override
	public void requestTrafficInfor() {
		// Asks the engine for traffic with a first argument of 0 and a new one-element coordinate
		// array.
		double[] mWorldCoordinate = new double[1];
		m_stTrafficRadar.requestTrafficRadar(0, mWorldCoordinate);
	}

	@Override
	public void showTrafficPanel(String strSound) {

	}

	public void showTrafficPanel(int type, byte[] data) {

	}

	/**
	 * Lets the owning service turn sound text into a broadcast.
	 */
	public interface IFrameForTrafficRadarCallBack {
		public void sendBroadcast(String playTtsContent);
	}

}
