/*
 * Toggles a map layer when its list row is tapped, using the row position as an index into the
 * currently enabled layer items, and repaints the map afterwards.
 */
package com.autonavi.xmgd.controls;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.autonavi.xmgd.logic.IMapLayerLogic.MapLayerItem;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

class MapLayerItemClickListener implements OnItemClickListener {
	private GDMapActivity mapActivity;
	MapLayerItemClickListener(GDMapActivity activity) {
		this.mapActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		ArrayList<MapLayerItem> olitem = mapActivity.layerLogic.getEnableLayerItems();
		// Positions outside the list change nothing, but the map is still repainted below.
		if((olitem != null) && (olitem.size() > position)) {
			MapLayerItem item = olitem.get(position);
			if(item.mCheck){
				ThirdPartyStastics.mapLayerCheckStatistics(item, false);
				mapActivity.layerLogic.setItemChecked(olitem.get(position), false);
				mapActivity.layerAdapter.notifyDataSetChanged();
			} else {
				//统计插件勾选项信息
				ThirdPartyStastics.mapLayerCheckStatistics(item, true);
				// Checking a non-local layer stops with a toast once the plugin limit is reached,
				// while local layers skip the limit. The statistic is recorded before this check,
				// so refused checks are counted too.
				if(!item.mIsLocalLayer && mapActivity.layerLogic.reachMaxPluginNum()) {//如果勾选的插件数量太多
					Tool.getTool().showToast(R.string.maplayer_error_toomanyplugin, mapActivity.getApplicationContext());
					return;
				}
				// A layer that needs an update is saved for forced update and dialog 114 is shown
				// instead of checking it now.
				if(item.mUpdateNeed) {
					mapActivity.layerLogic.saveForceUpdate(item);
					mapActivity.showDialog(114);
				} else {
					mapActivity.layerLogic.setItemChecked(item, true);
					mapActivity.layerAdapter.notifyDataSetChanged();
				}
			}
		}
		mapActivity.naviLogic.repaintMap();
	}
}
