package com.autonavi.xmgd.navconfig;

import com.autonavi.xmgd.utility.UrlTool;

/**
 * Addresses of the online services. Every address is the server base plus the path of its
 * service; the base comes from the system property "navi.server.base" (e.g.
 * "http://127.0.0.1:8080"), which runs and tests set, and is the loopback address when it isn't set.
 * A url.txt in the data folder may then replace single addresses (see UrlTool).
 */
public class ServerUrls {

	/** System property holding the server base address. */
	public static final String SERVER_BASE_PROPERTY = "navi.server.base";
	/** Base address when the property isn't set. */
	public static final String DEFAULT_SERVER_BASE = "http://127.0.0.1:8080";

	public static String serviceItemUrl;
	public static String defaultUrl;
	public static String mapUpdateUrl;
	public static String feedbackUrl;
	public static String logUrl;
	public static String apkVersionUrl;
	public static String serviceSearchUrlAlt;
	public static String syncDataUrl;
	public static String userUrl;
	public static String ownerServiceUrl;
	public static String weatherUrl;
	public static String wsUrl;
	public static String redirectUrl;
	public static String webUrl;
	public static String historyRoadUrl;
	public static String routeSearchUrl;
	public static String serviceSearchUrl;
	public static String avoidUrl;
	public static String routeWeatherUrl;
	public static String mileageUrl;
	public static String shortUrl;
	public static String driverSkillsUrl;
	public static String trajectoryUrl;
	public static String registerUrl;
	public static String loginUrl;
	public static String loginStatusUrl;
	public static String nicknameUrl;
	public static String logoutUrl;
	public static String pwdResetUrl;
	public static String bindPhoneUrl;
	public static String headerImgUrl;
	public static String clientValidateUrl;
	public static String verifyCodeUrl;
	public static String switchControlUrl;
	public static String poiSearchUrl;

	static {
		setServerBase(getServerBase());
	}

	/**
	 * The base address from the system property, without a trailing "/".
	 */
	public static String getServerBase() {
		String base = System.getProperty(SERVER_BASE_PROPERTY);
		if (base == null || base.trim().length() == 0) {
			base = DEFAULT_SERVER_BASE;
		}
		base = base.trim();
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base;
	}

	/**
	 * Sets every address from base.
	 */
	static void setServerBase(String base) {
		serviceItemUrl = base + "/nis/serviceitem";
		defaultUrl = base + "/APS/r";
		mapUpdateUrl = base + "/nis/dataupdate";
		feedbackUrl = base + "/nis/feedback";
		logUrl = base + "/nis/statistics";
		apkVersionUrl = base + "/nis/apkversion";
		serviceSearchUrlAlt = base + "/nis/netsearch";
		syncDataUrl = base + "/nis/syncdata";
		userUrl = base + "/nis/auth";
		ownerServiceUrl = base + "/nis/carowner";
		weatherUrl = base + "/nis/weather";
		wsUrl = base + "/nis/tracesync";
		redirectUrl = base + "/nis/chinaweather";
		webUrl = base + "/nis/autoremind";
		historyRoadUrl = base + "/nis/syncroute";
		routeSearchUrl = base + "/nis/routesearch";
		serviceSearchUrl = base + "/nis/destpark";
		avoidUrl = base + "/nis/avoid";
		routeWeatherUrl = base + "/nis/routeweather";
		mileageUrl = base + "/nis/mileage";
		shortUrl = base + "/nis/shorturl";
		driverSkillsUrl = base + "/nis/driverskills";
		trajectoryUrl = base + "/nis/trajectory";
		registerUrl = base + "/nis/user/reg_v2";
		loginUrl = base + "/nis/user/login";
		loginStatusUrl = base + "/nis/user/loginstatus";
		nicknameUrl = base + "/nis/user/nickname";
		logoutUrl = base + "/nis/user/logout";
		pwdResetUrl = base + "/nis/user/pwdreset_v2";
		bindPhoneUrl = base + "/nis/user/bindphone_v2";
		headerImgUrl = base + "/nis/user/headerimg";
		clientValidateUrl = base + "/nis/clientvalidata_v2";
		verifyCodeUrl = base + "/nis/verifycode";
		switchControlUrl = base + "/nis/switchcontrol";
		poiSearchUrl = base + "/nis/poisearch";
	}

	/**
	 * Sets the addresses from the server base, then lets url.txt of the data folder replace single
	 * ones. True when such a file was read.
	 */
	public static boolean initUrls() {
		setServerBase(getServerBase());
		return UrlTool.getInstance().init();
	}
}
