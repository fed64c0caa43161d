package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xmgd.logic.IMapLogic.IMapView;
import com.autonavi.xmgd.logic.IShowMapLogic;
import com.autonavi.xmgd.poi.PoiInfo;

import java.util.ArrayList;

class MapShowLogicListener implements
		IShowMapLogic.IMapShowLogicListener {

	private MapShowMapMode mapMode;

	MapShowLogicListener(MapShowMapMode mapMode) {
		this.mapMode = mapMode;
	}

	/**
	 * 在地图上添加poi列表的回调函数（用于要一次性显示多个poi的情况下 比如停车场列表,用于查看地图中的结果列表，避免创建太多的poilayer）
	 * 
	 * @param pois要添加的poi列表
	 */
	@Override
	public void addShowMapPois(ArrayList<PoiInfo> pois) {
		if (mapMode.mapLogic != null) {
			IMapView mapview = mapMode.mapLogic
					.getMapView();
			// The whole list goes into a single layer, and then the map is repainted.
			mapview.addPoiLayer(pois, mapMode.objs, mapMode.drawableRect);
			mapMode.naviLogic.repaintMap();
		}
	}

	/**
	 * 在地图上移动到当前显示的咱去内容，并显示当前poi的tip
	 * 
	 * @param info
	 * @param isShowOnCorner
	 */
	@Override
	public void moveAndShowTip(PoiInfo info, boolean isShowOnCorner) {
		if (mapMode.naviLogic != null) {
			// The map moves only when naviLogic exists, while the tip and zoom buttons update
			// regardless.
			mapMode.naviLogic.moveMap(info.Coord.x, info.Coord.y,
					GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
		}
		// 显示坐标图层
		mapMode.showTipInfo(info);
		mapMode.updatePoiButtons();
	}

	/**
	 * 地图显示逻辑回退 用于在地图显示后 移除地图上的tip
	 * 
	 */
	@Override
	public void onShowMapBack() {
		// Does nothing when mapLogic is null.
		if (mapMode.mapLogic != null)
			mapMode.mapLogic.getMapView().removeTipPoi(true);
	}

	/**
	 * 在地图上移除poi列表，用于同时移除多个poi的情况下 比如停车场列表 要移除的poi列表
	 */
	@Override
	public void removeShowMapPois(ArrayList<PoiInfo> pois) {
		if (mapMode.mapLogic != null) {
			IMapView mapview = mapMode.mapLogic
					.getMapView();
			// The repaint follows the removal so the layer disappears at once.
			mapview.removePoiLayer(pois);
			mapMode.naviLogic.repaintMap();
		}
	}
}
