/*
 * Exposes the native traffic engine as static methods and loads its library when the class is
 * first used. Callers pass one-element int arrays (len, total, count) that the native side fills
 * at index 0. RealTraffic calls RT_Parse_Init when it is created and RT_Parse_Release when it
 * frees the service.
 */
package com.autonavi.xmgd.realtraffic46;

import java.io.File;

/**
 * 交通工业的JNI接口
 */
public final class RtEngine {
	
	static {
		// Tries the library name on the default search path first. On failure it loads a fixed
		// file in the app's data directory if that file exists, otherwise a second fixed path.
		try {
			System.loadLibrary("RtEngine");
		} catch (UnsatisfiedLinkError ue) {
			// 默认加载失败时从备用路径加载
			try {
				File f = new File("/data/data/com.autonavi.xmgd.navigator/libRtEngine.so");
				if (f.exists()) {
					System.load("/data/data/com.autonavi.xmgd.navigator/libRtEngine.so");
				} else {
					System.load("/data/libRtEngine.so");
				}
			} catch (UnsatisfiedLinkError ule) {
				// A failed fallback load is rethrown, so class initialization fails and none of
				// the native methods can be used.
				throw ule;
			}
		}
	}
	
	static public native int Rt_Setup_CityCode(int code);
	
	static public native void RT_Parse_Init();
	static public native void RT_Parse_Release();
	
	static public native int RT_Logon_CombStr(RT_Logon info, byte[] data, int[] len);
	static public native int RT_Logon_Parse(byte[] data, int len);
	
	static public native int RT_GetRTData_CombStr(byte[] data, int[] len);
	
	static public native int RT_ReGetRTData_CombStr(byte[] data, int[] len);
	
	static public native int RT_GetResponseTime();
	
	static public native int RT_GetErrorCode();
	
	static public native int RT_BatchInfo_Parse(byte[] data, int len);
	static public native int RT_BatchInfo_CombStr(byte[] data, int[] len);
	
	static public native int RT_DataGroup_Input(byte[] data, int len);
	static public native void RT_DataGroup_DeleteAll();
	static public native int RT_RoadInfo_Parse();
	
	static public native int RT_GetRoadInfo(wrapperEventContentEx_RT pEvents);
	static public native void RT_GetDataState(int[] total, int[] count);
}
