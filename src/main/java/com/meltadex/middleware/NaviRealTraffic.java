/*
 * Passes traffic events and traffic info between callers and the map engine, and draws real-time
 * traffic lines on an Android Canvas. setTrafficEvent and getTrafficInfo reduce engine results to
 * 1 or 0. drawRealTrafficLineObject reads a traffic wrapper together with
 * Global.m_iRTLineObjectNum and paints each entry's point array in a color chosen by its event
 * code.
 */
package com.meltadex.middleware;

import android.graphics.Canvas;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GraphicCanvas;
import com.autonavi.xmgd.util.Theme50;
import com.meltadex.mek.Const;
import com.meltadex.mek.EventContentEx;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.TRAFFICINFO;
import com.meltadex.mek.wrapperTRAFFICINFO;

public class NaviRealTraffic {



	private static NaviRealTraffic instance;
	
	//拥堵状况定义
	private final byte[][] Mapcontrol = {
			{0, 0, 0, 0, 0, 0},
					
			{0, 0, 0, 0, 0, 0}, 
					
			{0, 0, 0, 0, 0, 0}, 
					
			{0, 1, 0, 1, 0, 0}, 
					
			{0, 1, 0, 1, 0, 0}, 
					
			{0, 1, 0, 1, 0, 0}, 
					
			{0, 1, 0, 1, 0, 0}, 
					
			{0, 1, 1, 1, 0, 0}, 
					
			{0, 1, 1, 1, 1, 1}, 
					
			{0, 1, 1, 1, 1, 1}, 
					
			{0, 1, 1, 1, 1, 1}, 
					
			{0, 1, 1, 1, 1, 1},
					
			{0, 1, 1, 1, 1, 1}
	};

	private final byte[] roadchange = {0, 2, 4, 8, 11, 9, 1, 3, 5, 7, 10, 12};
	
	private NaviRealTraffic() { }

	public static NaviRealTraffic getInstance() {
		if (instance == null) {
			instance = new NaviRealTraffic();
		}
		return instance;
	}
	
	public int setTrafficEvent(EventContentEx[] eventinfo, int nCnt) {

		int pathResult = MapEngine.MEK_SetTrafficEvent(eventinfo, nCnt);
		// Only an engine result of exactly 1 counts as success, whereas getTrafficInfo accepts any
		// nonzero result.
		if (pathResult == 1) {
			return 1;
		} else {
			return 0;
		}

	}
	
	public int getTrafficInfo(wrapperTRAFFICINFO pTrafficInfo, int nCnt) {

		int pathResult = MapEngine.MEK_GetTrafficInfo(pTrafficInfo);
		if (pathResult != 0) {
			return 1;
		} else {
			return 0;
		}

	}


	/**
	 * 绘制实时路况线
	 */
	public int drawRealTrafficLineObject(Canvas g,
			wrapperTRAFFICINFO pTrafficInfo) {

		if (pTrafficInfo == null || Global.m_iRTLineObjectNum == 0
				|| pTrafficInfo.traffic == null) {
			return 0;
		}

		int k;
		int size = pTrafficInfo.traffic.length;
		TRAFFICINFO trafficInfo;

		int iScale = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
		// Line width is fixed for the whole call, taken from the theme's freeway width at the
		// current scale level.
		int gradeWidth = Theme50.getWidth(iScale, Theme50.RD_FREEWAY, 0);

		// Entries are walked from last to first, so earlier entries are painted over later ones.
		for (k = size; k > 0; k--) {
			trafficInfo = pTrafficInfo.traffic[k - 1];
			if (trafficInfo == null) {
				continue;
			}

			int nWidtth = gradeWidth; // 线的宽度

			// A zero width ends the call with 0 at the first non-null entry, before anything is
			// drawn.
			if (nWidtth == 0) {
				return 0;
			}

			// The width is rounded up to even, then 6, 12, 16 and 20 gain 2, 22 becomes 18, and
			// finally 4 is taken off with 2 as the floor. Examples: 5 gives 6, then 8, then 4; 21
			// gives 22, then 18, then 14; 3 gives 4, then 2.
			if ((nWidtth % 2) != 0) { // 如果是单数就转换为双数
				nWidtth++;
			}

			if (nWidtth == 6 || nWidtth == 12) {
				nWidtth += 2;
			} else if (nWidtth == 16) {
				nWidtth += 2;
			} else if (nWidtth == 20) {
				nWidtth += 2;
			}

			if (nWidtth == 22)
			{
				nWidtth = 18;
			}

			if (nWidtth > 4) {
				nWidtth = nWidtth - 4;
			} else {
				nWidtth = 2;
			}

			if (trafficInfo.cRoadType == 22) {
				continue;
			}

			// 按事件类型选择颜色
			if (trafficInfo.cEventCode == 0) {
				continue;
			} else if (trafficInfo.cEventCode == 4) {
				GraphicCanvas.drawSmoothPath(g, trafficInfo.pPntArray,
						trafficInfo.pPntArray.length, nWidtth, 0xff00dddd, 0xbc, true);
			} else if (trafficInfo.cEventCode == 3) {
				GraphicCanvas.drawSmoothPath(g, trafficInfo.pPntArray,
						trafficInfo.pPntArray.length, nWidtth, 0xffff0073, 0xbc, true);
			} else if (trafficInfo.cEventCode == 2) {
				GraphicCanvas.drawSmoothPath(g, trafficInfo.pPntArray,
						trafficInfo.pPntArray.length, nWidtth, 0xffffff00, 0xbc, true);
			} else if (trafficInfo.cEventCode == 1) {
				GraphicCanvas.drawSmoothPath(g, trafficInfo.pPntArray,
						trafficInfo.pPntArray.length, nWidtth, 0xff00dd00, 0xbc, true);
			}

		}
		return 1;
	}
	

}
