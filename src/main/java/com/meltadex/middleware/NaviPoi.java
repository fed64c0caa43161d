/*
 * Fills shared Global lists of admin regions, POI classes and POI search results from the map
 * engine, and moves the map to a chosen POI to show it or to use it as a route start or end. Each
 * list method asks the engine to fill a Global wrapper, stores the count, and copies the names
 * into String arrays that other code reads by index. getCityList indexes the province list and
 * getSubClassList indexes the main class list, so those lists must be fetched first. searchPoi
 * needs a nonzero Global.m_lAdminCode, which the setCurrent methods store. The home POI is cached
 * in memory and saved to a file.
 */
package com.meltadex.middleware;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.util.Theme50;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import com.meltadex.mek.SEARCHCONDITION;
import com.meltadex.mek.wrapperPOI;

import java.util.Arrays;
import java.util.Comparator;

public final class NaviPoi {

	private static NaviPoi instance;
	
	/**
	 * Loaded lazily by getHomePoi and replaced by setHomePoi.
	 */
	private POI homePoi;

	private NaviPoi() {
	}

	public static NaviPoi getInstance() {
		if (instance == null) {
			instance = new NaviPoi();
		}
		return instance;
	}

	//////////////////////////////////////////////////////////////////
	// 得到省份列表
	public int getProvinceList() {

		int iProvinceListNum = 0;
		// The engine's count is reduced by one, so only the first count minus one entries are
		// published and the last entry is not copied.
		iProvinceListNum = MapEngine.MEK_GetSubAdmin(0, Global.m_pProvinceList) - 1;
		Global.m_iProvinceListNum = iProvinceListNum;

		Global.m_pPriviceNameList = new String[iProvinceListNum];
		Global.m_pPriviceSpellList = new String[iProvinceListNum];
		for (int i = 0; i < iProvinceListNum; i++) {
			Global.m_pPriviceNameList[i] = Tool.getString(Global.m_pProvinceList.admininfo[i].szAdminName);
			Global.m_pPriviceSpellList[i] = Tool.getString(Global.m_pProvinceList.admininfo[i].szAdminSpell);
		}
		
		return iProvinceListNum;
	}

	// 得到城市列表
	public int getCityList(int iRegProSel) {

		int iCityListNum = 0;
		// iRegProSel indexes Global.m_pProvinceList, so getProvinceList must run first. Here the
		// engine's count is used without adjustment.
		iCityListNum = MapEngine.MEK_GetSubAdmin(
				Global.m_pProvinceList.admininfo[iRegProSel].lAdminCode,
				Global.m_pCityList);
		Global.m_iCityListNum = iCityListNum;

		Global.m_pCityNameList = new String[iCityListNum];
		Global.m_pCitySpellList = new String[iCityListNum];
		for (int i = 0; i < iCityListNum; i++) {
			Global.m_pCityNameList[i] = Tool.getString(Global.m_pCityList.admininfo[i].szAdminName);
			Global.m_pCitySpellList[i] = Tool.getString(Global.m_pCityList.admininfo[i].szAdminSpell);
		}
		
		return iCityListNum;
	}

	public boolean setCurrentProvince(int id) {
		boolean flag = false;
		if ((id >= 0) && (id < Global.m_iProvinceListNum)
				&& (Global.m_pProvinceList != null)) {
			// The engine gets the code rounded down to a multiple of 10000, so 110105 becomes
			// 110000. Global.m_lAdminCode keeps the full code.
			MapEngine.MEK_SetCurAdmin(Global.m_pProvinceList.admininfo[id].lAdminCode / 10000 * 10000);
			Global.m_lAdminCode = Global.m_pProvinceList.admininfo[id].lAdminCode;
			flag = true;
		}
		return flag;
	}

	public boolean setCurrentCity(int id) {
		boolean flag = false;
		if ((id >= 0) && (id < Global.m_iCityListNum)
				&& (Global.m_pCityList != null)) {
			MapEngine.MEK_SetCurAdmin(Global.m_pCityList.admininfo[id].lAdminCode);
			Global.m_lAdminCode = Global.m_pCityList.admininfo[id].lAdminCode;
			flag = true;
		}
		return flag;
	}
	
	public boolean setCurrentAdminCode(int adminCode) {
		MapEngine.MEK_SetCurAdmin(adminCode);
		Global.m_lAdminCode = adminCode;
		return true;
	}

