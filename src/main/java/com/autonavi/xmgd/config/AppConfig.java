package com.autonavi.xmgd.config;

/**
 * Build settings of the app.
 */
public class AppConfig {
	/** Road network the map data of this build comes from. */
	public static final int DATA_SOURCE_OWN = 0;
	public static final int DATA_SOURCE_ROADNET_FOUR = 1;

	/** Road network of this build's map data, one of DATA_SOURCE_*; reported with the traces. */
	public static int dataSource = DATA_SOURCE_OWN;
}
