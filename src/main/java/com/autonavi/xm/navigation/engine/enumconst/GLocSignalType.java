/*
 * Positioning signal sources with native codes 0 to 8 that match their declaration order.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GLocSignalType {//定位信号类型
	GLOC_SIGNAL_TYPE_GPS(0),
	GLOC_SIGNAL_TYPE_DRGPS (1), 
	GLOC_SIGNAL_TYPE_SGPS(2),
	GLOC_SIGNAL_TYPE_JD4 (3), 
	GLOC_SIGNAL_TYPE_BKGL8(4),
	GLOC_SIGNAL_TYPE_GL (5), 
	GLOC_SIGNAL_TYPE_AUDI(6),
	GLOC_SIGNAL_TYPE_RW (7),

	GLOC_SIGNAL_TYPE_CAN (8);//CAN总线定位信号
	public int nativeValue;
	
	GLocSignalType(int value) {
		this.nativeValue = value;
	}

	/**
	 * Searches by code, not ordinal, so reordering constants leaves lookups unchanged but editing
	 * a code does not; unknown codes give null.
	 */
	public static final GLocSignalType valueOf(int value) {
		for (GLocSignalType type : GLocSignalType.values()) {
			if (type.nativeValue == value)
				return type;
		}
		return null;
	}
}
