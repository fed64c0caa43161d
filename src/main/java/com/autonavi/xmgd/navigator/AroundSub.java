/*
 * Second level of the nearby search: lists Global.m_NameSubClassList and, on a tap, searches POIs
 * of that subcategory's type, opening the results as a new search. It leaves Global.flag_SearchPoi
 * as AroundMain set it (3) before opening this screen, so Back on the results returns here; Back
 * here goes to AroundMain.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDTitle;
import com.meltadex.middleware.NaviPoi;

public final class AroundSub extends GDActivity{
	private ListAdapter lAdapter;
	private ListView lView;
	private String goback;	//进入本页面的来源类名
	
	@Override
	public void onCreate(Bundle argSavedInstanceState) {
		super.onCreate(argSavedInstanceState);
		// Content is built, and the caller's class name read from the intent data, only when
		// Global.settings_LowMemory is set.
		if(Global.settings_LowMemory != null){
			onScreenChanged();
			Intent intent = getIntent();
			// AroundMain puts its own class name here as the data URI.
			goback = intent.getDataString();
		}
	}
	
	private void init(){
		lAdapter = new ArrayAdapter<String>(this,R.layout.around_sub_item,
				R.id.item_text_aroundsub,Global.m_NameSubClassList); 
		lView = (ListView)findViewById(R.id.list_listactivity);
		lView.setAdapter(lAdapter);
		lView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				doSearch(position);
			}
		});
		
		((GDTitle)findViewById(R.id.title_listactivity)).setText(R.string.title_aroudsub);
	}
	@Override
	protected void initOnScreenChanged(int argOrientation){
		 init();
	}
	
	@Override
	protected void onScreenChanged() {
		doScreenChanged(R.layout.list_activity, R.layout.list_activity);
	}
	
	/**
	 * Example: tapping row 2 sets Global.m_iAroundClassType to the type of subclass entry 2 and
	 * runs searchPoi(4, null); if Global.m_iPOINameList or the POI array is null, a no-data toast
	 * shows and this screen stays.
	 */
	public void doSearch(int position){
		Global.m_iAroundClassType = Global.m_pSubClassList.ci[position].nType;
		NaviPoi.getInstance().searchPoi(4, null);
		if(Global.m_iPOINameList != null && Global.m_pPOIList.pois != null){
			Intent i = new Intent(this,AroundResult.class);
			i.putExtra(AroundResult.EXTRA_NEW_SEARCH, true);
			i.setData(Uri.parse(getComponentName().getClassName()));
			startActivity(i);
			finish();
		} else {
			GDActivity.showToast(Tool.getString(this,R.string.toast_nodata));
		}
	}
	
	@Override
	public boolean onKeyDown(int argKeyCode, KeyEvent argEvent) {
		boolean bRet = true;
		if ((argKeyCode == KeyEvent.KEYCODE_BACK)) {
			startActivity(new Intent(this,AroundMain.class));
			finish();
		} else {
			bRet = super.onKeyDown(argKeyCode, argEvent);
		}

		return bRet;
	}
}
