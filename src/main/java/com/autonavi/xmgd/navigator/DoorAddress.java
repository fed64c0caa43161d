/*
 * Lets the user search by door address and keeps a history of searched keywords. Keywords live in
 * the "CACHE_ADDRESS" preferences under the keys "0", "1", and so on, and the next slot to write
 * is kept in Global.cache_Statu. onCreate loads this history into the adapter, then builds the
 * screen (init runs through initOnScreenChanged), then refills the box with the last saved
 * keyword. doSearch cleans the keyword, stores it if it is new, and runs NaviPoi.searchPoi on
 * TaskService behind a progress dialog. It then opens SearchResult, or shows a toast when nothing
 * is found.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.CitySelectManager;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.TaskService;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.AreaSelector;
import com.meltadex.controls.GDImageButton;
import com.meltadex.controls.GDTitle;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.MapEngine;
import com.meltadex.middleware.NaviPoi;

import java.util.ArrayList;

/**
 * 门址查找类, 继承自GDActivity
 */

public final class DoorAddress extends GDActivity {
	/** 搜索关键词 */
	private String keyword; 
	
	/** 搜索框 */
	private AutoCompleteTextView actv;
	
	/** 搜索按钮 */
	private GDImageButton btnSearch; 
	
	/** 选择地区按钮 */
	private GDImageButton btnArea;

	/* 搜索框缓存条数 */
	private final int PREF_NUM_KEY = 50;
	
	/* 门址缓存存取名称*/
	private final String PREF_ADDRESS = "CACHE_ADDRESS";
	
	/* 搜索进度条 */
	private Dialog loadProgress;
	
	/* 弹出框 */
	private ArrayAdapter<String> adapter;
	
	/* 弹出框内容 */
	private String[] autoCache = null;

	/* 文件状态值 */
	private int pref_statu;
	
	/**
	 * Label that shows the province and city names for Global.m_lAdminCode, or a "no area" string
	 * when the code is 0.
	 */
	private TextView textArea;
	
	/* 搜索框历史纪录size */
	private int size; 
	
	/**
	 * Matches the city-selection result in onActivityResult.
	 */
	private static final int REQUEST_CODE = 13;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the global settings object the activity builds no views and loads no history.
		if (Global.settings_LowMemory == null)
		{
			return ;
		}
		
		// 取得搜索缓存
		Global.cache_DoorAddress = getSharedPreferences(PREF_ADDRESS, Context.MODE_PRIVATE);
		
		// 将搜索缓存填入搜索自动提框供选择
		fillAutoCache();
		