	//////////////////////////////////////////////////////////////////
	public void getMainClassList() {
		int iMainClassList = 0;
		iMainClassList = MapEngine.MEK_GetClassInfo((short) 0, Global.m_pMainClassList);
		Global.m_iMainClassList = iMainClassList;
		// Entry 0 of the engine result is skipped. With 5 entries, names come from ci[1] to ci[4]
		// into a 4-element array, so name index i maps to ci[i + 1].
		Global.m_NameMainClassList = new String[iMainClassList - 1];
		for (int i = 0; i < iMainClassList - 1; i++) {
			Global.m_NameMainClassList[i] = Tool.getString(Global.m_pMainClassList.ci[i + 1].szName);

		}
	}

	// 按分类查询
	public void getSubClassList(int pl) {
		
		if (Global.m_pMainClassList != null) {
			int m_iMainClassList = Global.m_iMainClassList;
			if (m_iMainClassList > 0) {
				if ((pl >= 0) && (pl < m_iMainClassList)) {

					int m_iSubClassListNum = 0;
					//获取子级分类信息
					m_iSubClassListNum = MapEngine.MEK_GetClassInfo(
							Global.m_pMainClassList.ci[pl + 1].nType,
							Global.m_pSubClassList);
					Global.m_iSubClassListNum = m_iSubClassListNum;

					// 复制分类名称
					Global.m_NameSubClassList = new String[m_iSubClassListNum];
					for (int i = 0; i < m_iSubClassListNum; i++) {
						Global.m_NameSubClassList[i] = Tool.getString(Global.m_pSubClassList.ci[i].szName);
					}

				}
			}
		}
		
	}

