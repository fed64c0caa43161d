/*
 * Reads Android system properties through reflection on android.os.SystemProperties.get(String).
 * The class and method are looked up once and cached in static fields. get returns null on
 * failure, and isForceHardWareUIOpen is true only when the property is exactly "true".
 */
package com.autonavi.xmgd.utility;

import java.lang.reflect.Method;

public class MySystemProperties {
	private static Class<?> mClassType = null;
	private static Method mGetMethod = null;
	public static final String FORCE_HARDWARE_UI = "persist.sys.ui.hw";
	private static final String TAG = "MySystemProperties";
	
	public static String get(String key) {
		init();
		String value = null;
		try {
			// get is static, so invoke ignores its first argument.
			value =  (String)mGetMethod.invoke(mClassType, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	private static void init() {
		try {
			// If forName fails, the lookup is retried on the next call.
			if (mClassType == null) {
				mClassType = Class.forName("android.os.SystemProperties");
				mGetMethod = mClassType.getDeclaredMethod("get", new Class[] {
						String.class  
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isForceHardWareUIOpen(){
		String env = get(FORCE_HARDWARE_UI);
		if(env != null && "true".equals(env))
			return true;
		return false;
	}

}
