/*
 * Camera speech settings whose nativeValue shares the low 0x4 and sets one high bit each. ALL is
 * 0x80000004|0x40000004|0x20000004|0x10000004 = 0xF0000004, and CLOSE keeps only 0x4. ALL and
 * RESTRICTION have the top bit set, so as Java ints they are negative.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GSafeCameraSpeak {
	GSAFE_CAMERASPEAK_ALL(0xF0000004),							//所有语音播放
	GSAFE_CAMERASPEAK_RESTRICTION(0x80000004),	//闯红灯提醒
	GSAFE_CAMERASPEAK_ILLEGAL(0x40000004),					//超速测速提醒
	GSAFE_CAMERASPEAK_SURVEILLANCE(0x20000004),				//监控提醒
	GSAFE_CAMERASPEAK_LANE(0x10000004),						//禁行提醒
	GSAFE_CAMERASPEAK_CLOSE(0x00000004),						//关闭所有提醒
	;

	GSafeCameraSpeak(int speak){
		this.nativeValue = speak;
	}
	public int nativeValue;

	public static GSafeCameraSpeak valueOf(int cameraspear){
		for(GSafeCameraSpeak e:GSafeCameraSpeak.values()){
			if(e.ordinal() == cameraspear) return e;
		}
		return null;
	}
	
}
