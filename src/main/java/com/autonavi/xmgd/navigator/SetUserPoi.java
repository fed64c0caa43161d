/*
 * Lets the user choose a place for home (poiType 0), company (poiType 1) or another point (any
 * other poiType). The sources are a keyword search, recent destinations, saved common places, the
 * home and company shortcuts, the car position and the map. Each direct choice goes through
 * handlePoiSelected, which stores it by poiType or hands it to ControlsCleaner, then leaves by
 * simulating Back. Searches and the map picker instead call saveState to record poiType, backName,
 * firstRun and selectedItem in PageStateManager and then finish; onCreate reads that state back
 * when the page is opened again. Tapping the search field swaps the keyword history list in for
 * the place list.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.ControlsCleaner;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.HistoryOwner;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.RecentDestAdapter;
import com.autonavi.xmgd.controls.SearchHistoryStore;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.poi.FavoriteAddress;
import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.search.CitySelect;
import com.autonavi.xmgd.search.SearchResult;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitleEx;

import java.util.ArrayList;
import java.util.List;

public class SetUserPoi extends GDActivity {
	/**
	 * 地名搜索框
	 */
	EditText searchInput;
	
	/**
	 * 搜索按钮
	 */
	Button searchButton;
	
	/**
	 * 语音按钮
	 */
	ImageButton voiceButton;
	
	/**
	 * 搜索建议结果列表
	 */
	ExpandableListView resultList;
	
	/**
	 * 历史搜索记录
	 */
	SearchHistoryStore historyStore;
	
	/**
	 * 历史搜索记录列表
	 */
	ListView historyListView;
	
	/**
	 * 历史搜索记录列表Footer，用于清除历史记录
	 */
	View historyFooter;
	
	/**
	 * 最近目的地列表Footer，用于切换到地图选点
	 */
	View resultFooter;
	
	/**
	 * 图标列表
	 **/
	private GridView gridHeader;
	
	/**
	 * 快捷键
	 */
	private ShortcutAdapter shortcutAdapter;
	
	/**
	 * 搜索结果视图适配器
	 */
	RecentDestAdapter resultAdapter;
	
	/**
	 * 历史记录视图适配器
	 */
	HistoryAdapter historyAdapter;
	
	/**
	 * 当前城市
	 */
	private TextView areaText;
	
	/**
	 * 搜索关键字
	 */
	String keyword;
	
	/**
	 * 最近搜索记录
	 */
	ArrayList<PlaceItem> destList;
	
	/**
	 * 历史记录
	 */
	private List<String> historyNames;
	
	/**
	 * 历史目的地列表
	 */
	ArrayList<FavoriteAddress> recentResults;
	
	/**
	 * 设置类型
	 */
	private int poiType = 0;
	
	/**
	 * 标题
	 */
	private String backName = "";
	
	/**
	 * 语音按钮是否可用
	 */
	boolean voiceEnabled  = true;
	
	/** 标志是否已是开启态 */
	private boolean firstRun = false;

	/**
	 * 保存当前选中的历史目的地索引
	 */
	int selectedItem = -1;

	/**
	 * 接收语音传递的数据intent的receiver
	 */
	private SpeechCommandReceiver speechReceiver;
	
	/** 防止重复处理返回键 */
	private boolean finishing = false;
	
	/**
	 * poiType 1 goes to addPoiToSafe and poiType 0 to addPoiWithNotify, each with a toast saying
	 * whether the place was added or was already there. Any other type hands the place to
	 * ControlsCleaner. A null place stores nothing, but the page still leaves.
	 */
	final void handlePoiSelected(PoiInfo poiInfo) {
		if(poiInfo != null){
			if (poiType == 1) {
				boolean added = PoiManager.getInstance().addPoiToSafe(FavoriteAddress.fromPoiInfo(poiInfo),
						NaviApplication.userid);
				if(added){
					Tool.getTool().showToast(R.string.setting_MySafe_add_safe,
							getApplicationContext());
				}else{
					Tool.getTool().showToast(R.string.setting_MySafe_exist_safe,
							getApplicationContext());
				}
			} else if(poiType == 0){
				boolean added = PoiManager.getInstance().addPoiWithNotify(FavoriteAddress.fromPoiInfo(poiInfo),
						NaviApplication.userid);
				if(added){
					Tool.getTool().showToast(R.string.setting_MyHome_add_home,
							getApplicationContext());
				}else{
					Tool.getTool().showToast(R.string.setting_MySafe_exist_safe,
							getApplicationContext());
				}
			} else {
				ControlsCleaner.getInstance().setPoi(poiInfo);
			}
		}
		// A full down/up Back pair reaches onKeyDown. If the keyword history is showing, that only
		// switches back to the place list and the page stays. Otherwise it returns through
		// IntentHistoryStack and finishes.
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
	
	private void initViews() {
		
		historyStore = new SearchHistoryStore(new HistoryStoreCallback(this), "history_dest");
		
		// Without the voice plugin the button is never looked up and voiceButton stays null.
		if (NaviApplication.getPluginExist_Voice()) {
			voiceButton = (GDImageButton) findViewById(R.id.voice_input);
			voiceButton.setVisibility(View.VISIBLE);
			voiceButton.setImageDrawable(getResources().getDrawable(R.drawable.voice_selector));
			voiceButton.setEnabled(voiceEnabled);
			voiceButton.setOnClickListener(new VoiceClickListener(this));
		}	
		
		searchBarLayout = (LinearLayout)findViewById(R.id.set_user_poi_search_layout);
		searchBarLayout.setOnClickListener(new SearchBarClickListener(this));
		
		searchButton = (Button) findViewById(R.id.title_btn_right);
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		

		searchInput = (EditText)findViewById(R.id.search_input);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
		searchInput.setTextColor(getResources().getColor(R.color.hint_color));
		
		
		searchInput.setOnClickListener(new SearchInputClickListener(this));
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		

		
		resultList = (ExpandableListView)findViewById(R.id.default_result_list);
		resultList.setGroupIndicator(null);						// 去掉默认的分组指示图标
		
		// 先设置图标列表
		ArrayList<ShortcutItem> shortcutList = new ArrayList<ShortcutItem>();
		ShortcutItem shortcutItem = new ShortcutItem(this);
		shortcutItem.setIconId(R.drawable.input_to_home);
		shortcutItem.textId = R.string.setting_udef_poi_home;
		shortcutList.add(shortcutItem);
		ShortcutItem favItem2 = new ShortcutItem(this);
		favItem2.setIconId(R.drawable.input_to_camopany);
		favItem2.textId = R.string.setting_udef_poi_camopany;
		shortcutList.add(favItem2);
		shortcutAdapter = new ShortcutAdapter(this, this, shortcutList);

		gridHeader = new GridView(this);		
        gridHeader.setNumColumns(2);
        gridHeader.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridHeader.setVerticalSpacing((int)getResources().getDimension(R.dimen.common_margin));
        gridHeader.setHorizontalSpacing((int)getResources().getDimension(R.dimen.common_margin));
        gridHeader.setBackgroundColor(getResources().getColor(R.color.gradient_navistate_start_end_color));
        gridHeader.setCacheColorHint(getResources().getColor(R.color.transparent));
        
        // The grid goes in as a list header, and the footer is added further down, both before
        // setAdapter, which older platform versions require for header and footer views.
        resultList.addHeaderView(gridHeader);
        
        gridHeader.setAdapter(shortcutAdapter);
        
        gridHeader.setOnItemClickListener(new ShortcutItemClickListener(this));
		destList = PoiManager.getInstance().loadHistory(
				NaviApplication.userid);			
		// The history is read at index 0, the same index that SearchButtonClickListener and
		// HistoryItemClickListener pass to addRecord.
		historyNames = historyStore.getEntries(0);
		recentResults = PoiManager.getInstance().loadPois(
				NaviApplication.userid);
		resultAdapter = new RecentDestAdapter(this);
		resultAdapter.setData(destList, recentResults);
	
		
		resultFooter = View.inflate(this, R.layout.searchlist_footer, null);
		TextView resultFooterText = (TextView) resultFooter.findViewById(R.id.footer_text);
		resultFooterText.setText(R.string.select_from_map);
		resultFooterText.setOnClickListener(new SelectFromMapClickListener(this));

		resultList.addFooterView(resultFooter);
		resultList.setAdapter(resultAdapter);
		
		resultList.setOnGroupClickListener(new DestGroupClickListener(this));
		resultList.setOnChildClickListener(new DestChildClickListener(this));
		historyAdapter = new HistoryAdapter(this, getApplicationContext());
		historyListView = (ListView) findViewById(R.id.dest_history_list);
		historyFooter = View.inflate(this, R.layout.searchlist_footer, null);
		TextView historyFooterText = (TextView) historyFooter.findViewById(R.id.footer_text);
		historyFooterText.setText(R.string.clear_dest_history);
		historyFooterText.setOnClickListener(new ClearHistoryClickListener(this));
		historyListView.addFooterView(historyFooter);
		historyListView.setAdapter(historyAdapter);
		// The history list starts hidden under the place list; only a tap on the search field with
		// existing entries brings it up.
		historyListView.setVisibility(View.INVISIBLE);
		historyListView.setOnItemClickListener(new HistoryItemClickListener(this));
		
		historyAdapter.setItems(historyNames);
		
		// Footers go away when their list is empty: there is no clear-history row without
		// keywords. The pick-from-map row depends on destList alone, so it is also removed when
		// only recentResults has entries.
		if (historyNames.size() == 0) {
			historyListView.removeFooterView(historyFooter);
		}
		
		if(destList.size() == 0){
			resultList.removeFooterView(resultFooter);
		}
	
	}
	
	final void startSearch(){
		
		Bundle bundle = new Bundle();
		bundle.putString("mKeyWord", keyword);
		
		// The search style is 30 for poiType 1 and 40 for poiType 2; home and any other type get
		// 20.
		int type = 20;
		if(poiType == 1){
			type = 30;
		}else if(poiType == 2){
			type = 40;
		}
		bundle.putInt("mSearchStyle", type);
		bundle.putInt("mAdmincode", PoiManager.getInstance().getCurrentAdcode());
		bundle.putString("name",backName);
		// The keyword, style, current admin code and backName travel as route state in
		// PageStateManager rather than as Intent extras, and the zoom state is cleared.
		PageStateManager.getInstance().setRouteState(bundle);
		PageStateManager.getInstance().setZoomState(null);
		// SearchResult is pushed onto IntentHistoryStack before it starts; this page then saves
		// its own state and finishes, so returning recreates it from that state.
		IntentHistoryStack.getInstance().pushClass(SearchResult.class.getName());
		Intent i = new Intent(this, SearchResult.class);
		i.setPackage("com.autonavi.xmgd.navigator");
		startActivity(i);

		saveState();
		finish();
	}
	
	final void selectCurrentPosition(){
		if(NaviLogic.shareInstance()!= null){
			ThirdPartyStastics.onEvent("Navi_current_position");
			
			// The PoiInfo gets the car's coordinate and road name, the admin code found for that
			// coordinate, and the distance from calDistanceToCar. If getCarInfo returns null, info
			// stays null and handlePoiSelected only leaves the page.
			GCarInfo carposion = NaviLogic.shareInstance()
					.getCarInfo();

			PoiInfo info = null;
			if (carposion != null) {
				info = new PoiInfo();
				GCoord cenCoord = carposion.Coord;
				String name = carposion.szRoadName;
				int areaCode = PoiManager.getInstance().getFirstAdcode(cenCoord);
				int dis = NaviLogic.shareInstance().calDistanceToCar(cenCoord);
				info.Coord = cenCoord;
				info.szName = name;
				info.lAdminCode = areaCode;
				info.lDistance = dis;
			}
			
			// For points other than home and company the road name is replaced by the no-name
			// string.
			if (info != null && (poiType != 1) && (poiType != 0)) {
				info.szName = Tool.getString(getApplicationContext(),
						R.string.search_dest_no_name);
			}
			
			
			handlePoiSelected(info);
			
			
		}else{
			Tool.getTool().showToast("奇怪的异常.", this.getApplicationContext());
		}
	
	}

	private static final int REQUEST_CODE_CHANGEAREA = 0x4B;

	private void saveState() {

		Bundle bundle = new Bundle();		
		bundle.putInt("mSetUserPoiType", poiType);
		bundle.putString("mBackName", backName);
		bundle.putBoolean("isFirst",firstRun);
		// selectedItem is saved as well, so the index behind dialog 2 survives; onCreate reads
		// these keys after the intent bundle, so they take precedence.
		bundle.putInt("selectedDestItem", selectedItem);
		PageStateManager.getInstance().setSettingsState(bundle);

	}

	public void openMapPicker(){
		ThirdPartyStastics.onEvent("Navi_Select_On_Map");
		
		saveState();
		Intent i = new Intent();
		// sp_purpose is 0 for home, 1 for poiType 1 and 2 for every other type. The Intent is
		// pushed onto IntentHistoryStack after it is started, and this page finishes.
		int t = 2;
		if ((poiType == 0))
			t = 0;
		else if ((poiType == 1))
		t = 1;
		i.putExtra("sp_purpose", t);
		i.putExtra("sp_backName", backName);
		i.setAction("com.autonavi.xmgd.navigator_new.action.select_poi");
		i.setPackage("com.autonavi.xmgd.navigator");
		startActivity(i);
		IntentHistoryStack.getInstance().push(i);
		
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){	
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful city choice changes anything. With data, its admincode extra becomes
		// the current code, falling back to the existing code when the extra is absent; without
		// data the label is just refreshed.
		if(requestCode == REQUEST_CODE_CHANGEAREA && resultCode == RESULT_OK){
			int areaCode = PoiManager.getInstance().getCurrentAdcode();
			if(data != null){
				areaCode = data.getIntExtra("admincode", areaCode);
				PoiManager.getInstance().setCurrentAdcode(areaCode);
				
			}
			areaText.setText(Tool.getAreaString(areaCode,getApplicationContext()));
		}
	}
	
	/** 搜索框布局*/
	private LinearLayout searchBarLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When isNeedFinishAndReboot holds, the page finishes before any layout or receiver setup;
		// onDestroy checks the same condition before unregistering.
		if(isNeedFinishAndReboot())
		{
			finish();
			return;
		}
		
		setContentView(R.layout.setting_user_poi_activity);
		int admincode = 0;
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		int type = 0;
		// Values from the intent come first, and saved page state then overrides poiType, backName,
		// firstRun and selectedItem. An invalid admincode becomes 0, and a missing selectedDestItem reads as 0.
		if (bundle != null) {
			poiType = bundle.getInt("type");
			backName = bundle.getString("name");
			
			selectedItem = bundle.getInt("selectedDestItem");
			
			type = bundle.getInt("admincode");
			if(PoiManager.getInstance().isValidAdcode(type)){
				admincode = type;
			}
			else{
				admincode = 0;
			}
		}
		bundle = PageStateManager.getInstance().getSettingsState(); 
		if(bundle != null){
			poiType = bundle.getInt("mSetUserPoiType");
			backName = bundle.getString("mBackName");
			firstRun = bundle.getBoolean("isFirst");
			selectedItem = bundle.getInt("selectedDestItem", selectedItem);
		}
		// firstRun is false on a fresh open (no saved state, or saved as false), and only then
		// does the intent's admin code, or 0, become the current city. A page rebuilt from saved
		// state keeps the city already chosen.
		if(!firstRun){
			firstRun = true;
			PoiManager.getInstance().setCurrentAdcode(admincode);	// 置当前城市
		}
		
		GDTitleEx title = (GDTitleEx) findViewById(R.id.title_bar);
		
		if (poiType == 0)
			title.setText(R.string.setting_set_home);
		else if(poiType == 1)
			title.setText(R.string.setting_set_company);	
		else{
			// For other types the title follows ControlsCleaner's point state: 6 gives
			// setting_udef_start_point, 0 gives setting_udef_point, and any other value gives
			// setting_udef_dest.
			type = ControlsCleaner.getInstance().getPoiState();
			if(type == 6)
				title.setText(R.string.setting_udef_start_point);
			else if(type == 0)
				title.setText(R.string.setting_udef_point);
			else
				title.setText(R.string.setting_udef_dest);
		}
		
		areaText = title.getRightView();
		Resources res = getResources();
		areaText.setBackgroundDrawable(res.getDrawable(R.drawable.area_btn_selector));
		areaText.setTextColor(getResources().getColor(R.color.text_color_base));
		areaText.setOnClickListener(new AreaClickListener(this));
		
		// The label reads the current code after the possible update above, not the local value
		// from the intent.
		admincode = PoiManager.getInstance().getCurrentAdcode();
		areaText.setText(Tool.getAreaString(admincode,getApplicationContext()));
		
		initViews();
		
		// 注册接收语音传送intent的receiver
		speechReceiver = new SpeechCommandReceiver(this);
		// The receiver stays registered for the page's lifetime and is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.plugin.installapk.speechcommand.sendaction");
		registerReceiver(speechReceiver, filter);
	}
	
	@Override
    protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
        Context context = getApplicationContext();
        switch (id) {
        	case 1:
        		CustomDialog clearDialog = new CustomDialog(this, 0,
        				new ClearUserPoiDialogListener(this));
        		dialog = clearDialog;
        		clearDialog.setTitleVisibility(false);
        		clearDialog.setTextContent(
        				Tool.getString(context, R.string.is_clear_mySafeOrHome));
        		clearDialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
        		clearDialog.setBtnSureText(Tool.getString(context, R.string.public_explore));
        		clearDialog.setBtnCancelText(Tool.getString(context, R.string.cancel_str));
        		break;
        	case 2:
        		CustomDialog itemDialog = new CustomDialog( this, 0,
        				new DestItemDialogListener(this));
        		itemDialog.setTitleVisibility(false);
        		itemDialog.setSignBtnDouble(false);
        		// The text comes from destList at selectedItem, so selectedItem must be set before
        		// showDialog(2). DestChildClickListener sets it, and the dialog's listeners remove
        		// the dialog after use so the next one is built with the new name.
        		itemDialog.setTextContent(destList.get(selectedItem).szName);
        		itemDialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
        		itemDialog.setBtnMidText(Tool.getString(context, R.string.public_add));
        		itemDialog.setOnCancelListener(new DestItemCancelListener(this));
        		dialog = itemDialog;
        		break;
        	default:
        		// Ids other than 1 and 2 fall through to the superclass.
        		dialog = super.onCreateDialog(id, args);
        		break;
        }
        return dialog;
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(!isNeedFinishAndReboot() && speechReceiver != null)
			unregisterReceiver(speechReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ThirdPartyStastics.onEvent("Navi_Return_To_Map_View");
		}
		// While the keyword history is showing, any key first switches back to the place list and
		// is reported as not handled.
		if(historyListView.getVisibility() == View.VISIBLE){
			resultList.setVisibility(View.VISIBLE);
			historyListView.setVisibility(View.INVISIBLE);
			return false;
		}else if(keyCode == KeyEvent.KEYCODE_BACK && !finishing){
			finishing = true;
			IntentHistoryStack.getInstance().popAndStart(this);
			finish();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// No object is retained; the page state travels through PageStateManager instead.
		saveState();
		return null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		saveState();
		super.onSaveInstanceState(outState);
	}

	/**
	 * Marks this page as the owner of its destination keyword history.
	 */
	static class HistoryStoreCallback implements HistoryOwner {
		private SetUserPoi activity;

		HistoryStoreCallback(SetUserPoi activity) {
			this.activity = activity;
		}
	}

	/**
	 * The voice button (onClick of SpeechCommandReceiver).
	 */
	static class VoiceClickListener extends SpeechCommandReceiver {
		VoiceClickListener(SetUserPoi activity) {
			super(activity);
		}
	}

	/**
	 * A tap on the search bar goes to its keyword field.
	 */
	static class SearchBarClickListener implements View.OnClickListener {
		private SetUserPoi activity;

		SearchBarClickListener(SetUserPoi activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.searchInput.requestFocus();
			activity.searchInput.performClick();
		}
	}

	/**
	 * Searches the keyword of the field (line breaks removed, trimmed) and records it in the
	 * history; an empty keyword only shows a hint.
	 */
	static class SearchButtonClickListener implements View.OnClickListener {
		private SetUserPoi activity;

		SearchButtonClickListener(SetUserPoi activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Line breaks are removed before trimming, so "  Beijing\n " becomes "Beijing", and a
			// field holding only spaces or line breaks counts as empty.
			String text = activity.searchInput.getText().toString().replaceAll("\n", "").trim();
			if (text.length() == 0) {
				Tool.getTool().showToast(R.string.search_keyword_empty, activity);
				return;
			}
			activity.keyword = text;
			activity.historyStore.addRecord(text, 0);
			activity.startSearch();
		}
	}

	/**
	 * A tap on the keyword field shows the keyword history in place of the places, when there is
	 * any.
	 */
	static class SearchInputClickListener implements View.OnClickListener {
		private SetUserPoi activity;

		SearchInputClickListener(SetUserPoi activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// With no history entries the tap leaves the place list in view.
			if (activity.historyAdapter.getCount() > 0) {
				activity.historyListView.setVisibility(View.VISIBLE);
				activity.resultList.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The keyboard's search action (onEditorAction of SpeechCommandReceiver).
	 */
	static class SearchEditorActionListener extends SpeechCommandReceiver {
		SearchEditorActionListener(SetUserPoi activity) {
			super(activity);
		}
	}

	/**
	 * The search button is enabled only while the field holds text; typed text takes the base
	 * text colour.
	 */
	static class SearchTextWatcher implements TextWatcher {
		private SetUserPoi activity;

		SearchTextWatcher(SetUserPoi activity) {
			this.activity = activity;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The field starts in the hint colour set in initViews; typing switches it to the base
			// colour, and clearing the field doesn't switch it back.
			boolean hasText = s != null && s.length() > 0;
			activity.searchButton.setEnabled(hasText);
			if (hasText) {
				activity.searchInput.setTextColor(activity.getResources().getColor(R.color.text_color_base));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	/**
	 * One cell of the shortcut grid: icon and text.
	 */
	static class ShortcutItem implements IconTextGridAdapter.Cell {
		private SetUserPoi activity;
		int iconId;
		int textId;

		ShortcutItem(SetUserPoi activity) {
			this.activity = activity;
		}

		void setIconId(int iconId) {
			this.iconId = iconId;
		}

		public int getIconId() {
			return iconId;
		}

		public int getTextId() {
			return textId;
		}
	}

	/**
	 * The shortcut grid (home, company): each cell a text with its icon above, in the base text
	 * colour.
	 */
	static class ShortcutAdapter extends IconTextGridAdapter {
		private SetUserPoi activity;

		ShortcutAdapter(Context context, SetUserPoi activity, ArrayList<ShortcutItem> items) {
			super(context, items);
			this.activity = activity;
		}

		@Override
		protected void styleCell(TextView cell) {
			cell.setTextColor(activity.getResources().getColor(R.color.text_color_base));
		}
	}

	/**
	 * Cell 0 is the saved home, cell 1 the saved company. The slot being set asks whether to clear
	 * its saved place; the other one is taken as the chosen place. An unsaved one opens the page
	 * that sets it (on that page itself, it asks to set it first).
	 */
	static class ShortcutItemClickListener implements AdapterView.OnItemClickListener {
		private SetUserPoi activity;

		ShortcutItemClickListener(SetUserPoi activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FavoriteAddress poi = activity.getUserPoi(position);
			// Example on the home page (poiType 0): tapping company with none saved opens a type-1
			// SetUserPoi and finishes this page; tapping a saved home asks to clear it; tapping a
			// saved company takes it as home. For poiType 2 a position never equals poiType, so an
			// unsaved slot always opens its own setting page.
			if (poi == null && position != activity.poiType) {
				// The page for it takes this page's place; once set, it goes back where this one would.
				Intent intent = new Intent(activity, SetUserPoi.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", position);
				bundle.putString("name", activity.backName);
				bundle.putInt("admincode", PoiManager.getInstance().getCurrentAdcode());
				intent.putExtra("bundle", bundle);
				// The saved page state is cleared so the new page's onCreate takes its type and
				// name from the intent, not from this page's state.
				PageStateManager.getInstance().setSettingsState(null);
				activity.startActivity(intent);
				activity.finish();
			} else if (poi == null) {
				Tool.getTool().showToast(position == 0 ? R.string.toast_sethomefirst : R.string.setting_set_company,
						activity.getApplicationContext());
			} else if (position == activity.poiType) {
				activity.showDialog(1);
			} else {
				activity.handlePoiSelected(poi);
			}
		}
	}

	/**
	 * The saved home (0) or company (1) of the user, or null.
	 */
	final FavoriteAddress getUserPoi(int type) {
		// Any other type returns null, so for poiType 2 the clear dialog has nothing to remove.
		if (type == 0) {
			return PoiManager.getInstance().getHomePoi(NaviApplication.userid);
		} else if (type == 1) {
			return PoiManager.getInstance().getCompanyPoi(NaviApplication.userid);
		}
		return null;
	}

	/**
	 * Opens the map to pick the point.
	 */
	static class SelectFromMapClickListener implements View.OnClickListener {
		private SetUserPoi activity;

		SelectFromMapClickListener(SetUserPoi activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.openMapPicker();
		}
	}

	/**
	 * A group header opens or closes its group.
	 */
	static class DestGroupClickListener implements ExpandableListView.OnGroupClickListener {
		private SetUserPoi activity;

		DestGroupClickListener(SetUserPoi activity) {
			this.activity = activity;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			if (parent.isGroupExpanded(groupPosition)) {
				parent.collapseGroup(groupPosition);
			} else {
				parent.expandGroup(groupPosition);
			}
			// Returning true blocks the list's default handling, so groups toggle only here.
			return true;
		}
	}

	/**
	 * A recent destination asks for confirmation (dialog 2); a saved common place is taken at
	 * once.
	 */
	static class DestChildClickListener implements ExpandableListView.OnChildClickListener {
		private SetUserPoi activity;

		DestChildClickListener(SetUserPoi activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// A child position in group 0 indexes destList, through selectedItem and dialog 2; in
			// any other group it indexes recentResults directly.
			if (groupPosition == 0) {
				activity.selectedItem = childPosition;
				activity.showDialog(2);
			} else {
				activity.handlePoiSelected(activity.recentResults.get(childPosition));
			}
			return true;
		}
	}

	/**
	 * The keyword history list: one keyword a row.
	 */
	static class HistoryAdapter extends HistoryListAdapter {
		HistoryAdapter(SetUserPoi activity, Context context) {
			super(null, context, null);
		}
	}

	/**
	 * Clears the keyword history and returns to the places.
	 */
	static class ClearHistoryClickListener implements View.OnClickListener {
		private SetUserPoi activity;

		ClearHistoryClickListener(SetUserPoi activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.historyStore.clear();
			// The names are reloaded from the store, not cleared in place, so historyNames and the
			// adapter match the store; the footer goes because nothing is left to clear.
			activity.historyNames = activity.historyStore.getEntries(0);
			activity.historyAdapter.setItems(activity.historyNames);
			activity.historyListView.removeFooterView(activity.historyFooter);
			activity.historyListView.setVisibility(View.INVISIBLE);
			activity.resultList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Searches the keyword of the tapped history row again (the footer row is not a keyword).
	 */
	static class HistoryItemClickListener implements AdapterView.OnItemClickListener {
		private SetUserPoi activity;

		HistoryItemClickListener(SetUserPoi activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The footer row sits at position getCount, so this bounds check keeps it from being
			// read as a keyword.
			if (position < 0 || position >= activity.historyAdapter.getCount()) {
				return;
			}
			activity.keyword = (String) activity.historyAdapter.getItem(position);
			activity.historyStore.addRecord(activity.keyword, 0);
			activity.startSearch();
		}
	}

	/**
	 * Opens the city choice; the result comes back to onActivityResult.
	 */
	static class AreaClickListener implements View.OnClickListener {
		private SetUserPoi activity;

		AreaClickListener(SetUserPoi activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, CitySelect.class);
			activity.startActivityForResult(intent, REQUEST_CODE_CHANGEAREA);
		}
	}

	/**
	 * Dialog 1: the sure button clears the saved place of the slot being set.
	 */
	static class ClearUserPoiDialogListener extends ADialogListener {
		private SetUserPoi activity;

		ClearUserPoiDialogListener(SetUserPoi activity) {
			this.activity = activity;
		}

		@Override
		public void onSureClicked(List<String> list) {
			FavoriteAddress poi = activity.getUserPoi(activity.poiType);
			if (poi != null) {
				// The place is removed by its name; notifyDataSetChanged then redraws the shortcut
				// grid.
				PoiManager.getInstance().removePoiByName(poi.szName, true);
			}
			activity.shortcutAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Dialog 2: the middle button takes the selected recent destination. The dialog is removed
	 * afterwards, so the next one shows its own name.
	 */
	static class DestItemDialogListener extends ADialogListener {
		private SetUserPoi activity;

		DestItemDialogListener(SetUserPoi activity) {
			this.activity = activity;
		}

		@Override
		public void onMidBtnClicked() {
			activity.removeDialog(2);
			// The bounds check skips a selectedItem reset to -1 or past the end of destList.
			if (activity.selectedItem >= 0 && activity.selectedItem < activity.destList.size()) {
				activity.handlePoiSelected(activity.destList.get(activity.selectedItem));
			}
		}

		@Override
		public void onCancelClicked() {
			activity.removeDialog(2);
		}
	}

	/**
	 * Cancelling dialog 2 removes it and forgets the selection.
	 */
	static class DestItemCancelListener implements DialogInterface.OnCancelListener {
		private SetUserPoi activity;

		DestItemCancelListener(SetUserPoi activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			activity.selectedItem = -1;
			activity.removeDialog(2);
		}
	}
}
