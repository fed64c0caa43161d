/*
 * Five bus route preferences addressed by ordinal; valueOf(int) returns GBYBUS_RULE_FAST for 0,
 * GBYBUS_RULE_COMFORTABLE for 4, and null for other numbers.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GByBusRule {
	GBYBUS_RULE_FAST,//速度最快
	GBYBUS_RULE_ECONOMIC,//费用最省
	GBYBUS_RULE_MIN_TRANSFER,// 换乘次数最少
	GBYBUS_RULE_WALK_SHORTEST,// 步行最短
	GBYBUS_RULE_COMFORTABLE,// 尽量舒适
	
	;
	public static GByBusRule valueOf(int nOrdinal) {
		for (GByBusRule e : values()) {
			if (e.ordinal() == nOrdinal) return e;
		}
		return null;
	}
}