	public int searchPoi(int searchMode, String keyword) {

		// Cleared first, so an early return leaves no stale names.
		Global.m_iPOINameList = null;

		// 不能查询
		if (Global.m_lAdminCode == 0)
			return 0;

		// 判断查询类型,让MEK可以识别出来
		byte[] bKeyword = null;
		if (searchMode == 4) {
			// 周边查询必须传入空
			bKeyword = null;
		} else {
			// An empty keyword is replaced by a fixed default keyword, and the search is forced to
			// mode 0, so it uses the keyword class type.
			if (keyword.length() == 0) {
				bKeyword = Tool.getBytes("人民政府");
				searchMode = 0;
			} else {
				bKeyword = Tool.getBytes(keyword);
			}
		}

		// 改查询条件
		Global.m_Condition = new SEARCHCONDITION();
		Global.m_Condition.zero(); // lAdminCode/lAroundRange/lLat/lLon/nClassType/nSearchType/szKeyWord/
		int iClassType = 0;
		if (searchMode == 6) {
			Global.m_Condition.lRoadId = 0;
			iClassType = Global.m_iAddressClassType;
		} else if (searchMode == 999) {
			// 主类型查询
			iClassType = 800;
			// Mode 999 uses class type 800 but is sent to the engine as mode 0.
			searchMode = 0;
		} else if (searchMode == 0) {
			iClassType = Global.m_iKeywordClassType;
		} else if (searchMode == 1) {
			iClassType = Global.m_iSubClassType;
		} else if (searchMode == 2) {
			iClassType = Global.m_iSpellClassType;
		} else if (searchMode == 3) {
			iClassType = Global.m_iTelClassType;
		} else if (searchMode == 4) {
			iClassType = Global.m_iAroundClassType;
		} else if (searchMode == 5) {
			iClassType = Global.m_iStreetPointClassType;
		} else if (searchMode == 6) {
			iClassType = Global.m_iAddressClassType;
		}

		if (searchMode == 4) {

			Global.m_pPOIList = new wrapperPOI();
			Global.m_iPOIListNum = 0;

			// The around search is centred on the current map view's position from
			// Global.m_MapInfo, with a range of 15000 and a null keyword.
			DrawNaviMap.getInstance().getMapInfo(Global.m_MapInfo);

			int adminCode = Global.m_lAdminCode;
			// no find
			if (adminCode <= 0) {
				MapEngine.MEK_FreeAllPOI(0);
				return 0;
			}

			Global.m_Condition.lAdminCode = adminCode;
			Global.m_Condition.lAroundRange = 15000;
			Global.m_Condition.lLon = Global.m_MapInfo.lLon;
			Global.m_Condition.lLat = Global.m_MapInfo.lLat;
			Global.m_Condition.nClassType = (short) iClassType;
			Global.m_Condition.nSearchType = (short) searchMode;
			Global.m_Condition.szKeyWord = bKeyword;
			MapEngine.MEK_SetSearchFlag(0);

			// The engine is queried twice. With the condition it returns the hit count; with the
			// wrapper it fills the POI array, which is then sorted by the natural order of POI.
			Global.m_iPOIListNum = MapEngine.MEK_SearchPOI(Global.m_Condition);
			if (Global.m_iPOIListNum > 0) {
				POI tmpPoi;
				MapEngine.MEK_SearchPOI(Global.m_pPOIList);
				if (Global.m_pPOIList.pois != null) {
					Arrays.sort(Global.m_pPOIList.pois);

					Global.m_iPOINameList = new String[Global.m_iPOIListNum];
					Global.m_iDistance = new float[Global.m_iPOIListNum];
					Global.m_iPOICityList = new String[Global.m_iPOIListNum];
					Global.m_iPOITownList = new String[Global.m_iPOIListNum];

					for (int i = 0; i < Global.m_iPOIListNum; i++) {
						tmpPoi = Global.m_pPOIList.pois[i];
						Global.m_iPOINameList[i] = Tool.getString(tmpPoi.szName);
						// In this mode the shown distance is the engine's lDistance for each POI.
						Global.m_iDistance[i] = Global.m_pPOIList.pois[i].lDistance;
						// 判断城市和乡镇
						ADMININFOEX admininfoex = new ADMININFOEX();
						MapEngine.MEK_GetAdminInfo(
								Global.m_pPOIList.pois[i].lAdminCode,
								admininfoex);
						Global.m_iPOICityList[i] = Tool.getString(admininfoex.szCityName);
						Global.m_iPOITownList[i] = Tool.getString(admininfoex.szTownName);
					}
				}
			}

		} else {

			// allocate POIList
			Global.m_pPOIList = new wrapperPOI();
			Global.m_iPOIListNum = 0;

			// The car position read here is used later to measure each result's distance.
			DrawNaviMap.getInstance().getCarInfo(0, Global.m_CarInfo);

			Global.m_Condition.lAdminCode = Global.m_lAdminCode;
			Global.m_Condition.nClassType = (short) iClassType;
			Global.m_Condition.nSearchType = (short) searchMode;
			Global.m_Condition.szKeyWord = bKeyword;
			MapEngine.MEK_SetSearchFlag(0);
			
			Global.m_iPOIListNum = MapEngine.MEK_SearchPOI(Global.m_Condition);
			if (Global.m_iPOIListNum > 0) {

				Global.m_pPOIList = new wrapperPOI();
				MapEngine.MEK_SearchPOI(Global.m_pPOIList);
				POI tmpPoi;
				if (Global.m_pPOIList.pois != null) {
					// Puts POIs with a larger lDistance first. Equal distances keep their engine
					// order, because the object sort is stable.
					Arrays.sort(Global.m_pPOIList.pois, new Comparator<POI>() {
						@Override
						public int compare(POI p1, POI p2) {
							if (p1.lDistance > p2.lDistance) {
								return -1;
							} else if (p1.lDistance < p2.lDistance) {
								return 1;
							}
							return 0;
						}
					});

					Global.m_iPOINameList = new String[Global.m_iPOIListNum];
					Global.m_iDistance = new float[Global.m_iPOIListNum];
					Global.m_iPOICityList = new String[Global.m_iPOIListNum];
					Global.m_iPOITownList = new String[Global.m_iPOIListNum];

					for (int i = 0; i < Global.m_iPOIListNum; i++) {
						tmpPoi = Global.m_pPOIList.pois[i];
						Global.m_iPOINameList[i] = Tool.getString(tmpPoi.szName);
						// The shown distance is recomputed from the car position, so it can differ
						// from the lDistance used for sorting.
						Global.m_iDistance[i] = MapEngine.MEK_CalcDistance(
								Global.m_CarInfo.lLon, Global.m_CarInfo.lLat,
								Global.m_pPOIList.pois[i].lLon,
								Global.m_pPOIList.pois[i].lLat);
						// 判断城市和乡镇
						ADMININFOEX admininfoex = new ADMININFOEX();
						MapEngine.MEK_GetAdminInfo(
								Global.m_pPOIList.pois[i].lAdminCode,
								admininfoex);
						Global.m_iPOICityList[i] = Tool.getString(admininfoex.szCityName);
						Global.m_iPOITownList[i] = Tool.getString(admininfoex.szTownName);
					}
				}
			}

		}

		// Once a search has run, the search flag that was set to 0 before the query is set back to
		// 1 and engine POI memory is released. The method then returns 1 even when nothing was
		// found.
		MapEngine.MEK_SetSearchFlag(1);
		MapEngine.MEK_FreeAllPOI(0);
		return 1;
	}
	
