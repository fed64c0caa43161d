package com.autonavi.xm.navigation.server.guide;

import java.util.ArrayList;

/** 服务区标志 */
public enum GServiceAreaFlag {
	/** 自动售货机 */
	GSA_FLAG_AUTOMAT(0x80000000),
	/** 宾馆 */
	GSA_FLAG_BED(0x40000000),
	/** 咖啡馆 */
	GSA_FLAG_COFFEE(0x20000000),
	/** 餐饮 */
	GSA_FLAG_DINING(0x10000000),
	/** 药店 */
	GSA_FLAG_DRUGSTORE(0x08000000),
	/** 停车位 */
	GSA_FLAG_PARKING(0x04000000),
	/** 液化气站 */
	GSA_FLAG_NATURALGAS(0x02000000),
	/** 公用电话 */
	GSA_FLAG_PHONEBOOTH(0x01000000),
	/** 医院 */
	GSA_FLAG_PHYSICAL(0x00800000),
	/** 汽车修理 */
	GSA_FLAG_REPAIR(0x00400000),
	/** 休息区 */
	GSA_FLAG_RESTING(0x00200000),
	/** ATM */
	GSA_FLAG_ATM(0x00100000),
	/** 超市 */
	GSA_FLAG_SHOP(0x00080000),
	/** 淋浴 */
	GSA_FLAG_SHOWER(0x00040000),
	/** 特产品 */
	GSA_FLAG_SPECIALITY(0x00020000),
	/** 洗手间 */
	GSA_FLAG_WC(0x00010000),
	/** 加油站 */
	GSA_FLAG_GASSTATION(0x00008000),

	;

	/**
	 * native中对应的枚举值
	 */
	public int nativeValue;

	/**
	 * 构造函数
	 * 
	 * @param value
	 */
	private GServiceAreaFlag(int value) {
		this.nativeValue = value;
	}

	/**
	 * 根据native枚举值转化为GServiceAreaFlag的枚举对象
	 * 
	 * @param value
	 *            native枚举值
	 * @return 枚举对象, 如果不存在则返回null
	 */
	public static final GServiceAreaFlag valueOf(int value) {
		// Only a single exact flag value matches here. A combined mask returns null, so use
		// getFlags for masks.
		GServiceAreaFlag lst[] = GServiceAreaFlag.values();
		for (GServiceAreaFlag kind : lst) {
			if (kind.nativeValue == value) {
				return kind;
			}
		}
		return null;
	}

	/**
	 * 根据native标志位组合获取其中包含的所有GServiceAreaFlag枚举对象
	 * 
	 * @param value
	 *            native标志位组合
	 * @return 枚举对象列表, 没有匹配的标志时为空列表
	 */
	public static final ArrayList<GServiceAreaFlag> getFlags(int value) {
		GServiceAreaFlag lst[] = GServiceAreaFlag.values();
		ArrayList<GServiceAreaFlag> flags = new ArrayList<GServiceAreaFlag>();
		flags.clear();
		for (GServiceAreaFlag kind : lst) {
			// Each flag is one bit, so a nonzero AND means that bit is set. 0x80000000 is negative
			// as an int but still tests correctly. The result keeps declaration order, e.g.
			// 0x80008000 gives [AUTOMAT, GASSTATION].
			if ((kind.nativeValue & value) != 0) {
				flags.add(kind);
			}
		}
		return flags;
	}
}