		// Order matters here: fillAutoCache must create the adapter before init attaches it to
		// actv, and restorePrefs needs the actv that init finds.
		onScreenChanged();	
		// 自动填入上次的搜索
		restorePrefs();
	}

	/**
	 * 初始化
	 */
	private void init() {
		GDTitle title = (GDTitle) findViewById(R.id.title_keyword);
		title.setText(R.string.title_dooraddress);

		// 设置获取城市的部分
		AreaSelector areaSelector = (AreaSelector) findViewById(R.id.areaSelector);
		areaSelector.setAdminCode(Global.m_lAdminCode);
		// Picking an area only updates NaviPoi's current admin code; the label is refreshed in
		// onActivityResult after the city screen returns.
		areaSelector.setOnAreaSelectedListener(new AreaSelector.OnAreaSelectedListener() {
			public void onAreaSelected(int adminCode) {
				NaviPoi.getInstance().setCurrentAdminCode(adminCode);
			}
		});
		
		// 查询按钮
		btnSearch = (GDImageButton) findViewById(R.id.btn_query_keyword);
		btnSearch.setResource(R.drawable.search_button, R.drawable.search_button_1, 0);
		btnSearch.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				doSearch();
			}		
		});
		
		// 选择区域按钮
		btnArea = (GDImageButton) findViewById(R.id.btn_area_keyword);
		btnArea.setResource(R.drawable.cityselect_button, R.drawable.cityselect_button_1, 0);
		btnArea.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// 保存搜索条件
				keyword = actv.getText().toString();
				// Saves the typed text so restorePrefs can put it back when this activity is
				// created again after the city screen.
				Global.settings.edit().putString(Global.PREF_Search, keyword).commit();
				showAdmin();
			}		
		});
		
		textArea = (TextView) findViewById(R.id.text_area_keyword);
		
		// init can run again on a screen change, so the text from the previous view is carried
		// into the new one. On the first run actv is null and the text is empty.
		String strText = "";
		if (actv != null)
		{
			strText = actv.getText().toString();
		}
		actv = (AutoCompleteTextView) findViewById(R.id.actv_key_word);
		actv.setAdapter(adapter);
		actv.setText(strText);
		actv.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {
            	actv.showDropDown();
            }
        });
        
		// The keyboard's search action clicks the search button, so both paths go through
		// doSearch.
		actv.setImeOptions(EditorInfo.IME_ACTION_SEARCH); 
		actv.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
        	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
        	{
				boolean bReturn = false;
        		
        		if (actionId == EditorInfo.IME_ACTION_SEARCH) 
            	{
				   	btnSearch.performClick();

					bReturn = true;
        		}
				
        		return bReturn;
            } 
        }); 
		showSoftInput(actv);
   
		actv.setFocusable(true);
		actv.requestFocus();
		
		actv.setHint(R.string.hint_dooraddress);
		
		// 设置地区
		String areaName;
		if (Global.m_lAdminCode == 0){
			areaName = Tool.getString(this,R.string.text_nonadmin);
		}else{
			ADMININFOEX adminInfo = new ADMININFOEX();
			MapEngine.MEK_GetAdminInfo(Global.m_lAdminCode, adminInfo);
			areaName = Tool.getString(adminInfo.szProvName) + " " + Tool.getString(adminInfo.szCityName);
		}
		textArea.setText(areaName);
	}
	
	@Override
	protected void initOnScreenChanged(int screenStatus) {
		init();
	}
	
	@Override
	protected void onScreenChanged() {
		doScreenChanged(R.layout.keyword_query, R.layout.keyword_query);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored, so every id gets the same progress dialog that cannot be cancelled.
		// loadProgress keeps it so onTaskFinish can dismiss it.
		loadProgress = new Dialog(this);
		loadProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadProgress.setContentView(R.layout.progress_dlg);
		
		TextView message = (TextView) loadProgress.findViewById(R.id.message);
		message.setText(R.string.dialog_message_searching);
		
		loadProgress.setCancelable(false);
		return loadProgress;
	}
	/**
	 * 执行搜索
	 */	
	public void doSearch() {
		// All newlines and spaces are removed, not just trimmed, so "a b\n" becomes "ab". A
		// keyword made only of spaces ends up empty and only shows the hint as a toast.
		keyword = actv.getText().toString().replaceAll("\n", "");
		keyword = keyword.replaceAll(" ", "");
		if (keyword.equals("")) {
			showToast(Tool.getString(this,R.string.hint_dooraddress));
			return;
		}
		// 判断是否重输
		if (!keyword.equalsIgnoreCase("") && !isTextReinput(keyword)) {
			// History slots are keys "0" to "50". After a write to "50" the counter is 51, and the
			// next new keyword overwrites "0" (the wrapped counter is stored, as fillAutoCache
			// reloads it), so at most 51 entries are kept.
			if (pref_statu > PREF_NUM_KEY) {
				pref_statu = 0;
				Global.cache_Statu.edit().putInt(PREF_ADDRESS, pref_statu).commit();
			}
			if(Global.cache_DoorAddress != null){
				boolean offsetAppear = false;
				if (autoCache != null && autoCache.length > 0) {
					int iLength = autoCache.length;
					for (int i = 0; i < iLength; ++i) {
						if (keyword.equals(autoCache[i])) {
							offsetAppear = true;
							break;
						}
					}
				}
				if (!offsetAppear) {	
					// The keyword is written under the current slot before fillAutoCache runs.
					// fillAutoCache reloads pref_statu from the stored counter, so the counter is
					// only raised and saved after that reload, otherwise the raise would be lost.
					Global.cache_DoorAddress.edit().putString(String.valueOf(pref_statu), keyword).commit();
					fillAutoCache();
					actv.setAdapter(adapter);
					pref_statu += 1;
					Global.cache_Statu.edit().putInt(PREF_ADDRESS, pref_statu).commit();
				}
			}
		}
		
		// 全角转换的优化
		keyword = Tool.convertToSBC(keyword);
			
		//显示进度条
		showDialog(1);
		// Stays true while the background search runs and is cleared in onTaskFinish.
		Global.isSearchingPoi = true;
		
		TaskService.getService().submit(1, new TaskService.ILongTimeTask() {

			public Object doLongTimeTask() {
			
				NaviPoi.getInstance().searchPoi(6, keyword);
				
				return null;
			}

			public void onTaskFinish(int taskId, Object object) {
				Global.isSearchingPoi = false;
				loadProgress.dismiss();
				
				// The search leaves its results in Global.m_iPOINameList and Global.m_pPOIList; a
				// null list is treated as no data.
				if (Global.m_iPOINameList == null || Global.m_pPOIList.pois == null) {
				    //搜索不到结果，提示用户
					showToast(Tool.getString(DoorAddress.this,R.string.toast_nodata));
				    return;
				}
				
				//创建Intent对象,进入SearchResult
		        Intent intent = new Intent(DoorAddress.this, SearchResult.class);
		        intent.putExtra("EXTRA_NEW_SEARCH", true);
		        // The data URI carries this activity's class name, and EXTRA_NEW_SEARCH marks the
		        // results as coming from a fresh search.
		        intent.setData(Uri.parse(getComponentName().getClassName()));
		        startActivity(intent);
		        
		        Global.flag_SearchPoi = 5;
		        finish();
			}
		});
	}
	
	/**
	 * 选择地区
	 */		
	private void showAdmin() {
		// The result comes back through onActivityResult with REQUEST_CODE 13.
		startActivityForResult(new Intent(this, CitySelectManager.getCitySelectActivity()), REQUEST_CODE);
		Global.flag_SearchPoi = 5;
	}
	
	/* 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从地区选择返回, 获得地区
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			Bundle b = data.getExtras();
			int admincode = b.getInt("AdminCode");
		}

		// 显示地区
		textArea = (TextView) findViewById(R.id.text_area_keyword);
		String areaName; 
		if (Global.m_lAdminCode == 0){
			areaName = Tool.getString(this,R.string.text_nonadmin);
		}else{
			ADMININFOEX adminInfo = new ADMININFOEX();

			MapEngine.MEK_GetAdminInfo(Global.m_lAdminCode, adminInfo);
			areaName = Tool.getString(adminInfo.szProvName) + " " + Tool.getString(adminInfo.szCityName);
		}
		
	    textArea.setText(areaName);
	}
	
	/** 
	 * 按下返回键或搜索键,出现相应的操作。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to PoiSearch and finishes, instead of returning to whatever screen is below;
		// the search key runs doSearch directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, PoiSearch.class);
			startActivity(intent);

			finish();
			
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			doSearch();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 重载存取数据
	 */		
	private void restorePrefs() {
		// 获得上次的搜索条件
		keyword = Global.settings.getString(Global.PREF_Search, "");
		// An empty saved keyword leaves the text carried over by init unchanged.
		if(!keyword.equals("")) {
			actv.setText(keyword);
		}
	}
	/**
	 * 填充搜索历史纪录
	 */
	private void fillAutoCache() {
		if(Global.cache_DoorAddress != null){
			// Only the keys "0" up to entries.size()-1 are read, in order, and missing or empty
			// values are skipped. For example, the keys "0","1","2" give three items in that
			// order. Each stored value is cast to String. The counter is reloaded here as well.
			pref_statu = Global.cache_Statu.getInt(PREF_ADDRESS, 0);
	
			java.util.Map<String, ?> entries = Global.cache_DoorAddress.getAll();
			// 取得搜索历史转换到数组中去
			int iCount = entries.size();
			ArrayList<String> arrayList = new ArrayList<String>();
			int iActualLen = 0;
			for (int i = 0; i < iCount; ++i) {
				String sItem = (String) entries.get(String.valueOf(i));
				if(sItem != null && sItem.length() > 0) {
					arrayList.add(sItem);
					iActualLen ++;
				}
			}

			size =  iActualLen;
			autoCache = new String[iActualLen];
			arrayList.toArray(autoCache);
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, autoCache);
		}
	}
	
	/**
	 * 检查是否重输
	 */
	private boolean isTextReinput(String text) {
		// Returns false when there is no history yet.
		if (autoCache != null) {
			int iLen = autoCache.length;
			for (int i = 0; i < iLen; i ++) {
				if (autoCache[i].equalsIgnoreCase(text)) {
					return true;
				}
			}
		}
		return false;
	}
}
