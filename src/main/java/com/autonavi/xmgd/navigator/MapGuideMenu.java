/*
 * Builds and shows the guide screen's more popup menu. createPopup inflates the layout, fills
 * menuItems with six entries in a fixed order and wires the grid adapter and click listener to
 * that same list, so a grid position selects the item at the same index. Items reach back through
 * mapGuideMode and popupWindow, so createPopup must run before show or any item click.
 * openWaypointOverview prepares the waypoint list used by the waypoint editing screen.
 */
package com.autonavi.xmgd.navigator;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.autonavi.xmgd.controls.ControlsCleaner;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDMenuItem;

import java.util.ArrayList;

class MapGuideMenu{
	
	final MapGuideMode mapGuideMode ;
	PopupWindow popupWindow ;
	ArrayList<GDMenuItem> menuItems ;
	
	
	MapGuideMenu(MapGuideMode map){
		mapGuideMode = map ;
		menuItems = new ArrayList<GDMenuItem>();
	}
	
	/**
	 * Resets controls state 2 and gives ControlsCleaner a fresh seven-slot waypoint array.
	 * getJourneyPoints must return at least seven entries, because slot 6 is read. When slot 6
	 * holds a point, each non-null point among the first seven is copied in; otherwise every slot
	 * is left empty.
	 */
	private void updateWaypointList(Bundle extra){
		ControlsCleaner.getInstance(mapGuideMode.getApplicationContext())
				.reset(2);
		PoiInfo[] pois = RouteManager.getInstance()
				.getJourneyPoints();
		PoiInfo[] waypoints = new PoiInfo[7];
		if (pois[6] != null) {
			for (int i = 0; i < waypoints.length; i++) {
				if (pois[i] != null)
					waypoints[i] = (pois[i]).copy();
			}
			ControlsCleaner.getInstance();
			ControlsCleaner.getInstance().setWaypoints(
					waypoints);
		} else {
			ControlsCleaner.getInstance();
			ControlsCleaner.getInstance().setWaypoints(
					waypoints);
		}
	}
	
	
	/*****BEGIN 导航更多菜单 项对应的点击动作 *********/

	final void openWaypointOverview() {
		ThirdPartyStastics.onEvent("Overview_Set_Waypoint");
		ThirdPartyStastics
				.onEvent("Set_Waypoint_Overview_AddWaypoint");
		Bundle extra = new Bundle();
		extra.putBoolean("should_add_waypoint", false);
		extra.putInt("current_show_item", 1);
		extra.putBoolean("hide_setdest_view", true);
		PageStateManager.getInstance().setLayerState(null);
		updateWaypointList(extra);
	}

	public void createPopup() {
		View menu = LayoutInflater.from(mapGuideMode).inflate(
				R.layout.navi_popupmenu, null);	
		popupWindow = new PopupWindow(mapGuideMode) ;
		popupWindow.setContentView(menu);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		GridView gridview = (GridView) menu
				.findViewById(R.id.popup_menu_grid);
		// Items are appended, so each createPopup call adds six more entries to menuItems.
		initMenuItems();
		gridview.setAdapter(new MenuAdapter(this , mapGuideMode, menuItems));
		gridview.setOnItemClickListener(new MenuItemClickListener(this));
		
		Button Close = (Button) menu.findViewById(R.id.menu_close);
		Close.setOnClickListener(new MenuDismissListener(this));
	}
	
	/**
	 * The order here sets grid positions: settings 0, route search 1, overview 2, add camera 3,
	 * add waypoint 4, exit 5. Each item gets a title, an icon resource and a drawable name.
	 */
	public void initMenuItems(){
		
		GDMenuItem naviSettingsItem = new NaviSettingMenuItem(this);
		naviSettingsItem.setTitleId(R.string.str_map_navi_settings);
		naviSettingsItem.setIconId(R.drawable.menu_set_pic);
		naviSettingsItem.setDrawableName("menu_set");
		menuItems.add(naviSettingsItem);

		GDMenuItem alongRouteSearchItem = new AlongRouteSearchMenuItem(this);
		alongRouteSearchItem.setTitleId(R.string.strAlongRouteSearch);
		alongRouteSearchItem.setIconId(R.drawable.menu_serch_pic);
		alongRouteSearchItem.setDrawableName("menu_serch");
		menuItems.add(alongRouteSearchItem);

		GDMenuItem overviewItem = new OverviewMenuItem(this);
		overviewItem.setTitleId(R.string.str_overview);
		overviewItem.setIconId(R.drawable.menu_fullview_pic);
		overviewItem.setDrawableName("menu_fullview");
		menuItems.add(overviewItem);
		
		GDMenuItem addCameraItem = new AddCameraMenuItem(this);
		addCameraItem.setTitleId(R.string.strAddCamera);
		addCameraItem.setIconId(R.drawable.menu_camer_pic);
		addCameraItem.setDrawableName("menu_camer");
		menuItems.add(addCameraItem);
		
		GDMenuItem addWaypointItem = new AddWaypointMenuItem(this);
		addWaypointItem.setTitleId(R.string.strAddWaypoint);
		addWaypointItem.setIconId(R.drawable.menu_route_pic);
		addWaypointItem.setDrawableName("menu_route");
		menuItems.add(addWaypointItem);
		
		GDMenuItem exitItem = new ExitMenuItem(this);
		exitItem.setTitleId(R.string.str_map_navi_exit);
		exitItem.setIconId(R.drawable.menu_exit_pic);
		exitItem.setDrawableName("menu_exit_app");
		menuItems.add(exitItem);
	}
	
	/**
	 * The popup is anchored to the guide screen's more button with bottom-right gravity and no
	 * offset; popupWindow is null until createPopup has run.
	 */
	public void show() {
		popupWindow.showAtLocation(mapGuideMode.moreButton, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}
}
