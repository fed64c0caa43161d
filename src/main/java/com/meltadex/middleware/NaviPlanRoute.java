/*
 * Turns a map point or POI into road candidates and route plans on the map engine, and keeps the
 * results in shared Global fields. prePlanRoute binds nearby roads into Global.m_pCatchRoadInfo,
 * picks Global.nLowLevel and returns a flag word. planRoute then reads that flag, that index and
 * that array to fill Global.Destinations, so it must run after prePlanRoute. deleteRoute clears
 * the pathing parameter that prePlanRoute reports as bit 1.
 */
package com.meltadex.middleware;

import com.autonavi.xmgd.global.Global;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import com.meltadex.mek.ROADINFO;
import com.meltadex.mek.wrapperROADINFO;

public final class NaviPlanRoute {

	private static NaviPlanRoute instance;

	private NaviPlanRoute() {
	}

	/**
	 * Created on the first call and reused after that, so every caller shares one instance.
	 */
	public static NaviPlanRoute getInstance() {
		if (instance == null) {
			instance = new NaviPlanRoute();
		}
		return instance;
	}

	public boolean prePlanRoute(int lLon, int lLat, POI poi, int[] calcFlag) {

		wrapperROADINFO pRoadInfoTmp = new wrapperROADINFO();

		// A POI is used only when both of its coordinates are positive; otherwise the bind uses
		// lLon and lLat. The candidate array is replaced only when the engine reports at least one
		// road, so a result of zero leaves the previous call's entries in place.
		if (poi != null && poi.lLon > 0 && poi.lLat > 0) {

			// 返回可弹出对话框个数
			Global.m_iCatchRoadInfoNum = MapEngine.MEK_GetBindRoad(
					pRoadInfoTmp, poi.lLon, poi.lLat, 0, 0);

			// 内存分配
			if (Global.m_iCatchRoadInfoNum > 0) {
				Global.m_pCatchRoadInfo.roadinfo = new ROADINFO[Global.m_iCatchRoadInfoNum];
				for (int i = 0; i < Global.m_iCatchRoadInfoNum; i++) {
					Global.m_pCatchRoadInfo.roadinfo[i] = ROADINFO
							.myClone(pRoadInfoTmp.roadinfo[i]);
				}
			}

			// 赋值
			if (Global.m_iCatchRoadInfoNum > 0) {
				Global.m_pCatchRoadInfo.roadinfo[0].lLon = poi.lLon;
				Global.m_pCatchRoadInfo.roadinfo[0].lLat = poi.lLat;
				// The POI name overwrites the first candidate's road name, copying as many bytes
				// as the shorter of the two arrays holds.
				if (poi.szName[0] > 0) {
					int length = Global.m_pCatchRoadInfo.roadinfo[0].szRoadName.length;
					int length2 = poi.szName.length;
					if (length > length2) {
						length = length2;
					}
					for (int i = 0; i < length; i++) {
						Global.m_pCatchRoadInfo.roadinfo[0].szRoadName[i] = poi.szName[i];
					}
				}
			}
			
		} else {

			// 返回可弹出对话框个数
			Global.m_iCatchRoadInfoNum = MapEngine.MEK_GetBindRoad(
					pRoadInfoTmp, lLon, lLat, 0, 0);

			// 内存分配
			if (Global.m_iCatchRoadInfoNum > 0) {
				Global.m_pCatchRoadInfo.roadinfo = new ROADINFO[Global.m_iCatchRoadInfoNum];
				for (int i = 0; i < Global.m_iCatchRoadInfoNum; i++) {
					Global.m_pCatchRoadInfo.roadinfo[i] = ROADINFO
							.myClone(pRoadInfoTmp.roadinfo[i]);
				}
			}

		}

		Global.nLowLevel = 0;
		// 判断起点是否为高级别道路
		calcFlag[0] = 0;
		// A road type of exactly 11 passes neither test. Example: types 5, 12, 3, 14 give
		// nLowLevel 3, the last later candidate above 11, and set bit 2.
		if (Global.m_iCatchRoadInfoNum > 1
				&& Global.m_pCatchRoadInfo.roadinfo[0].lRoadType < 11) {
			// 高级道路默认选择的是下立交
			for (int i = 1; i < Global.m_iCatchRoadInfoNum; i++) {
				if (Global.m_pCatchRoadInfo.roadinfo[i].lRoadType > 11) {
					Global.nLowLevel = i;
					calcFlag[0] |= 2; // 起点为高级道路
				}
			}
		}

		// 判断有否已经存在路线
		calcFlag[0] |= MapEngine.MEK_GetParam(Const.GD_PATHING) > 0 ? 1 : 0;

		return Global.m_iCatchRoadInfoNum > 0;

	}

	/**
	 * Bit 1 writes the road into the first middle point slot. Otherwise slots 1 to 5 are cleared
	 * and slot 5 becomes the destination. The road taken is candidate nLowLevel, the lower road
	 * when bit 2 is set.
	 */
	public int planRoute(int calcFlag) {

		if ((calcFlag & 1) != 0 && (calcFlag & 2) != 0) { 
			
			ROADINFO.fill(Global.Destinations[Global.m_iFirstMiddlePointPos], Global.m_pCatchRoadInfo.roadinfo[Global.nLowLevel]);

		} else if ((calcFlag & 1) != 0) {

			ROADINFO.fill(Global.Destinations[Global.m_iFirstMiddlePointPos], Global.m_pCatchRoadInfo.roadinfo[Global.nLowLevel]);

		} else if ((calcFlag & 2) != 0) { 

			for (int i = 1; i < 6; i++) {
				Global.Destinations[i].zero();
			}
			ROADINFO.fill(Global.Destinations[6 - 1], Global.m_pCatchRoadInfo.roadinfo[Global.nLowLevel]);

		} else {

			for (int i = 1; i < 6; i++) {//清空除起点以外的所有经过点
				Global.Destinations[i].zero();
			}
			ROADINFO.fill(Global.Destinations[6 - 1], Global.m_pCatchRoadInfo.roadinfo[Global.nLowLevel]);

		}

		int bResult = MapEngine.MEK_GetRoutePlan(6, Global.Destinations, 0);
		if (bResult <= 0) {
			// Only slot 0, the start, survives a failed plan.
			for (int i = 1; i < 6; i++) { //清空除起点以外的所有经过点
				Global.Destinations[i].zero();
			}
		}

		return bResult;
	}


	public boolean deleteRoute() {
		MapEngine.MEK_SetParam(Const.GD_PATHING, 0);
		return true;
	}

	public int planDestionsRoute() {
		
		int pathResult = 0;
		// Unlike planRoute, a failed plan here replaces every slot, the start included, with a new
		// ROADINFO.
		if ((pathResult = MapEngine.MEK_GetRoutePlan(6, Global.Destinations, 0)) <= 0) {
			for (int i = 0, j = Global.Destinations.length; i < j; i++) {
				Global.Destinations[i] = new ROADINFO();
			}
		}

		return pathResult;
	}
}
