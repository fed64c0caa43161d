/*
 * Service-area amenity flags that occupy bits 31 down to 15 of an int mask. getFlags decodes a
 * combined mask into the list of flags it contains, while valueOf resolves only a mask that equals
 * exactly one flag.
 */
package com.autonavi.xm.navigation.engine.enumconst;

import java.util.ArrayList;

/**
 * 服务区标志。
 */
public enum GServiceAreaFlag
{
	/** 自动售货机 */
	GSA_FLAG_AUTOMAT(1<<31), 
	
	/** 休息室 */
	GSA_FLAG_BED(1<<30), 
	
	/** 咖啡厅 */
	GSA_FLAG_COFFEE(1<<29), 
	
	/** 餐厅 */
	GSA_FLAG_DINING(1<<28), 
	
	/** 便利店  */
	GSA_FLAG_DRUGSTORE(1<<27), 
	
	/** 停车场  */
	GSA_FLAG_PARKING(1<<26), 
	
	/** 天然气 */
	GSA_FLAG_NATURALGAS(1<<25), 
	
	/** 电话亭 */
	GSA_FLAG_PHONEBOOTH(1<<24), 
	
	/** 服务中心 */
	GSA_FLAG_PHYSICAL(1<<23), 
	
	/** 汽车维修 */
	GSA_FLAG_REPAIR(1<<22), 
	
	/** 休息区 */
	GSA_FLAG_RESTING(1<<21), 
	
	/** 自动取款机 */
	GSA_FLAG_ATM(1<<20), 
	
	/** 购物点 */
	GSA_FLAG_SHOP(1<<19), 
	
	/** 沐浴房 */
	GSA_FLAG_SHOWER(1<<18), 
	
	/** 特色商店 */
	GSA_FLAG_SPECIALITY(1<<17), 
	
	/** 公共厕所 */
	GSA_FLAG_WC(1<<16), 
	
	/** 服务站  */
	GSA_FLAG_GAS_STATION(1<<15);
	
	/**
	 * For GSA_FLAG_AUTOMAT, 1<<31 is Integer.MIN_VALUE, so this field is negative for that
	 * constant.
	 */
	public int nativeValue;
	
	private GServiceAreaFlag(int val)
	{
		nativeValue = val; 
	}
	
	/**
	 * Tests each flag's bit in declaration order, highest bit first; e.g. bit = (1<<28)|(1<<15)
	 * yields [GSA_FLAG_DINING, GSA_FLAG_GAS_STATION]. Bits 0–14 match nothing, and 0 yields an
	 * empty list.
	 */
	public static final ArrayList<GServiceAreaFlag> getFlags(int bit)
	{
		GServiceAreaFlag[] data;
		data = GServiceAreaFlag.values();
		ArrayList<GServiceAreaFlag> flags = new ArrayList<GServiceAreaFlag>();
		flags.clear();
		for ( GServiceAreaFlag flag : data )
		{
			if ( (flag.nativeValue & bit)!=0)
			{
				flags.add(flag);
			}
		}
		return flags;
	}
	
	/**
	 * Exact equality, so a mask with two flags set returns null; use getFlags for combined masks.
	 */
	public static final GServiceAreaFlag valueOf(int value)
	{
		GServiceAreaFlag ret = null;
		for (GServiceAreaFlag t : GServiceAreaFlag.values())
		{
			if ( t.nativeValue==value )
			{
				ret = t;
				break;
			}
		}
		return ret;
	}
}
