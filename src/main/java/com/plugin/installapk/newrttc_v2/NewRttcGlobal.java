/*
 * Holds two process-wide flags in one lazily created instance, plus constants for fetch modes,
 * broadcast actions, extra keys and the number of GPS points sampled. Readers and writers of the
 * flags must all go through createRealTrafficGlobal to see the same values.
 */
package com.plugin.installapk.newrttc_v2;

/**
 * Constants shared across the plugin, and its one instance that holds whether the service runs and
 * whether traffic is fetched automatically. Action strings and key names must match on the sending
 * and receiving sides, so changing one alone breaks the match.
 */
public class NewRttcGlobal {
	private static NewRttcGlobal realTrafficGlobal;
	/**
	 * Both flags start false and change only through their setters.
	 */
	private boolean serviceState = false;
	private boolean autoState = false;

	/**
	 * The first call creates the instance, and later calls return that same one.
	 */
	public static NewRttcGlobal createRealTrafficGlobal() {
		if (realTrafficGlobal == null) {
			realTrafficGlobal = new NewRttcGlobal();
		}
		return realTrafficGlobal;
	}

	public boolean isServiceState() {
		return serviceState;
	}

	public void setServiceState(boolean serviceState) {
		this.serviceState = serviceState;
	}

	public boolean isAutoState() {
		return autoState;
	}

	public void setAutoState(boolean autoState) {
		this.autoState = autoState;
	}

	public static final int REALTRAFFIC_ROUND = 0;// 自动获取实况
	public static final int REALTRAFFIC_HAND_MOVEMENT = 1;// 手动获取实况
	/**
	 * LocationOperation collects this many fixes before asking for traffic ahead, and sizes its
	 * buffer at twice this for the lon/lat pairs.
	 */
	public static final int POINT_NUM = 4;
	public static final String REALTRAFFIC_TYPE = "real_traffic_type";
	public static final String REALTRAFFIC_IF_START = "real_traffic_if_start";
	public static final String REALTRAFFIC_START = "com.plugin.installapk.realtraffic.start";
	public static final String REALTRAFFIC_STOP = "com.plugin.installapk.realtraffic.stop";
	public static final String REALTRAFFIC_MANUAL_GET_CONTENT = "com.plugin.installapk.realtraffic.manualgetcontent";
	public static final String REALTRAFFIC_STATE = "com.plugin.installapk.realtraffic.state";
	public static final String REALTRAFFIC_REMOVE_AUTO_GET_CONTENT = "com.plugin.installapk.realtraffic.removeautogetcontent";
	public static final String REALTRAFFIC_AUTO_GET_CONTENT = "com.plugin.installapk.realtraffic.autogetcontent";
	public static final String REALTRAFFIC_SET_REQUEST_FREQ = "com.plugin.installapk.realtraffic.setrequestfreq";
	/**
	 * Extra key for the request frequency sent with the set-frequency action.
	 */
	public static final String REALTRAFFIC_REQUEST_FRED = "request_fred";
	public static final String REALTRAFFIC_GPS_INFO = "gps_info";

	public static final String REALTRAFFIC_CONTENT = "real_traffic_content";
	public static final String REALTRAFFIC_SERVICE_ACTION = "com.plugin.installapk.realtraffic.action_service";
	
	/**
	 * Action and extra key pair for a text-to-speech request.
	 */
	public static final String PLUGIN_ACTION_PLAY_TTS = "com.plugin.action.play_tts";
	public static final String PLAY_TTS_CONTENT = "plugin_playtts_content";
	
	/**
	 * Extra keys for a latitude and longitude pair.
	 */
	public static final String LAT = "lat";
	public static final String LON = "lon";
	
	/**
	 * Action and extra key for updating the manual button.
	 */
	public static final String REALTRAFFIC_UPDATE_MANUAL_BTN = "com.plugin.installapk.realtraffic.updatebtn";
	public static final String UPDATE_MANUAL_BTN_KEY = "update_manual_button";
	public static final String UP_TEXT_DATE = "com.plugin.installapk.realtraffic.uptextdate";
	
}
