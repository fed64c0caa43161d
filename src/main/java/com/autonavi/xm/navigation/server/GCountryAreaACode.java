/*
 * Country or area codes passed to the native engine: 156 for the mainland and 158 for Taiwan.
 */
package com.autonavi.xm.navigation.server;

public enum GCountryAreaACode {
	G_COUNTRY_AREA_CODE_CHN(156),		/**<内地*/
	G_COUNTRY_AREA_CODE_TWN(158);		/**< 台湾*/

	
	public int nativeValue;

	
	GCountryAreaACode(int nativeValue) 
	{
		this.nativeValue = nativeValue;
	}
	
	
	/**
	 * Searches the constants in order; any other code, such as 157, yields null.
	 */
	public static GCountryAreaACode valueOf(int nativeValue)
	{
		for(GCountryAreaACode value : GCountryAreaACode.values())
		{
			if(value.nativeValue == nativeValue)
			{
				return value;
			}
		}
		
		return null;
	}
}