	public void poiToDisplay(int lon, int lat, int backToPoiInfo) {
		
		Map.backToPoiInfo = backToPoiInfo;
		
		// Moves the map to the point and marks the map as moved away from the car. It then pauses
		// a running simulation and closes the simulation end dialog.
		MapEngine.MEK_MoveMap(1, lon, lat);
		Map.isBtnBackCar = false;
		Map.isBackCarPos = false;
		Map.isBindRoad = 1;
		Global.mapIsMoved = true;
		
		if (Global.naviStatus == Global.NAVI_STATUS_SIMULATE) {
			Map.Self.mapPauseSimu();
		}
		Map.Self.killSimuEndDlg();
		
	}

	public void poiToSetStart(int lon, int lat) {
		poiToDisplay(lon, lat, 888);
		// 888 is passed as backToPoiInfo. The line object is read into Global.mLineObject after
		// the move and before the start click.
		MapEngine.MEK_GetLineObject(Global.mLineObject);
		Map.Self.startPoint_performClick();
	}
	
	public void poiToSetDest(int lon, int lat) {
		poiToDisplay(lon, lat, 888);
		MapEngine.MEK_GetLineObject(Global.mLineObject);
		Map.Self.endPoint_performClick();
	}

	//////////////////////////////////////////////////////////////////////
	//不带路的，同时把POI信息复制到Global.poiInfo
	public void poiToDisplay(POI poiInfo, int backToPoiInfo) {
		
		Global.poiInfo = POI.myClone(poiInfo);
		Map.backToPoiInfo = backToPoiInfo;
		
		MapEngine.MEK_MoveMap(1, poiInfo.lLon, poiInfo.lLat);
		Map.isBtnBackCar = false;
		Map.isBackCarPos = false;
		Map.isBindRoad = 1;
		Global.mapIsMoved = true;
		// Unlike the coordinate overload, this one also calls setBackCarPosRes2 with the current
		// palette type.
		int paletteType = Theme50.getPaletteType();
		Map.Self.setBackCarPosRes2(paletteType);
		
		if (Global.naviStatus == Global.NAVI_STATUS_SIMULATE) {
			Map.Self.mapPauseSimu();
		}
		Map.Self.killSimuEndDlg();
		
	}

	//弹出POI信息框，同时带路，记住要设地图状态，选中后POIInfoDlg会重新设为选中状态
	public void poiToSetStart(POI poiInfo) {
		poiToDisplay(poiInfo, 888);
		// The scale level is saved and set to 12 for the line object read and the start click,
		// then restored afterwards. So the start is picked at scale 12 and the previous scale
		// comes back.
		int scaleLevel = MapEngine.MEK_GetParam(Const.GD_SCALE_LEVEL);
		MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, 12);
		MapEngine.MEK_GetLineObject(Global.mLineObject);
		
		Map.Self.startPoint_performClick();
		MapEngine.MEK_SetParam(Const.GD_SCALE_LEVEL, scaleLevel);
	}

	//弹出POI信息框，同时带路，记住要设地图状态，选中后POIInfoDlg会重新设为选中状态
	public void poiToSetDest(POI poiInfo, int backToPoiInfo) {
		poiToDisplay(poiInfo, backToPoiInfo);
		MapEngine.MEK_GetLineObject(Global.mLineObject);
		
		// Unlike poiToSetDest(lon, lat), this keeps the caller's backToPoiInfo and makes the click
		// with false.
		Map.Self.endPoint_performClick(false);
	}

	public POI getHomePoi() {
		// The file is read only while no home POI is cached. If the read yields null, the next
		// call reads the file again.
		if (homePoi == null) {
			// 读取家的位置
			homePoi = (POI) Tool.readObjectFile(Global.NAVIDATA + Global.HOME_POI);
			return homePoi;
		}
		return homePoi;
	}

	// 保存家的位置
	public boolean setHomePoi(POI _homePoi) {
		if (_homePoi == null) {
			return false;
		}
		// The in-memory copy comes from the clone, while the file gets the caller's object. A null
		// input is refused with false.
		homePoi = POI.myClone(_homePoi);
		Tool.writeObjectFile(Global.NAVIDATA + Global.HOME_POI, _homePoi, false);
		return true;
	}
	
	
}
