package com.autonavi.xmgd.config;

import com.autonavi.xmgd.navconfig.ServerUrls;

/**
 * Service addresses under the names the older screens read them; all are addresses of
 * navconfig.ServerUrls, so they follow its server base.
 */
public class ServerConfig {
	/** The feedback service: new feedback, feedback history and its details. */
	public static String feedbackUrl = ServerUrls.feedbackUrl;
	public static String FEEDBACK_URL = ServerUrls.feedbackUrl;
	public static String SERVICE_URL = ServerUrls.feedbackUrl;
	/** The plugin service (car owner plugins, skins): lists and details. */
	public static String pluginServerUrl = ServerUrls.ownerServiceUrl;
	public static String PLUGIN_DETAIL_URL = ServerUrls.ownerServiceUrl;
	public static String netSkinUrl = ServerUrls.ownerServiceUrl;
}
