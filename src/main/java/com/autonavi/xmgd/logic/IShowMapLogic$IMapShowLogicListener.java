package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.poi.PoiInfo;

import java.util.ArrayList;

/**
 * Added and removed POIs arrive as lists. Removal also has to drop the information tied to each
 * POI.
 */
public interface IShowMapLogic$IMapShowLogicListener extends ILogic$ILogicCallback {
	
	/**
	 * Logic新增地图POI
	 */
	public void addShowMapPois(ArrayList<PoiInfo> showPois);
	
	/**
	 * Logic移除地图POI，同时需要移除与该POI相关的信息
	 */
	public void removeShowMapPois(ArrayList<PoiInfo> removePois);
	
	public void onShowMapBack();
	
	/**
	 * show tells whether the bubble for this POI is displayed after the move.
	 */
	public void moveAndShowTip(PoiInfo bubbleInfo, boolean show);
}
