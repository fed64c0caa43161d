/*
 * Three version comparison outcomes mapped from an int by ordinal: 0 is same, 1 is older, 2 is
 * newer, and any other value gives null.
 */
package com.autonavi.xm.navigation.server;

public enum GVerCheckResult {
	GVERSION_SAME,                       //版本号相同
    GVERSION_OLDER,                       //有新版本
    GVERSION_NEWER;                       //已是最新版本
	
	public static final GVerCheckResult valueOf(int value) {
		GVerCheckResult[] result = GVerCheckResult.values();
		if (value < 0 || value >= result.length) {
			return null;
		}
		return result[value];
	}
}
