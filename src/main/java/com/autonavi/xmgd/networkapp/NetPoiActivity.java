/*
 * Runs a network keyword search for points of interest: the user types a keyword and picks an
 * area, and results load page by page into an expandable list whose rows open into details and
 * actions. The loader handler, the keyword and the admin code are static, so a later instance
 * restores the previous search unless its launching intent sets EXTRA_NEW_SEARCH. onCreate
 * registers the adapter and the activity as observers of the handler. init then binds the views
 * and registers the list, and onDestroy removes all three observers and unregisters from
 * HTTPService. The admin code is turned into a telephone area string, which is passed to the
 * handler with the keyword on each search.
 */
package com.autonavi.xmgd.networkapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.util.Linkify;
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
import android.widget.TextView.OnEditorActionListener;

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
import com.meltadex.controls.AreaSelector;
import com.meltadex.controls.GDImageButton;
import com.meltadex.controls.GDTitle;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import com.meltadex.middleware.NaviPoi;
import com.meltadex.middleware.NaviUserData;

import java.util.ArrayList;
import java.util.List;

public class NetPoiActivity extends GDActivity implements
		IDataLoaderHandler.IDataLoadedCallback<POI> {
	/**
	 * Boolean intent extra; when true, onCreate drops the static handler, keyword and admin code,
	 * so a fresh search starts instead of the previous one being restored.
	 */
	public static final String EXTRA_NEW_SEARCH = "EXTRA_NEW_SEARCH";

	/**
	 * The same id is passed to the handler's constructor and to HTTPService.registerListener.
	 */
	private static final int ID_LISTENER = 1213;
	private GDPageableListView<POI> lView;
	private PageableAdapter mAdapter;
	/**
	 * Static so loaded results outlive the activity; it holds this context only between
	 * setContext(this) in onCreate and setContext(null) in onDestroy.
	 */
	private static NetPoiDataLoaderHandler mHandler;
	/**
	 * True only when the config flag allows dialing and at least one activity answers ACTION_DIAL;
	 * it decides whether phone numbers in the detail rows are linkified.
	 */
	private boolean mIsDialSupport;
	
	/**
	 * Saved in onDestroy and put back into the edit box by init when no earlier EditText exists.
	 */
	private static String sInputKeyword;

	/**
	 * Zero stands for the whole country; static so the chosen area survives recreation.
	 */
	private static int sAdminCode = 0;


	/**
	 * Derived from sAdminCode by setAdminCode and sent with every search.
	 */
	private String mTelArea;

	private static final int REQUEST_CODE = 0;

	private GDImageButton btnSearch, btnCity;

	private EditText actv;
	private TextView totalNum;
	private TextView textArea;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra defaults to false, so ordinary launches keep the previous search state.
		if (getIntent().getBooleanExtra(EXTRA_NEW_SEARCH, false)) {
			mHandler = null;
			sInputKeyword = null;
			sAdminCode = 0;
		}
		// A reused handler keeps its results; only the first launch or a new search creates one.
		if (mHandler == null)
			mHandler = new NetPoiDataLoaderHandler(ID_LISTENER);

		mAdapter = new PageableAdapter(this);

		mHandler.setContext(this);
		mHandler.registerObserver(mAdapter);
		mHandler.registerObserver(this);


		// With no remembered area, use the admin code at the current map position.
		if (sAdminCode == 0)
		{
			setAdminCode(MapEngine.MEK_GetAdmincode(Global.m_MapInfo.lLon,
					Global.m_MapInfo.lLat));
		}else{
			setAdminCode(sAdminCode);
		}
		// Builds the layout and runs init, which needs mHandler and mAdapter already set up above.
		onScreenChanged();

		HTTPService.getService().registerListener(mHandler, ID_LISTENER);

		mIsDialSupport = false;
		if (getResources().getBoolean(R.bool.config_launchDialEnabled)) {
			PackageManager pm = getPackageManager();
			Intent intent = new Intent(Intent.ACTION_DIAL);
			List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
			// A null or empty resolve list leaves dialing unsupported.
			mIsDialSupport = activities != null && activities.size() > 0;
		}
	}

	@Override
	public void onDestroy() {
		// Saved before teardown so the next instance's init can restore the text.
		sInputKeyword = actv.getText().toString();
		// The static handler lives on after this activity, so every observer and the context are
		// removed to keep it from holding destroyed views.
		mHandler.removeObserver(lView);
		mHandler.removeObserver(this);
		mHandler.removeObserver(mAdapter);
		mHandler.setContext(null);

		HTTPService.getService().unregisterListener(mHandler);

		super.onDestroy();
	}

	/**
	 * Stores the normalised code in the static field and recomputes mTelArea; it does not touch
	 * the city label, so callers that need the label updated set textArea themselves.
	 */
	private void setAdminCode(int nAdminCode) {
		// municipalities are searched by their province-level code
		switch ((nAdminCode / 10000 * 10000)) {
		case 110000:
		case 120000:
		case 310000:
		case 500000:
			sAdminCode = nAdminCode / 10000 * 10000;
			break;
		default:
			sAdminCode = nAdminCode;
		}

		mTelArea = ToolAdmToTel.getInstance().getTelByAdm(sAdminCode);
		// A "000" result is replaced by the fixed value below before it is used in searches.
		if ("000".equals(mTelArea))
			mTelArea = "99999999999";
	}

	/**
	 * Runs on each screen-layout build, possibly more than once per instance, so it carries the
	 * list state and the typed text over from the previous views.
	 */
	private void init() { 
		
		boolean needrestore = false;
		GDTitle title = (GDTitle) findViewById(R.id.title_netpoi);
		title.setText(R.string.title_netpoi);
		// A non-null lView means this is a rebuild: the old list is unregistered, and the new one
		// restores its prior state after it is registered.
		if(lView != null) {
			needrestore = true;
			mHandler.removeObserver(lView);
		}
		
		lView = (GDPageableListView<POI>) findViewById(R.id.list_netpoi);
		lView.setDataLoaderHandler(mHandler);
		lView.setAdapter(mAdapter);
		mHandler.registerObserver(lView);
		if(needrestore)
			lView.restorePreState();

		totalNum = title.getLeftView();
		totalNum.setVisibility(View.VISIBLE);
		totalNum.setBackgroundResource(R.drawable.search_num);
		// Placeholder; dataLoaded further down overwrites it with the handler's counts.
		totalNum.setText("0/0");

		btnSearch = (GDImageButton) findViewById(R.id.btn_query_keyword);

		btnSearch.setResource(R.drawable.search_button,
				R.drawable.search_button_1, 0);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = actv.getText().toString();
				if (key != null) {
					key = key.trim();
				}

				// Whitespace-only input counts as empty and only shows the hint toast.
				if (key == null || key.length() <= 0) {
					showToast(getString(R.string.hint_netpoi));
					return;
				}

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(actv.getWindowToken(), 0);

				// Order matters: the query is set and the adapter and handler results are cleared
				// before getValues asks the list to load the first page for the new query.
				mHandler.setSearchParm(key, mTelArea);
				mAdapter.clear();
				mHandler.removeAll();
				lView.getValues();
			}
		});

		btnCity = (GDImageButton) findViewById(R.id.btn_query_city);
		btnCity.setResource(R.drawable.cityselect_button,
				R.drawable.cityselect_button_1, 0);
		btnCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAdmin();
			}
		});

		// The text is read from the previous EditText before findViewById replaces actv; on the
		// first init actv is null, so the saved static keyword is used instead.
		String key = null;
		if (actv != null)
			key = actv.getText().toString();
		else
			key = sInputKeyword;
		actv = (EditText) findViewById(R.id.actv_key_word);
		actv.setHint(R.string.hint_netpoi);
		actv.setText(key);
		actv.setFocusable(true);
		actv.requestFocus();
		actv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		actv.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the IME search action triggers a search; other actions return false so
				// default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					btnSearch.performClick();
				} else {
					return false;
				}
				return true;
			}
		});


			textArea = (TextView) findViewById(R.id.text_netpoi_city);
		String szCityName;
		// Code 0 shows the whole-country label; otherwise the province and city names from the map
		// engine are joined by a space.
		if (sAdminCode == 0) {
			szCityName = Tool.getString(NetPoiActivity.this, R.string.text_adminwholecountry);
		} else {
			ADMININFOEX pCurAdminInfo = new ADMININFOEX();
			MapEngine.MEK_GetAdminInfo(sAdminCode, pCurAdminInfo);
			szCityName = Tool.getString(pCurAdminInfo.szProvName) + " "
					+ Tool.getString(pCurAdminInfo.szCityName);
		}
		textArea.setText(szCityName);
		
		
		

		// The selector starts at the current code, and a selection only updates sAdminCode and
		// mTelArea through setAdminCode.
		AreaSelector nAreaSelector = (AreaSelector) findViewById(R.id.areaSelector);
		nAreaSelector.setAreaCodeModeEnabled(true);
		nAreaSelector.setAdminCode(sAdminCode);
		nAreaSelector
				.setOnAreaSelectedListener(new AreaSelector.OnAreaSelectedListener() {

					@Override
					public void onAreaSelected(int nAdminCode) {
						setAdminCode(nAdminCode);
					}
				});

		// Fills the count label at once from the handler's current counters instead of waiting for
		// a load callback.
		dataLoaded(null, true);

		// On the first build the handler's earlier values are restored; on a rebuild the list has
		// already restored its own state above.
		if(!needrestore)
			mHandler.restorePreValues();
		
		// When restored results exist on the first build, the soft keyboard stays hidden.
		if (lView.getCount() > 0  && !needrestore) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	protected void onScreenChanged() {
		doScreenChanged(R.layout.net_poi_query, R.layout.net_poi_query);
	}

	@Override
	protected void initOnScreenChanged(int nScreenMode) {
		init();
	}

	/**
	 * Observer callback; it ignores both arguments and reads current and total counts from the
	 * handler, so 10 loaded of 35 shows "10/35".
	 */
	public void dataLoaded(ArrayList<POI> values, boolean status) {
		int nTotalItems = mHandler.getMaxItems();
		int nCurItems = mHandler.getCurItems();
		totalNum.setText(String.valueOf(nCurItems) + "/"
				+ String.valueOf(nTotalItems));
	}

	private void showAdmin() {

		
		
		// Opens the city selector in area-code mode; its result comes back to onActivityResult
		// under REQUEST_CODE.
		Intent adminIntent = new Intent(NetPoiActivity.this, CitySelectManager
				.getCitySelectActivity());
		adminIntent.putExtra("area_code_mode", true);
		startActivityForResult(adminIntent, REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// The chosen code is read from the "AdminCode" extra, and the label is rebuilt the
			// same way init builds it.
			int nAdminCode = data.getExtras().getInt("AdminCode");
			setAdminCode(nAdminCode);
			textArea = (TextView) findViewById(R.id.text_netpoi_city);

			String szCityName;
			ADMININFOEX pCurAdminInfo = new ADMININFOEX();

			if (nAdminCode == 0) {
				szCityName = Tool.getString(NetPoiActivity.this,
						R.string.text_adminwholecountry);
			} else {
				MapEngine.MEK_GetAdminInfo(nAdminCode, pCurAdminInfo);
				szCityName = Tool.getString(pCurAdminInfo.szProvName) + " "
						+ Tool.getString(pCurAdminInfo.szCityName);
			}
			textArea.setText(szCityName);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens PoiSearch and finishes this screen instead of the default back handling; the
		// search key acts like the search button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(NetPoiActivity.this, PoiSearch.class);
			startActivity(intent);
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			btnSearch.performClick();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onBtnStartClick(int nItemId) {
	}

	public void onBtnTargetClick(int nItemId) {
	}

	public void onBtnViewClick(int nItemId) {
	}

	public void onBtnFavoClick(int nItemId) {
	}

	/**
	 * Each POI is a group row showing name and area, with exactly one child row holding the phone
	 * number, the address and the four action buttons.
	 */
	private class PageableAdapter extends AbsPageableAdapter<POI> {
		private final LayoutInflater mInflater;
		private final Context con;
		
		private POI poi;

		public PageableAdapter(Context context) {
			super(context);

			mInflater = LayoutInflater.from(context);
			con = context;
		}

		public int getChildrenCount(int nItemId) {
			return 1;
		}

		public View getGroupView(int nItemId, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolderGroup holder;

			// Views are looked up once on inflation and kept in the tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.poi_list_view_item,
						null);
				holder = new ViewHolderGroup();

				holder.itemIcon = (ImageView) convertView
						.findViewById(R.id.item_icon);
				holder.itemName = (TextView) convertView
						.findViewById(R.id.item_text);
				holder.itemArea = (TextView) convertView
						.findViewById(R.id.item_area);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolderGroup) convertView.getTag();
			}

			holder.itemIcon.setBackgroundResource(R.drawable.list_icon);
			POI poi = (POI) getGroup(nItemId);
			holder.itemName.setText(Tool.getString(poi.szName));

			// The admin code is recomputed from the POI's coordinates and written back into the
			// POI before the lookup. The area text is the city name plus ",town" when the town
			// name is non-empty, and the city name alone otherwise.
			poi.lAdminCode = MapEngine.MEK_GetAdmincode(poi.lLon, poi.lLat);
			ADMININFOEX pCurAdminInfo = new ADMININFOEX();
			MapEngine.MEK_GetAdminInfo(poi.lAdminCode, pCurAdminInfo);
			String szTownName = Tool.getString(pCurAdminInfo.szTownName);
			String szResultAdmin = Tool.getString(pCurAdminInfo.szCityName)
					+ ((szTownName == null || szTownName.length() <= 0) ? ""
							: "," + szTownName);
			holder.itemArea.setText(szResultAdmin);

			return convertView;
		}

		public View getChildView(int nItemId, final int nChildId,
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

				// Linkify is set only on newly inflated views; mIsDialSupport is fixed in
				// onCreate, so recycled views match.
				if (mIsDialSupport) {
					holder.itemPhone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
				}

				convertView.setTag(holder);
			} else {
				holder = (ViewHolderChild) convertView.getTag();
			}

			// Final so the listeners below capture this row's POI; they are reassigned on every
			// bind, so a recycled view acts on its current item.
			final POI poi = (POI) getGroup(nItemId);
            holder.itemPhone.setText(Tool.getString(poi.szTel));

			holder.itemAddr.setText(Tool.getString(poi.szAddr));

			poi.lAdminCode = MapEngine.MEK_GetAdmincode(poi.lLon, poi.lLat);
			ADMININFOEX pCurAdminInfo = new ADMININFOEX();
			MapEngine.MEK_GetAdminInfo(poi.lAdminCode, pCurAdminInfo);
			String szTownName = Tool.getString(pCurAdminInfo.szTownName);
			String szResultAdmin = Tool.getString(pCurAdminInfo.szCityName)
					+ ((szTownName == null || szTownName.length() <= 0) ? ""
							: "," + szTownName);
			holder.itemArea.setText(szResultAdmin);

			holder.btnFavo.setTag(nItemId);
			holder.btnFavo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int nRet = NaviUserData.getInstance().addFavorite(
							5, poi);
					// A result of 1 shows the success toast; any other value shows the
					// favorites-full toast.
					if (1 == nRet) {
						showToast(Tool.getString(NetPoiActivity.this,
								R.string.toast_stowsucess));
					} else {
						showToast(Tool.getString(NetPoiActivity.this,
								R.string.toast_stowfull));
					}
				}
			});

			holder.btnView.setTag(nItemId);
			holder.btnView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Each of the three map actions hands the POI to NaviPoi, opens Map and
					// finishes this screen.
					NaviPoi.getInstance().poiToDisplay(poi, 4);
					startActivity(new Intent(NetPoiActivity.this, Map.class));
					finish();
				}
			});

			holder.btnStart.setTag(nItemId);
			holder.btnStart.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NaviPoi.getInstance().poiToSetStart(poi);
					startActivity(new Intent(NetPoiActivity.this, Map.class));
					finish();
				}
			});

			holder.btnTarget.setTag(nItemId);
			holder.btnTarget.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NaviPoi.getInstance().poiToSetDest(poi, 4);
					startActivity(new Intent(NetPoiActivity.this, Map.class));
					finish();
				}
			});

			return convertView;
		}

		class ViewHolderGroup {
			ImageView itemIcon;
			TextView itemName;
			TextView itemArea;
			TextView itemDis;
		}

		class ViewHolderChild {
			TextView itemPhone;
			TextView itemAddr;
			TextView itemArea;
			Button btnFavo;
			Button btnView;
			Button btnStart;
			Button btnTarget;
			ImageView itemImage;
		}
	}
}
