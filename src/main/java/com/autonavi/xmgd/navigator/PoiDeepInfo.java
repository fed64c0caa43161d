/*
 * Shows a list of point-of-interest detail entries under a title and a label for the road nearest
 * the map centre. onCreate calls loadPoiData before initViews: loadPoiData fills poiList from
 * NaviApplication and replaces roadName when the map centre has a road name, and initViews reads
 * both fields. That order is required. The back key finishes the screen once.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.poi.PoiDeep;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;

/**
 * 兴趣点选中后 所展示的界面
 *
 */

public class PoiDeepInfo extends GDActivity {
	private PoiDeepAdapter adapter;
	/**
	 * Set on the first BACK press, so later presses go to the default handling instead of calling
	 * finish again.
	 */
	private boolean finishing = false;
	private ListView listView;
	private ArrayList<PoiDeep> poiList;
	private String roadName;
	
	/**
	 * roadName starts as a fixed placeholder label, kept when the map centre has no road name.
	 */
	public PoiDeepInfo(){
		roadName = "无名道路 附近";
	}
	private void initViews() {
		/************ 标题按钮设置 *****************/
		GDTitle title = (GDTitle) findViewById(R.id.title);
		title.setText(R.string.toptitle_poi);
		
		// 路名
		TextView roadname = (TextView) findViewById(R.id.roadname);
		if (roadName == null) {
			roadname.setVisibility(View.GONE);
		} else {
			roadname.setText(roadName);
		}

		// 列表
		listView = (ListView) findViewById(R.id.poi_listarea);
		
		adapter = new PoiDeepAdapter(this,getApplicationContext());
		listView.setAdapter(adapter);
		// The adapter is attached before it gets the list, so the list view shows whatever setData
		// provides.
		adapter.setData(poiList);
	}

	private void loadPoiData(Bundle savedInstanceState) {
		poiList = NaviApplication.getPoiDeepData();
			 // roadName keeps the placeholder unless NaviLogic has a shared instance and the map
			 // centre info has a non-null road name.
			 INaviLogic navi_logic = NaviLogic.shareInstance();
    		 if (navi_logic != null){
    		  	       GMapCenterInfo mapCenterInfo = navi_logic.getMapCenterInfo();
    		  	       if (mapCenterInfo != null && mapCenterInfo.szRoadName != null) {
    		  	    	   roadName = mapCenterInfo.szRoadName + " 附近";
    		  	       }
    		 }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this check is true the layout and data are never set up, so no view or field here
		// may be touched after it.
		if(isNeedFinishAndReboot()){
			return;
		}
		setContentView(R.layout.layout_poi_deep_info);
		loadPoiData(savedInstanceState);
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !finishing) 
		{
			finishing = true;
			finish();
			return true;
		} else 
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (isNeedFinishAndReboot()) {
			return;
		} 
	}

}
