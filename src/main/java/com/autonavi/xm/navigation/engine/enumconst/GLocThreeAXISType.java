package com.autonavi.xm.navigation.engine.enumconst;

/**
 * Combined types are bitwise ORs of the single axes, e.g. YAWPITCH 0x03 = YAW 0x01 | PITCH 0x02.
 */
public enum GLocThreeAXISType {//三轴类型
	GLOC_THREEAXIS_TYPE_NULL(0x00),//没有
	GLOC_THREEAXIS_TYPE_YAW(0x01), //偏转
	GLOC_THREEAXIS_TYPE_PITCH(0x02), //俯仰
	GLOC_THREEAXIS_TYPE_YAWPITCH(0x03),//偏转 俯仰
	GLOC_THREEAXIS_TYPE_ROLL(0x04), //翻滚
	GLOC_THREEAXIS_TYPE_YAWROLL(0x05),//偏转 翻滚
	GLOC_THREEAXIS_TYPE_PITCHROLL(0x06),//俯仰 翻滚
	GLOC_THREEAXIS_TYPE_AXISALL(0x07);//偏转 俯仰 翻滚
	

	public int nativeValue;

	GLocThreeAXISType(int value) {
		this.nativeValue = value;
	}

	/**
	 * Every combination 0..7 has its own constant; any other value returns null.
	 */
	public static GLocThreeAXISType valueOf(int value) {
		for (GLocThreeAXISType type : GLocThreeAXISType.values()) {
			if (type.nativeValue == value)
				return type;
		}
		return null;
	}
}
