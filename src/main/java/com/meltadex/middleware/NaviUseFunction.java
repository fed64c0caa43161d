/*
 * A singleton that sets and reads the map engine's font size, storing the same size in both 16-bit
 * halves of the engine parameter.
 */
package com.meltadex.middleware;

import com.autonavi.xmgd.global.Global;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;

public final class NaviUseFunction
{
	
	private static NaviUseFunction instance = null;
	
	private NaviUseFunction() { }
	
	public static NaviUseFunction getInstance() {
		if (instance == null) {
			instance = new NaviUseFunction();
		}
		return instance;
	}
	
	public int SetFontSize(int iSize) {
		// For example, size 24 becomes 0x00180018; GetFontSize masks off the high half and gets 24
		// back.
		Global.m_iFontSize = (iSize << 16) &0xFFFF0000 |0x0000FFFF& iSize;
		MapEngine.MEK_SetParam(Const.GD_FONT_SIZE, Global.m_iFontSize);

		return 1;
	}
	
	public int GetFontSize() {
		int iFontSize = MapEngine.MEK_GetParam(Const.GD_FONT_SIZE);
		
		iFontSize = iFontSize &0x0000FFFF;
		
		return iFontSize;
	}


}
