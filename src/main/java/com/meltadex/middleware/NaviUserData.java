/*
 * A singleton over the map engine's favourite places and road binding. Favourites are grouped by a
 * type from 0 to 8, and every successful add or delete is saved with MEK_SaveFavorite for that
 * type. getFavorite fills Global.m_pFavorite and its count, then stores each entry's distance from
 * the car. The bind methods turn a position into a road-based POI, filling Global.currentPoi by
 * default.
 */
package com.meltadex.middleware;

import com.autonavi.xmgd.global.Global;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.OFTENINFO;
import com.meltadex.mek.POI;
import com.meltadex.mek.ROADINFO;
import com.meltadex.mek.wrapperROADINFO;

public final class NaviUserData
{
	
	private static NaviUserData instance = null;

	private NaviUserData() {}

	public static NaviUserData getInstance() {
		if (instance == null) {
			instance = new NaviUserData();
		}
		return instance;
	}
	
	/**
	 * 获取常去地点
	 *
	 */
	public int getFavorite(int index) {
		int ret = 0;
		// An index outside 0 to 8 returns 0 and leaves the favourite globals untouched.
		if (index >=0 && index <= 8){
			Global.m_iFavoriteObjectNum = MapEngine.MEK_GetFavorite(Global.m_pFavorite, index);
			if (Global.m_iFavoriteObjectNum > 0)
			{
				DrawNaviMap.getInstance().getCarInfo(0, Global.m_CarInfo);

				for (int i=0; i < Global.m_iFavoriteObjectNum; i++)
				{
					// Each entry's distance is measured from the car position that was just read
					// into Global.m_CarInfo.
					Global.m_pFavorite.wrapper[i].stPOI.lDistance = MapEngine.MEK_CalcDistance(Global.m_CarInfo.lLon, Global.m_CarInfo.lLat, Global.m_pFavorite.wrapper[i].stPOI.lLon, Global.m_pFavorite.wrapper[i].stPOI.lLat);
	
				}
				ret = 1;
			}
		}
		
		return ret;
	}
	/**
	 * 添加常去地点
	 *
	 */
	public int addFavorite(int m_iFavoriteType,POI selectedPoi){//其值为0-3或者4-8  
		int ret = 0;
		if (m_iFavoriteType >=0 && m_iFavoriteType <= 8)
		{
			// The town name is filled from the administrative record only when the POI has an
			// admin code and its town bytes are all zero.
			if (0 != selectedPoi.lAdminCode && !isTownHasData(selectedPoi.szTown))
			{
				ADMININFOEX adminInfo = new ADMININFOEX();
				MapEngine.MEK_GetAdminInfo(selectedPoi.lAdminCode,adminInfo);
				selectedPoi.copyTown(adminInfo.szTownName);
			}
			
			// The favourite type goes into the high byte of the POI type; for example, type 2
			// gives 0x200 (512).
			selectedPoi.nPOIType = (short)(m_iFavoriteType << 8);
			OFTENINFO pstFavorite = new OFTENINFO();
			pstFavorite.stPOI.copyPoi(selectedPoi);
			
			if(1 ==  MapEngine.MEK_AddFavorite(pstFavorite))
			{
				MapEngine.MEK_SaveFavorite(m_iFavoriteType);
				ret = 1;
			}					
		}
		return ret;
	}
	/**
	 * Returns true if any byte is nonzero; an empty array returns false.
	 */
	private boolean isTownHasData(byte[] townName){
		int leng = townName.length;
		if( leng > 0){
			for(int i=0; i<leng; i++){
				if(townName[i] != 0)
					return true;
			}		
		}
		return false;
	}
	/**
	 * 获取绑定poi
	 *
	 */
	public int getPoiFromBind(int arrX,int arrY){
		return getPoiFromBind(Global.currentPoi,arrX,arrY);
	}
	public int getPoiFromBind(POI poi,int arrX,int arrY){
		wrapperROADINFO wproad = new wrapperROADINFO();
		if (poi == null)
		{
			return 0;
		}
		
		// The POI takes the first bound road's position, name and admin code, with POI type 1610,
		// and gets a town name when the admin code is nonzero.
		if((MapEngine.MEK_GetBindRoad(wproad, arrX, arrY, 0, 0) >0)
			&& wproad!= null)
		{
			poi.lLon = wproad.roadinfo[0].lLon;
			poi.lLat = wproad.roadinfo[0].lLat;
			poi.lAdminCode = MapEngine.MEK_GetAdmincode(wproad.roadinfo[0].lLon, wproad.roadinfo[0].lLat);
			poi.nPOIType = 1610;
			poi.copyName(wproad.roadinfo[0].szRoadName);

			if (0 != poi.lAdminCode)
			{
				ADMININFOEX adminInfo = new ADMININFOEX();
				MapEngine.MEK_GetAdminInfo(poi.lAdminCode,adminInfo);
				poi.copyTown(adminInfo.szTownName);
			}
			return 1;
		}
		return 0;
	}
	
	/*删除收藏点*/
	public int delFavorite(int iInnerIndex, int m_iFavoriteType) {
		//收藏夹过程标志 :  0-3(收藏点)  4-8(家和公司)
		int ret = 0;
		
		if(MapEngine.MEK_DelFavorite(iInnerIndex, m_iFavoriteType ) == 1)
		{
			MapEngine.MEK_SaveFavorite(m_iFavoriteType);
			ret = 1;
		} else {
			ret = 0;
		}
		return ret;
	}
	
	public int delFavoriteEx(POI curPOI, int m_iFavoriteType) {
		//收藏夹过程标志 :  0-3(收藏点)  4-8(家和公司)
		
		if(curPOI == null)
		{
			return 0;
		}
		
		// The POI is copied into an OFTENINFO record, so the engine is given the POI's data to
		// match rather than an index.
		OFTENINFO stOften = new OFTENINFO();
		stOften.stPOI.copyPoi(curPOI);
		if(MapEngine.MEK_DelFavoriteEx(stOften, m_iFavoriteType) == 1)
		{
			MapEngine.MEK_SaveFavorite(m_iFavoriteType);
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * 获取卡片信息(非3D地图)
	 *
	 */
	public ROADINFO getBindRoad(POI poiEntry) {
		// A null POI or a non-positive longitude or latitude returns null without querying the
		// engine.
		if(null == poiEntry || poiEntry.lLon <= 0 || poiEntry.lLat <= 0){
			return null;
		}
		 wrapperROADINFO wrRoadInfo = new wrapperROADINFO();
		 ROADINFO ri = null;
		 if (MapEngine.MEK_GetBindRoad(wrRoadInfo, poiEntry.lLon, poiEntry.lLat, 0,0) > 0) {
			// Returns the first bound road, or null when the engine finds none or gives no array.
			if (wrRoadInfo.roadinfo != null) {
				ri = wrRoadInfo.roadinfo[0];
			}
		 }
		 return ri;
	}

}
