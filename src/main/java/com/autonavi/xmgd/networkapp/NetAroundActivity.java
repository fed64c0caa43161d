/*
 * Runs a keyword search for points of interest around the current map center within a chosen
 * radius, showing paged results in an expandable list where each result opens one detail row with
 * favorite, show-on-map, set-start and set-destination buttons. onCreate keeps the data loader
 * handler in a static field so results survive a new activity instance, unless the start intent
 * asks for a new search. The adapter, the list and the activity all observe that handler, and the
 * handler is registered with HTTPService under one listener id. The search button passes keyword,
 * radius and map-center coordinates to the handler, clears old results and asks the list to load.
 * Each loaded page calls dataLoaded, which updates the "current/total" counter. onDestroy saves
 * the keyword and detaches everything again.
 */
package com.autonavi.xmgd.networkapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.PoiSearch;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.networkapp.util.AbsPageableAdapter;
import com.autonavi.xmgd.networkapp.util.GDPageableListView;
import com.autonavi.xmgd.networkapp.util.IDataLoaderHandler;
import com.autonavi.xmgd.networkapp.util.ToolAdmToTel;
import com.autonavi.xmgd.util.CitySelectManager;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.HTTPService;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDButton;
import com.meltadex.controls.GDImageButton;
import com.meltadex.controls.GDTitle;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import com.meltadex.middleware.DrawNaviMap;
import com.meltadex.middleware.NaviPoi;
import com.meltadex.middleware.NaviUserData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetAroundActivity extends GDActivity implements
	    IDataLoaderHandler.IDataLoadedCallback<POI>{
	
	/**
	 * When this extra is present in the start intent, onCreate puts its text in the input box and
	 * runs the search at once.
	 */
	public static final String EXTRA_KEYWORD = "keyword";
	/**
	 * A true value drops the kept handler and keyword so the screen starts empty.
	 */
	public static final String EXTRA_NEW_SEARCH = "new search";
	private GDPageableListView<POI> lView;
	private TextView totalNum;

	private PageableAdapter mAdapter;
	
	private boolean mIsDialSupport;

	/**
	 * Static so loaded results outlive one activity instance; each new instance reattaches through
	 * setContext and registerObserver, and onDestroy detaches.
	 */
	private  static NetAroundDataLoaderHandler mHandler = null;
	/**
	 * Saved by onDestroy and put back into the input box by init when no input box exists yet.
	 */
	private  static String sInputKeyword = null;//查询关键字
	
	/**
	 * The same id is given to the handler's constructor and to HTTPService.registerListener.
	 */
	private static final int ID_LISTENER = 1215;

	private EditText actv;
	private GDButton btnDis;
	private GDImageButton btnSearch;
	private static final int REQUEST_CODE = 0;
	
	private TextView textArea;
	

	private String mSearchlLat,mSearchlLon;
	private String mSearchDistance;
	private String mTelArea;
	/**
	 * Filled in onCreate, mapping each label of mDistanceItems to the radius in meters sent with
	 * the search.
	 */
	HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Index into mDistanceItems; static so the choice carries over to the next instance, starting
	 * at 0, which is "1km".
	 */
	private static int sSelDistanceItem;
	private final String[] mDistanceItems = new String[] {
			"1km",
			"5km",
			"10km",
			"不限",
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent startIntent = getIntent();
		// A new search must discard the static state before the null check below, or the old
		// handler would be reused.
		if ((startIntent.getBooleanExtra(EXTRA_NEW_SEARCH, false))) {
			mHandler = null;
			sInputKeyword = null;
		}

		if (mHandler == null) {
			mHandler = new NetAroundDataLoaderHandler(ID_LISTENER);
		}
		mAdapter = new PageableAdapter(this);
		mHandler.setContext(this);
		// The adapter is registered before the activity; the list itself registers later in init,
		// once its view exists.
		mHandler.registerObserver(mAdapter);
		mHandler.registerObserver(this);

		// The order of these puts must follow mDistanceItems, e.g. the second label "5km" maps to
		// "5000" and the fourth to "2000000".
		int index = 0;
		map.put(mDistanceItems[index++], "1000");
		map.put(mDistanceItems[index++], "5000");
		map.put(mDistanceItems[index++], "10000");
		map.put(mDistanceItems[index++], "2000000");

		mTelArea = ToolAdmToTel.getInstance().getTelByAdm(
				Global.m_lAdminCode);

		DrawNaviMap Map = DrawNaviMap.getInstance();

		// Fills Global.m_MapInfo with the current map state; its center is used as the search
		// point and for the area label in init.
		Map.getMapInfo(Global.m_MapInfo);

		// The stored coordinates are integers scaled by one million; dividing gives the decimal
		// value sent as text, e.g. 116397000 becomes "116.397".
		mSearchlLon = String.valueOf(Global.m_MapInfo.lLon / 1000000f);
		mSearchlLat = String.valueOf(Global.m_MapInfo.lLat / 1000000f);

		// The layout must be built here, because init sets actv and btnSearch, which the keyword
		// handling below uses.
		onScreenChanged();
		
		HTTPService.getService().registerListener(mHandler,ID_LISTENER);

		// Start the search now
		Intent in = getIntent();
		if (in != null) {
			String key = in.getStringExtra(EXTRA_KEYWORD);
			if (key != null) {
				actv.setText(key);
				btnSearch.performClick();
			}
		}

		// Dialing is offered only when the config flag is on and some activity answers
		// ACTION_DIAL; child views read this flag when they are inflated to turn phone numbers
		// into links.
		mIsDialSupport = false;
		if (getResources().getBoolean(R.bool.config_launchDialEnabled)) {
			PackageManager pm = getPackageManager();
			List<ResolveInfo> acts = pm.queryIntentActivities(new Intent(
					Intent.ACTION_DIAL), 0);
			if (acts != null && acts.size() > 0) {
				mIsDialSupport = true;
			}
		}
		
	}

	@Override
	public void onDestroy() {

        // Read by init of the next instance, which finds actv null and falls back to this value.
        sInputKeyword = actv.getText().toString(); //保存查询关键字

		// The handler is static and outlives this activity, so every observer and the context are
		// removed to keep it from holding a destroyed activity.
		mHandler.removeObserver(lView);
		mHandler.removeObserver(this);
		mHandler.removeObserver(mAdapter);
		mHandler.setContext(null);
		HTTPService.getService().unregisterListener(mHandler);
		super.onDestroy();

	}

	/**
	 * Runs on each layout build through initOnScreenChanged. If lView already exists, this is a
	 * re-layout: the old list is detached and the new one restores its prior state.
	 */
	private void init() {

		boolean needrestore = false;

		GDTitle title = (GDTitle) findViewById(R.id.title_netpoi);
		title.setText(R.string.title_netaround);     // 网络周边

		if (lView != null) {
			needrestore = true;
			mHandler.removeObserver(lView);
		}

		// 显示
		lView = (GDPageableListView<POI>) findViewById(R.id.list_netpoi);
		lView.setDataLoaderHandler(mHandler);

		lView.setAdapter(mAdapter);
		mHandler.registerObserver(lView);

		if (needrestore) {
			lView.restorePreState();
		}
		// The title's left view serves as the result counter and shows "0/0" until dataLoaded
		// updates it.
		NetAroundActivity.this.totalNum = title.getLeftView();
		NetAroundActivity.this.totalNum.setVisibility(View.VISIBLE);
		NetAroundActivity.this.totalNum.setBackgroundResource(R.drawable.search_num);
		NetAroundActivity.this.totalNum.setText("0/0");

		// 关键字按钮
		this.btnSearch = (GDImageButton) this
				.findViewById(R.id.btn_query_keyword);
		this.btnSearch.setResource(R.drawable.search_button,
				R.drawable.search_button_1, 0);
		this.btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// getText().toString() does not return null; the trim keeps leading and trailing
				// spaces out of the query.
				String sK = NetAroundActivity.this.actv.getText().toString();
				if (sK != null) {
					sK = sK.trim();
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(actv.getWindowToken(), 0);
				// The order matters: the parameters are set first, then the adapter and the
				// handler are both emptied, and only then does getValues ask for the first page of
				// the new query.
				mHandler.setSearchParm(sK, mSearchDistance,
						mSearchlLon, mSearchlLat);
				mAdapter.clear();
				mHandler.removeAll();
				lView.getValues();
			}

		});

		// 距离按钮
		this.btnDis = (GDButton) this.findViewById(R.id.btn_query_dis);
		
		// Restores the radius and label from the static index, so a recreated screen keeps the
		// earlier choice.
		mSearchDistance = map.get(mDistanceItems[sSelDistanceItem]);
		btnDis.setText(mDistanceItems[sSelDistanceItem]);
		this.btnDis.setGravity(Gravity.CENTER);
		this.btnDis.setResource(R.drawable.distance_button,
				R.drawable.distance_button_1, 0);
		this.btnDis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						NetAroundActivity.this);
				builder.setTitle(R.string.dialog_title_netarounddistance);
				builder.setSingleChoiceItems(mDistanceItems,
						sSelDistanceItem,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {
								// Updating the static index makes the dialog reopen with this item
								// checked and carries the choice to later instances.
								sSelDistanceItem = item;
								mSearchDistance = map
										.get(mDistanceItems[item]);
								btnDis
										.setText(mDistanceItems[item]);
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			}
		});

		//获取查询关键字
		String text;
		if (actv != null) {
			text = actv.getText().toString();
		} else {
			text = sInputKeyword;
		}
		
		// 关键字输入框(回车查询)
		actv = (EditText) findViewById(R.id.actv_key_word);
		actv.setHint(R.string.hint_netaround);
		actv.setText(text);
		actv.setFocusable(true);
		actv.requestFocus();
		actv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		actv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int action,
					KeyEvent event) {
				// The keyboard's search action runs the same path as the search button.
				if (action == EditorInfo.IME_ACTION_SEARCH) {
					NetAroundActivity.this.btnSearch.performClick();
					return true;
				}
				return false;
			}
		});

		// 搜索区域
		textArea = (TextView) findViewById(R.id.text_netpoi_city);
		// The area label shows the province and city found for the admin code at the map center.
		ADMININFOEX pCurAdminInfo = new ADMININFOEX();			
		MapEngine.MEK_GetAdminInfo(MapEngine.MEK_GetAdmincode(Global.m_MapInfo.lLon, Global.m_MapInfo.lLat), pCurAdminInfo);
		String sNearby = Tool.getString(pCurAdminInfo.szProvName) + " " + Tool.getString(pCurAdminInfo.szCityName);
		textArea.setText(sNearby);
		
		// Refreshes the counter from counts a kept handler may already hold; the null values are
		// ignored.
		dataLoaded(null, true);

		// On the first layout of this instance the handler replays its earlier values; on a
		// re-layout, restorePreState above has already done this.
		if( !needrestore ){
			mHandler.restorePreValues();
		}
		// When results are already shown, the keyboard starts hidden.
		if(lView.getCount() > 0 && !needrestore){
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);	
		}

	}
	
	@Override
	public void dataLoaded(ArrayList<POI> values, boolean result) {
		// Only the handler's counts are used, not the arguments; e.g. 10 loaded of 35 shows
		// "10/35".
		final int total = mHandler.getMaxItems();
		final int cur = mHandler.getCurItems();
		NetAroundActivity.this.totalNum.setText(cur+"/"+total);
	}

	/**
	 * Each POI is one group and always has exactly one child, its detail view. Both views use a
	 * holder stored in the view's tag, so recycled views skip findViewById.
	 */
	private class PageableAdapter extends AbsPageableAdapter<POI> {

		private final LayoutInflater mInflater;
		private final Context con;
		
		public PageableAdapter(Context context) {
			super(context);
			mInflater = LayoutInflater.from(context);
			con = context;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		
		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderChild holder; 
			 
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.poi_detail, null);
				holder = new ViewHolderChild();
			
				holder.itemPhone = (TextView) convertView
						.findViewById(R.id.tel_content);
				holder.itemAddr = (TextView) convertView
						.findViewById(R.id.addr_content);
				holder.itemArea = (TextView) convertView
						.findViewById(R.id.area_content);
				holder.btnFavo = (Button) convertView
						.findViewById(R.id.favorite_poi);
				holder.btnView = (Button) convertView
						.findViewById(R.id.show_on_map);
				holder.btnStart = (Button) convertView
						.findViewById(R.id.setStart);
				holder.btnTarget = (Button) convertView
						.findViewById(R.id.setDest);
				holder.itemImage = (ImageView) convertView
						.findViewById(R.id.poiImage);
				// The phone link mask is set only when the view is inflated; mIsDialSupport does
				// not change after onCreate.
				if (mIsDialSupport) {
					holder.itemPhone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
				}
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderChild) convertView
						.getTag();
			}
			
			final POI poi = (POI) getGroup(groupPosition);
			holder.itemPhone.setText(Tool.getString(poi.szTel));
			holder.itemAddr.setText(Tool.getString(poi.szAddr));                   
			
			// The admin code is computed from the coordinates and written back into the POI before
			// its area is looked up.
			poi.lAdminCode = MapEngine.MEK_GetAdmincode(poi.lLon, poi.lLat);
			
			ADMININFOEX pCurAdminInfo = new ADMININFOEX();				
			MapEngine.MEK_GetAdminInfo(poi.lAdminCode, pCurAdminInfo);
			String area = Tool.getString(pCurAdminInfo.szTownName);
			// With city "A" and town "B" this gives "A,B"; an empty town gives just "A".
			String areaShow = Tool.getString(pCurAdminInfo.szCityName) 
					 + ((area != null && area.length() > 0) ? ","+ area : "");    
			holder.itemArea.setText(areaShow);
			
			holder.btnFavo.setTag(Integer.valueOf(groupPosition));
			holder.btnFavo
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// A return of 1 shows the saved message; any other value shows the
							// full message.
							if (1 == NaviUserData.getInstance()
									.addFavorite(5, poi)) {
								GDActivity
										.showToast(Tool
												.getString(NetAroundActivity.this,
														R.string.toast_stowsucess));
							} else {
								GDActivity
										.showToast(Tool
												.getString(NetAroundActivity.this,
														R.string.toast_stowfull));
							}
						}
					});
			holder.btnView.setTag(Integer.valueOf(groupPosition));
			holder.btnView
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The show, start and destination buttons each hand the captured POI
							// to NaviPoi, open the Map activity and finish this one.
							NaviPoi.getInstance()
									.poiToDisplay(poi, 5);  //在地图上显示
							NetAroundActivity.this
									.startActivity(new Intent(
											NetAroundActivity.this,
											Map.class));
							NetAroundActivity.this.finish();
						}
					});
			holder.btnStart.setTag(Integer.valueOf(groupPosition));
			holder.btnStart
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							NaviPoi.getInstance()
									.poiToSetStart(poi);             //设为起点
							NetAroundActivity.this
									.startActivity(new Intent(
											NetAroundActivity.this,
											Map.class));
							NetAroundActivity.this.finish();
						}
					});
			holder.btnTarget.setTag(Integer.valueOf(groupPosition));
			holder.btnTarget
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							NaviPoi.getInstance()
									.poiToSetDest(poi, 5);         //设为终点
							NetAroundActivity.this
									.startActivity(new Intent(
											NetAroundActivity.this,
											Map.class));
							NetAroundActivity.this.finish();
						}
					});

			return convertView;
		}

		class ViewHolderChild {
			ImageView itemImage;
			Button btnFavo;
			Button btnView;
			Button btnStart;
			Button btnTarget;
			TextView itemAddr;
			TextView itemPhone;
			TextView itemArea;
		}
		
		private POI poi;

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolderGroup holder;
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.poi_list_view_item, null);
				holder = new ViewHolderGroup();
				holder.itemIcon = (ImageView) convertView
						.findViewById(R.id.item_icon);
				holder.itemName = (TextView) convertView
						.findViewById(R.id.item_text);
				holder.itemArea = (TextView) convertView
						.findViewById(R.id.item_area);
				holder.itemDis = (TextView) convertView
				.findViewById(R.id.item_dis);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderGroup) convertView
						.getTag();
			}
			
			holder.itemIcon.setBackgroundResource(R.drawable.list_icon);
			final POI poi = (POI) getGroup(groupPosition);
			holder.itemName.setText(Tool.getString(poi.szName));
			
			float distanceKm = 0;
			int distanceM = 0;
			String sDistance;
			String unit;
			
			poi.lAdminCode = MapEngine.MEK_GetAdmincode(poi.lLon,poi.lLat);
			
			ADMININFOEX pCurAdminInfo = new ADMININFOEX();					
			MapEngine.MEK_GetAdminInfo(poi.lAdminCode, pCurAdminInfo);
			
			CARINFO ci = new CARINFO();
			// The distance is measured from the car position to the POI and stored into the POI
			// again on every bind.
			DrawNaviMap.getInstance().getCarInfo(0, ci);
			
			poi.lDistance=MapEngine.MEK_CalcDistance(ci.lLon, ci.lLat, poi.lLon, poi.lLat);
						
			// From 1000 m up, the distance is shown in km with two decimals, e.g. 1234 gives 1.234
			// and then "1.23km"; below 1000, e.g. 500, it gives "500m".
			if (poi.lDistance >= 1000) {
				distanceM = poi.lDistance;
				distanceKm = (float) (distanceM / 1000.0);
				DecimalFormat df=new DecimalFormat("####.00");
				sDistance=df.format(distanceKm);
				unit="km";
			} else {
				unit="m";
				sDistance=String.valueOf(poi.lDistance);
			}
			
			String area = Tool.getString(pCurAdminInfo.szTownName);
			String areaShow = Tool.getString(pCurAdminInfo.szCityName) 
					 + ((area != null && area.length() > 0) ? ","+ area : "");    
			holder.itemArea.setText(areaShow);
			// The trailing spaces pad the text on the right.
			holder.itemDis.setText(sDistance+unit+"      ");
			
			return convertView;
		}
		
		class ViewHolderGroup {
			ImageView itemIcon;
			TextView  itemName;
			TextView  itemArea;
			TextView itemDis;
		}
	}
	/**
	 * Opens the city picker in area-code mode; its reply comes back to onActivityResult under
	 * REQUEST_CODE.
	 */
	private void showAdmin() {
		Intent intent = new Intent(this, CitySelectManager
				.getCitySelectActivity());
		intent.putExtra("area_code_mode", true);
		startActivityForResult(intent, REQUEST_CODE);
	}
	@Override
	protected void onScreenChanged() {
		// The same layout is passed as both new and old id; the views are bound in init, which is
		// reached through initOnScreenChanged.
		int screenLayoutId = R.layout.net_around_query;
		int oldScreenLayoutId = R.layout.net_around_query;
		doScreenChanged(screenLayoutId, oldScreenLayoutId);
	}
	@Override
	protected void initOnScreenChanged(int oldScreenLayoutId) 
	{		
		init();		
	}
	public void onBtnStartClick(int position) 
	{
		
	}
	public void onBtnTargetClick(int position) 
	{
		
	}
	public void onBtnViewClick(int position) 
	{
		
	}
	public void onBtnFavoClick(int position) 
	{
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			int nCode = bundle.getInt("AdminCode");
		}

		// The label is rebuilt from Global.m_lAdminCode whatever the result was. Code 0 shows the
		// no-admin text; any other code shows province and city.
		textArea = (TextView) findViewById(R.id.text_area_keyword);

		String areaShow;	
		ADMININFOEX pCurAdminInfo = new ADMININFOEX();			
		if(Global.m_lAdminCode == 0) {
			areaShow = Tool.getString(this, R.string.text_nonadmin);
		} else { 
			MapEngine.MEK_GetAdminInfo(Global.m_lAdminCode, pCurAdminInfo);
			areaShow = Tool.getString(pCurAdminInfo.szProvName) 
					 + " " + Tool.getString(pCurAdminInfo.szCityName);    
		}
		
		textArea.setText(areaShow);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens PoiSearch and finishes this screen instead of using the default back
		// handling. The hardware search key runs the same search as the button.
		if (keyCode == KeyEvent.KEYCODE_BACK ) 
		{
			Intent intent=new Intent(this,PoiSearch.class);
			startActivity(intent);
			this.finish();
			return true;
		} 
		else if(keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			btnSearch.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	
}
