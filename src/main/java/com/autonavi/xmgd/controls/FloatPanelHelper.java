/*
 * Manages a floating panel offered when the map centre lies in an administrative region without
 * local map data. attachPanel must run first to build the panel, find its tip text and wire the
 * download and open-map buttons; until then showPanel and updatePanel do nothing. updatePanel
 * looks up the regions at the map centre and hides the panel when nothing is found, data exists or
 * the code is rejected; otherwise it fills the tip and shows the panel. The codes it last accepted
 * are kept in adminCodes, which startDataUpdate hands to the data update screen.
 */
package com.autonavi.xmgd.controls;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.admin.AdminDistrict;
import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.FloatPanel;

import java.util.List;

class FloatPanelHelper {
	final GDMapActivity mapActivity;
	private FloatPanel floatPanel;
	private TextView tipView;
	/**
	 * Codes of the regions last accepted by updatePanel, in lookup order; null until the first
	 * accepted lookup, so startDataUpdate can send null before then.
	 */
	private int[] adminCodes;
	
	FloatPanelHelper(GDMapActivity ctx) {
		this.mapActivity = ctx;
	}
	
	/**
	 * True only when both arrays are non-null, equally long and equal element by element; e.g.
	 * {1,2} vs {1,2} gives true, while {1,2} vs {2,1} or vs {1} gives false.
	 */
	private boolean isSameAdminCodes(int[] codes) {
		boolean ret = false;
		if(adminCodes == null || codes == null || codes.length != adminCodes.length) {
			return ret;
		}
		ret = true;
		for(int i = 0; i < adminCodes.length; ++i) {
			if(adminCodes[i] != codes[i]) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * The codes travel nested: the receiving screen must read the "bundle" extra first and then
	 * the "admincode" int array inside it.
	 */
	final void startDataUpdate(){
		final Intent intent = new Intent(mapActivity, DataUpdate.class);
		Bundle bundle = new Bundle();
		bundle.putIntArray("admincode", adminCodes);
		intent.putExtra("bundle", bundle);	
		mapActivity.startActivity(intent);
	}

	/**
	 * Shows the panel without animation only when it is hidden, then always shakes it, so a repeat
	 * call for the same regions draws attention without rewriting the tip.
	 */
	public void showPanel(){
		if (null != floatPanel){
			if (!floatPanel.isShown()){
				floatPanel.show(false);
			}
			floatPanel.shake();
		}
	}

	public void attachPanel(RelativeLayout root,RelativeLayout.LayoutParams layoutparam){
		floatPanel = new FloatPanel(mapActivity.getApplicationContext(), R.layout.map_panel_item_selector);
		// Hidden before being added so the panel stays out of sight until updatePanel decides to
		// show it.
		floatPanel.hide(false);
		floatPanel.setPopoutDirection(0);
		root.addView(floatPanel, layoutparam);
		tipView = (TextView)floatPanel.findViewById(R.id.textview_tip);
		floatPanel.findViewById(R.id.button_datadownload).setOnClickListener(new DownloadClickListener(this));
		floatPanel.findViewById(R.id.button_opengaode).setOnClickListener(new OpenAmapClickListener(this));
		floatPanel.hide(false);
	}

	public void updatePanel(){
		if (floatPanel == null || tipView == null || mapActivity.naviLogic == null || PoiManager.getInstance() == null){
			return;
		}
		GCoord curCoord = mapActivity.naviLogic.getMapCenterCoord();
		if (curCoord == null){
			//hide the float panel
			floatPanel.hide(true);
			return;
		}
		List<AdminDistrict> arAdcode = PoiManager.getInstance().getAdminRegions(curCoord);
		if(null == arAdcode || 0 == arAdcode.size())
		{
			//hide the float panel
			floatPanel.hide(true);
			return;
		}
		// Only the first region decides whether local data exists and whether the code is valid;
		// any further regions affect only the tip text and stored codes.
		final int adminiCode = arAdcode.get(0).nAdCode;
		if(PoiManager.getInstance().hasAdareaData(adminiCode)){
			//hide the float panel
			floatPanel.hide(true);
			return;
		}
		// A code the manager rejects hides the panel and shows a toast instead of offering a
		// download.
		if (!PoiManager.getInstance().isValidAdcode(adminiCode)){
			//show an toast
			floatPanel.hide(true);
			Tool.getTool().showToast(R.string.nomatch_city_data, mapActivity.getApplicationContext());
			return;
		}							
		final int count = arAdcode.size();
		final int[] tmpCodes = new int[count];
		String areaName = "";
		// One region uses its name alone; several are joined with commas and the trailing comma is
		// cut, e.g. regions A and B give "A,B".
		if(count == 1){
			areaName = arAdcode.get(0).name;
			tmpCodes[0] = arAdcode.get(0).nAdCode;
		} else if(count > 1){
			String strjoin = "";
			for(int i = 0; i < count; ++i) {
				final AdminDistrict ad = arAdcode.get(i);
				strjoin += ad.name + ",";
				tmpCodes[i] = ad.nAdCode;
			}
			areaName = strjoin.substring(0,strjoin.length()- ",".length());
		}
		// Same codes as last time: the existing tip text is reused and the panel is only brought
		// back and shaken.
		if(isSameAdminCodes(tmpCodes)){
			//show the float panel
			showPanel();
			return;
		}
		// Stored before the empty-name check, so a later download uses these codes even if the
		// panel is hidden just below.
		adminCodes = tmpCodes;
		Tool.LOG_D("autonavi70_hmi.lgt","[updateFloatPanel] adminiCode:"+adminiCode+",name:"+areaName);							
		if(areaName == null || areaName.length() < 1){
			//hide the float panel
			floatPanel.hide(true);
			return;
		}
		Spanned ret = null;
		// One region uses the single-name string; several use the other string, which also
		// receives the region count, with both values wrapped in red font tags for Html.fromHtml.
		if(count == 1){
			ret = Html.fromHtml(mapActivity.getString(R.string.float_name_1,
						"<font color='red'>" + areaName + "</font>"));
		} else {
			ret = Html.fromHtml(mapActivity.getString(R.string.float_name_2,
						"<font color='red'>" + areaName + "</font>", 
						"<font color='red'>" + count + "</font>"));
		}		
		if(ret != null){
			tipView.setText(ret);
		}
		floatPanel.show(true);
	}
}
