/*
 * Shows the results of a keyword, city or around search by combining an offline engine search, run
 * through the navigation binder, with a paged online search, run through a list loader.
 * startSearch starts the online page only when the configured way is 0 and the device is online,
 * and it always starts the offline search. dataLoaded and onFinish record each answer, and both
 * end in refreshResults, which picks the list to show from searchWay and the finish flags. Before
 * leaving for a result, saveState stores every field in SearchStateHolder, and onCreate reads it
 * back to restore the lists without searching again.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.GDBL_EngineUnrelated;
import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.GCountryAreaACode;
import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.map.GMapCenterInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.ActivityStack;
import com.autonavi.xmgd.controls.AroundItem;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.ModeHelper;
import com.autonavi.xmgd.controls.OnItemClickForCheckListener;
import com.autonavi.xmgd.controls.ResultExpandableAdapter;
import com.autonavi.xmgd.controls.ResultListAdapter;
import com.autonavi.xmgd.controls.SearchStateHolder;
import com.autonavi.xmgd.controls.SearchTypeUtil;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.naviservice.AdCodeResolver;
import com.autonavi.xmgd.naviservice.CarInfoProvider;
import com.autonavi.xmgd.naviservice.NaviBinder;
import com.autonavi.xmgd.naviservice.NaviServiceHelper;
import com.autonavi.xmgd.naviservice.NaviSettingKeys;
import com.autonavi.xmgd.poiunion.PoiUnion;
import com.autonavi.xmgd.action.ActivityActionCallback;
import com.autonavi.xmgd.search.AroundSearchLoader;
import com.autonavi.xmgd.search.CityResultAdapter;
import com.autonavi.xmgd.search.DataLoadListener;
import com.autonavi.xmgd.search.LocalSearchLoader;
import com.autonavi.xmgd.search.PoiItem;
import com.autonavi.xmgd.search.SearchResultInfo;
import com.autonavi.xmgd.skin.SkinManager;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.CustomDialogListener;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDPageableListView;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements DataLoadListener for the paged online loaders, ActivityActionCallback for starting
 * screens and showing toasts, and the navigation service's local search callback for offline and
 * city results.
 */
public class SearchResultActivity extends GDActivity implements
		DataLoadListener<PoiItem>, ActivityActionCallback,
		com.autonavi.xmgd.naviservice.LocalSearchCallback {

	SkinManager skinManager;
	/**
	 * True until the first search is started; once it is false and saved, onCreate restores
	 * results instead of searching again.
	 */
	private boolean isFirst = true;

	private LinearLayout sortLayout;
	private Spinner categorySpinner;
	private TextView totalView;
	Button sortButton;
	Button searchByLocalButton;
	private ExpandableListView localListView;
	ResultExpandableAdapter localAdapter;
	private ResultListAdapter netAdapter;
	GDPageableListView<PoiItem> netListView;
	private NaviBinder searchService;

	private int longitude;
	private int latitude;
	/**
	 * Which result set is in play: 0 while the setting asks for online search first, 1 for the
	 * offline engine list, 2 for the paged online list. dataLoaded, refreshResults and the buttons
	 * move it between these values.
	 */
	int searchWay = 0;

	String backName = "";
	String keyword;
	AroundItem aroundClass;
	AroundItem currentAroundClass;
	int searchType;// 搜索类别
	int sortType = 0; // 0为默认 1为距离
	int selectedItem = 0;
	/**
	 * Set once refreshResults has handled a finished search; onCreate uses it to redraw saved
	 * results instead of leaving both lists hidden.
	 */
	private boolean localSearchDone = false;
	PoiInfo[] localResult = null;
	PoiItem[] netResult = null;
	ArrayList<SearchResultInfo> cityResults;

	/**
	 * A value of 2 hides the button; refreshResults sets it after online results for around
	 * searches.
	 */
	int btnSearchState = 0;// 0：本地，1：网络。

	PoiInfo poiNoData = null;// 无地图搜索不到POI，将传入地图

	String netCategory = "";

	/**
	 * localSearchFinish is set by onFinish and netSearchFinish by dataLoaded; refreshResults only
	 * shows a list whose flag is true, and doSearch and requestPage clear the flags when a new
	 * search starts.
	 */
	private boolean localSearchFinish = false, netSearchFinish = false;
	private LocalSearchLoader netLoader;
	private AroundSearchLoader aroundLoader;
	/**
	 * True when the last online page reported no more data; refreshResults uses it to switch to
	 * online results when the offline search finds nothing.
	 */
	private boolean netNoMore = false;

	/**
	 * Stops a second back press from popping the activity stack again while the first one is still
	 * leaving.
	 */
	private boolean backPressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 集成后Navi的可用性检查部分
		if (this.isNeedFinishAndReboot()) {
			return;
		}
		setContentView(R.layout.searchresult);
		skinManager = SkinManager.getInstance();

		// A saved bundle exists after saveState ran on leaving this screen. The keys must match
		// those written in saveState, and a missing key reads as 0, false or null.
		Bundle state = SearchStateHolder.getInstance().getSavedState();
		if (state != null) {
			isFirst = state.getBoolean("mIsFirst");
			localResult = (PoiInfo[]) state
					.getSerializable("mSearchLocalResult");
			localSearchDone = state.getBoolean("mIsSearchLocalFinish");
			keyword = state.getString("mKeyWord");
			searchType = state.getInt("mSearchType");
			aroundClass = (AroundItem) state.getSerializable("mAroundClass");
			currentAroundClass = (AroundItem) state
					.getSerializable("mCurrentAroundClass");
			selectedItem = state.getInt("mCurrentSelectedItem");
			sortType = state.getInt("mSortType");
			longitude = state.getInt("mLon");
			latitude = state.getInt("mLat");
			netCategory = state.getString("mNetCatoryString");
			backName = state.getString("mBackName");
			btnSearchState = state.getInt("isBtnsearchByNetCurrent");
			localSearchFinish = state.getBoolean("mIsLocalSearchFinish");
			netSearchFinish = state.getBoolean("mIsNetSearchFinish");
			poiNoData = (PoiInfo) state.getSerializable("mPoi_nodata");
			netResult = (PoiItem[]) state
					.getSerializable("mSearchNetResult");
			cityResults = (ArrayList<SearchResultInfo>) state
					.getSerializable("mSearchResultInfoList");
			searchWay = state.getInt("mCurrentSearchWay");
		}

		// Only a fresh search reads the caller's arguments; a restored screen keeps the values
		// read above.
		if (isFirst) {

			Bundle extras = SearchStateHolder.getInstance().getSearchArgs();
			if (extras != null) {
				keyword = extras.getString("mKeyWord");
				searchType = extras.getInt("mSearchType");
				aroundClass = (AroundItem) extras.getSerializable("mAroundClass");
				if (SearchTypeUtil.isAround(searchType) && aroundClass != null) {
					currentAroundClass = aroundClass;
					netCategory = aroundClass.name;
				}
				longitude = (int) extras.getInt("mLon");
				latitude = (int) extras.getInt("mLat");
				// Coordinates are integers that requestPage divides by 1E06. If either one is 0,
				// the map centre is used instead, and if that lookup gives nothing they stay 0.
				if (0 == longitude || 0 == latitude) {
					GMapCenterInfo[] centerInfo = new GMapCenterInfo[1];
					CarInfoProvider.getInstance().getMapCenter(centerInfo);
					if (null != centerInfo[0]) {
						longitude = centerInfo[0].CenterCoord.x;
						latitude = centerInfo[0].CenterCoord.y;
					}
				}
				backName = extras.getString("name");
			}
		}

		((GDTitle) findViewById(R.id.title_bar)).setText(getTitleText());
		searchService = NaviServiceHelper.getInstance().getNaviBinder();
		// Registers for offline and city results; onDestroy removes this callback.
		searchService.addCallback(this);

		initViews();

		// Around searches page through aroundLoader and all other searches through netLoader. The
		// loader must know the list view before startSearch or reloadData runs.
		if (SearchTypeUtil.isAround(searchType)) {
			netListView.setDataLoaderHandler(aroundLoader);
			aroundLoader.setListView(netListView);
		} else {
			netListView.setDataLoaderHandler(netLoader);
			netLoader.setListView(netListView);
		}

		if (isFirst) {
			isFirst = false;
			startSearch();
		} else if (localSearchDone) {
			if (searchWay == 1) {
				updateVisibility();
				localListView.setVisibility(View.VISIBLE);
				String totalString = getString(R.string.total,
						localResult != null ? localResult.length : 0);
				totalView.setText(totalString);
				localAdapter.setData(localResult, keyword);
				localAdapter.notifyDataSetChanged();
			} else {
				sortLayout.setVisibility(View.GONE);
				netListView.setVisibility(View.VISIBLE);
				localListView.setVisibility(View.GONE);
				if (SearchTypeUtil.isAround(searchType)) {
					// The saved position is clamped to the loader's total count; for example,
					// position 12 with a total of 10 gives 9.
					int item = SearchStateHolder.getInstance().getSelectedPosition();
					int size = aroundLoader.getTotalCount();
					if (item >= size)
						item = size - 1;
					netListView.setSelection(item);
					aroundLoader.reloadData();
				} else {
					int item = SearchStateHolder.getInstance().getSelectedPosition();
					int size = netLoader.getTotalCount();
					if (item >= size)
						item = size - 1;
					netListView.setSelection(item);
					netLoader.reloadData();
				}
			}
		}
		// For around searches with a class, the category spinner is shown, and sortLayout is
		// hidden unless there are several sub-items or the class asks for the spinner. For other
		// searches, searchWay 1 or 2 sets the sort controls.
		if (SearchTypeUtil.isAround(searchType)) {
			if (aroundClass != null) {
				categorySpinner.setVisibility(View.VISIBLE);
				if (aroundClass.subItems == null || aroundClass.subItems.size() == 0) {
					sortLayout.setVisibility(View.GONE);
				} else if (aroundClass.showSpinner || aroundClass.subItems.size() > 1) {
				} else {
					sortLayout.setVisibility(View.GONE);
				}
			} else {
				sortLayout.setVisibility(View.GONE);
			}
		} else {
			if (searchWay == 1) {
				sortLayout.setVisibility(View.VISIBLE);
				categorySpinner.setVisibility(View.GONE);
				sortButton.setVisibility(View.VISIBLE);
			} else if (searchWay == 2) {
				sortLayout.setVisibility(View.GONE);
				categorySpinner.setVisibility(View.GONE);
				sortButton.setVisibility(View.GONE);
			}
		}
		// The button label follows btnSearchState, which is either restored or still 0 on a fresh
		// search.
		if (btnSearchState == 0) {
			searchByLocalButton.setText(R.string.search_result_sbn);
		} else if (btnSearchState == 1) {
			searchByLocalButton.setText(R.string.search_result_sbn_local);
		} else if (btnSearchState == 2) {
			searchByLocalButton.setVisibility(View.GONE);
		}
		updateVisibility();
		updateSkins();
	}

	/**
	 * Starts a whole new search: both loaders are cleared, both lists are hidden, and progress
	 * dialog 1 stays up until refreshResults or citySearchResult removes it. If the setting is not
	 * 0 or the device is offline, searchWay is forced to 1 so that only the offline result is
	 * shown. doSearch runs in both cases.
	 */
	final void startSearch() {

		// The shared preferences cache is created here if it is still null.
		if (null == NaviApplication.cache_autonavi) {
			NaviApplication.cache_autonavi = this.getSharedPreferences(
					"autonavi", MODE_PRIVATE);
		}
		searchWay = NaviSettingKeys.getInstance().getInt(NaviSettingKeys.SEARCH_WAY);
		netLoader.clear();
		aroundLoader.clear();
		localListView.setVisibility(View.GONE);
		netListView.setVisibility(View.GONE);
		showDialog(1);
		if (searchWay == 0 && Tool.getTool().isConnectInternet()) {
			requestPage(AdCodeResolver.getInstance().getCurrentAdCode());
			doSearch();
		} else {
			searchWay = 1;
			doSearch();
		}
	}

	/**
	 * Handles the online loader's answer and decides which list to show. Starting from searchWay
	 * 0, a page with more to come, or a final page that is empty, leaves the choice to the offline
	 * result (searchWay 1). A final non-empty page, or any answer when searchWay is already 1 or
	 * 2, switches to the online list (searchWay 2). An empty list is stored as null, with a toast
	 * when searchWay became 2 and no more data will come.
	 */
	@Override
	public void dataLoaded(ArrayList<PoiItem> list, boolean noMore,
			String message) {
		netSearchFinish = true;
		netNoMore = noMore;
		if (!noMore && searchWay == 0 || noMore
				&& (null == list || list.size() == 0) && searchWay == 0) {
			searchWay = 1;
		} else {
			searchWay = 2;
		}

		if (searchWay == 2 && (null == list || list.size() == 0)) {
			netResult = null;
			if (noMore) {
				Tool.getTool().showToast(R.string.search_result_nomore);
			}
		} else if (null != list && list.size() != 0) {
			netResult = list.toArray(new PoiItem[list.size()]);
		} else {
			netResult = null;
		}
		refreshResults();
	}

	/**
	 * Pushes the target class name on ActivityStack so returnToPrevious can come back. An intent
	 * with no component pushes the name of Map, unless requestCode is 17.
	 */
	@Override
	public void doStartActivity(int requestCode, Intent intent) {
		ComponentName componentName = intent.getComponent();
		if (componentName != null) {
			ActivityStack.getInstance().push((Object) componentName.getClassName());
		} else if (17 != requestCode) {
			ActivityStack.getInstance().push((Object) Map.class.getName());
		}

		startActivity(intent);
	}

	@Override
	public void showToast(int resId) {
		Tool.getTool().showToast(resId);
	}

	/**
	 * Builds dialogs by id for showDialog: 1 progress, 2 city choice, 3 missing offline data, 4
	 * network retry, and 5 and 6 confirm a restart or an exit; any other id returns null. The
	 * activity caches each built dialog, so callers use removeDialog when its content must be
	 * rebuilt.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog dialog = null;
		switch (id) {

		case 2: // city list

			dialog = CustomDialog.create(
					SearchResultActivity.this,
					3,
					new CityListDialogOkListener());
			dialog.setBtnMidText(Tool.getString(SearchResultActivity.this,
					R.string.search_interact_pre_select_other_city));

			LayoutInflater inflater = LayoutInflater
					.from(getApplicationContext());
			View view = inflater.inflate(R.layout.city_list, null);

			// The current area name and the keyword are inserted into the message and then
			// coloured by character offset.
			String cityForCityCenter = AdCodeResolver.getInstance().getAreaName(
					AdCodeResolver.getInstance().getCurrentAdCode(), 0);
			int addLength = cityForCityCenter.length();
			int keyLength = keyword.length();
			SpannableString dialogMessage = new SpannableString(getString(
					R.string.search_city_list_no_resutl, cityForCityCenter,
					keyword));
			Locale locale = this.getResources().getConfiguration().locale;
			// Each coloured range is a fixed offset plus the inserted lengths, chosen per locale,
			// so it only matches while each translated template keeps its leading text. For
			// example, in a Chinese locale a two-character city and a three-character keyword give
			// spans 4 to 6 and 11 to 14.
			if (locale.equals(Locale.SIMPLIFIED_CHINESE)
					|| locale.equals(Locale.TRADITIONAL_CHINESE)
					|| locale.toString().equals("zh_HK")) {
				ForegroundColorSpan citySpan = new ForegroundColorSpan(
						SkinManager
								.getInstance()
								.getColor(
										"searchresultactivity_netresult_nodata_textcolor"));
				dialogMessage.setSpan(citySpan, 4, addLength + 4,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan addSpan = new ForegroundColorSpan(
						SkinManager
								.getInstance()
								.getColor(
										"searchresultactivity_netresult_nodata_textcolor"));
				dialogMessage.setSpan(addSpan, addLength + 9, addLength + 9
						+ keyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				ForegroundColorSpan citySpan = new ForegroundColorSpan(
						SkinManager
								.getInstance()
								.getColor(
										"searchresultactivity_netresult_nodata_textcolor"));
				dialogMessage.setSpan(citySpan, keyLength + 22, addLength + 22
						+ keyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan addSpan = new ForegroundColorSpan(
						SkinManager
								.getInstance()
								.getColor(
										"searchresultactivity_netresult_nodata_textcolor"));
				dialogMessage.setSpan(addSpan, 12, 12 + keyLength,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			dialog.setTitleName(dialogMessage, 16);
			dialog.setSignBtnDouble(false);
			ListView myList = (ListView) view
					.findViewById(R.id.city_list_listview);
			myList.setDivider(skinManager.getDrawable("listview_line_color"));
			myList.setDividerHeight(1);
			myList.setBackgroundColor(skinManager
					.getColor("general_list_back_color"));
			CityResultAdapter adapter = new CityResultAdapter(this,
					cityResults);
			myList.setAdapter(adapter);
			myList.setOnItemClickListener(new CityItemClickListener());

			// The list height is capped at 65% of the screen height in portrait and 40% in
			// landscape; otherwise it is sized at 60 dp per row. For example, 10 rows at 90 px
			// each need 900 px, so a 1280 px portrait screen caps the list at 832 px.
			Display display = dialog.getWindow().getWindowManager()
					.getDefaultDisplay();
			if (display.getHeight() > display.getWidth()) {
				if (adapter.getCount() * Tool.dip2px(60) > display.getHeight() * (0.65)) {

					Log.d("tar",
							"adapter.getCount()*Tool.dip2px(LISTVIEW_MIN_HEIGHT) > display.getHeight()*0.65");
					dialog.setCustomViewHeight((int) (display.getHeight() * (0.65)));
				} else {
					dialog.setCustomViewHeight(adapter.getCount()
							* Tool.dip2px(60));
				}
			} else {
				if (adapter.getCount() * Tool.dip2px(60) > display.getHeight() * (0.4)) {

					Log.d("tar",
							"adapter.getCount()*Tool.dip2px(LISTVIEW_MIN_HEIGHT) > display.getHeight()*0.45");
					dialog.setCustomViewHeight((int) (display.getHeight() * (0.4)));
				} else {
					dialog.setCustomViewHeight(adapter.getCount()
							* Tool.dip2px(60));
				}
			}
			dialog.setPushCustomView(view);

			break;

		case 1: // progress

			dialog = new CustomDialog(SearchResultActivity.this,
					2,
					null);
			dialog.setTitleVisibility(false);
			dialog.setButtonVisibility(false);
			dialog.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.request_startngmgi));
			dialog.setCancelable(false);
			break;

		case 3: // no offline data for the POI's area
			// poiNoData must be set before showDialog(3), and showPoiUnion does this. The area
			// shown is the one containing the point, and its code is passed to the listener for
			// the download screen.
			int lon = poiNoData.Coord.x;
			int lat = poiNoData.Coord.y;
			int acode = AdCodeResolver.getInstance().getAdCodeAt(lon, lat);
			String areaName = AdCodeResolver.getInstance().getAreaName(acode,
					1);
			dialog = CustomDialog.create(SearchResultActivity.this,
					0,
					new CoordDialogListener(acode));
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.dialog_prompt));
			dialog.setTextContent(Html
					.fromHtml(getString(
							R.string.search_offline_coord_not_fit_diaolog_msg,
							"<font color='red'>" + areaName + "</font>"))
					+ "");
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.bt_ok));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.bt_cancel));
			dialog.setCancelable(false);
			break;

		case 4: // retry

			// Shown when the offline search and the online fallback both give nothing, or when a
			// chosen city has no area code. OK restarts the search, and cancel closes this screen.
			dialog = CustomDialog.create(
					SearchResultActivity.this,
					0,
					new RetryDialogListener());
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.dialog_prompt));
			dialog.setTextContent(Tool.getString(getApplicationContext(), R.string.rx_net_err));
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.modify_retry));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.quit_search));
			dialog.setCancelable(false);
			break;
		case 5:
			dialog = CustomDialog.create(
					SearchResultActivity.this,
					0,
					new ReExitDialogListener());
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.dialog_prompt));
			dialog.setTextContent(Tool.getString(getApplicationContext(), R.string.reexit));
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.bt_ok));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.bt_cancel));
			break;
		case 6:
			dialog = CustomDialog.create(
					SearchResultActivity.this,
					0,
					new ExitDialogListener());
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.dialog_prompt));
			dialog.setTextContent(Tool.getString(getApplicationContext(), R.string.real_reboot));
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.bt_ok));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.bt_cancel));
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Starts the online paged search for an area code, clearing the shown list and total first.
	 * Pages hold 5 items while searchWay is 0 and 10 otherwise. Around searches send the
	 * coordinates in degrees with a radius string of 100000, so 116397000 becomes 116.397. City
	 * searches use mode 2 and keyword searches mode 0.
	 */
	private void requestPage(int adCode) {
		int reqNum = 10;
		if (this.searchWay == 0)
			reqNum = 5;
		netSearchFinish = false;
		localListView.setVisibility(View.GONE);
		if (!SearchTypeUtil.isAround(searchType)) {
			sortLayout.setVisibility(View.GONE);
		}
		totalView.setText(getString(R.string.total, 0));
		netResult = null;
		netAdapter.setData(netResult, "");
		netAdapter.notifyDataSetChanged();
		if (SearchTypeUtil.isAround(searchType)) {
			netAdapter.setData((PoiItem[]) null, "");
			String lonString = String.valueOf((float) (longitude) / 1E06);
			String latString = String.valueOf((float) (latitude) / 1E06);
			aroundLoader.clear();
			aroundLoader.search(keyword, String.valueOf(100000), lonString,
					latString, netCategory, reqNum);
			netListView.startSearch();
		} else {
			netLoader.clear();
			if (SearchTypeUtil.isCity(searchType)) {
				netLoader.search(keyword, adCode, 2, reqNum);
			} else if (SearchTypeUtil.isKeyword(searchType)) {
				netLoader.search(keyword, adCode, 0, reqNum);
			}
			netListView.startSearch();
		}
	}

	/**
	 * Starts the offline engine search for the current type; the result arrives in onFinish.
	 * Around searches use the selected sub-category's type code, or 0 when none is chosen.
	 */
	private void doSearch() {
		localSearchFinish = false;
		if (SearchTypeUtil.isKeyword(searchType)) {
			searchService.searchByKeyword(keyword);
		} else if (SearchTypeUtil.isCity(searchType)) {
			searchService.searchByCity(keyword);
		} else if (SearchTypeUtil.isAround(searchType)) {
			GCoord center = new GCoord(longitude, latitude);
			int aroundType = 0;
			if (currentAroundClass != null) {
				aroundType = currentAroundClass.typeCode;
			}
			searchService.searchAround(center, aroundType, keyword);
		}
	}

	/**
	 * Shows whichever result set searchWay selects, but only once that side's finish flag is set,
	 * so it can be called from both callbacks in any order. An empty offline result re-reads the
	 * setting. In online mode with no more online data, it switches to searchWay 2 and falls
	 * through to the online branch below; otherwise it clears the list and shows the retry dialog.
	 */
	private void refreshResults() {
		if (this.searchWay == 1) {
			if (this.localSearchFinish) {
				this.localSearchDone = true;
				removeDialog(1);
				if (localResult != null && localResult.length != 0) {
					updateVisibility();
					localListView.setVisibility(View.VISIBLE);
					netListView.setVisibility(View.GONE);
					localAdapter.setData(localResult, keyword);
					localAdapter.notifyDataSetChanged();
					// Around results are always ordered by distance; other searches follow
					// sortType.
					if (SearchTypeUtil.isAround(searchType)) {
						AdCodeResolver.getInstance().sortByDistance(localResult);
					} else if (sortType == 0) {
						AdCodeResolver.getInstance().sortByDefault(localResult);
					} else {
						AdCodeResolver.getInstance().sortByDistance(localResult);
					}
					localListView.setSelection(0);

					String totalString = getString(R.string.total,
							localResult.length);
					totalView.setText(totalString);
				} else {
					if (null == NaviApplication.cache_autonavi) {
						NaviApplication.cache_autonavi = this
								.getSharedPreferences(
										"autonavi",
										MODE_PRIVATE);
					}
					searchWay = NaviSettingKeys.getInstance().getInt(
							NaviSettingKeys.SEARCH_WAY);
					if (searchWay == 0 && this.netNoMore) {
						searchWay = 2;
						Tool.getTool().showToast(R.string.search_result_nomore);
					} else {
						localAdapter.setData(null, "");
						totalView.setText(getString(R.string.total, 0));
						showDialog(4);
					}
				}
				// After the offline side is handled, the button offers an online search again.
				btnSearchState = 0;
				searchByLocalButton.setVisibility(View.VISIBLE);
				searchByLocalButton.setText(R.string.search_result_sbn);
			}
		}
		if (searchWay == 2) {
			if (netSearchFinish) {
				removeDialog(1);

				updateVisibility();
				localSearchDone = true;
				if (netResult != null && netResult.length != 0) {
					localListView.setVisibility(View.GONE);
					netListView.setVisibility(View.VISIBLE);
					netAdapter.setData(netResult, keyword);
					netAdapter.notifyDataSetChanged();
					String totalString = null;
					if (SearchTypeUtil.isAround(searchType)) {
						totalString = getString(R.string.total,
								aroundLoader.getLoadedCount() + "/" + aroundLoader
										.getTotalCount());
					} else {
						totalString = getString(R.string.total,
								netLoader.getLoadedCount() + "/" + netLoader.getTotalCount());
					}
					totalView.setText(totalString);
				}else{
					totalView.setText(getString(R.string.total, 0));
				}
				// Around searches hide the button after online results. Other searches change it
				// to offer the offline list, but only when it was offering online.
				if (SearchTypeUtil.isAround(searchType)) {
					btnSearchState = 2;
					searchByLocalButton.setVisibility(View.GONE);
				}else if(btnSearchState == 0){
					btnSearchState = 1;
					searchByLocalButton
							.setText(R.string.search_result_sbn_local);
				}
			}
		}
	}

	/**
	 * Pops the last class name pushed by doStartActivity or showPoiUnion and starts it. finish
	 * runs in every case, including an empty stack entry or an unknown class name.
	 */
	final void returnToPrevious() {
		try {
			String previousViewName = (String) ActivityStack.getInstance().pop();
			if (previousViewName != null && previousViewName.length() != 0) {
				Intent it = new Intent(this, Class.forName(previousViewName));
				startActivity(it);
			} else {
				Toast.makeText(SearchResultActivity.this, "从返回栈中取出空类名",
						Toast.LENGTH_LONG).show();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press leaves through returnToPrevious and consumes the key; later presses
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed) {
			backPressed = true;
			returnToPrevious();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Writes every field needed to rebuild the screen into the shared SearchStateHolder rather
	 * than the framework bundle. Each key must match its read in onCreate, and the result arrays
	 * are stored as Serializable values.
	 */
	final void saveState() {
		Bundle state = new Bundle();
		state.putBoolean("mIsFirst", isFirst);
		state.putSerializable("mSearchLocalResult", localResult);
		state.putBoolean("mIsSearchLocalFinish", localSearchDone);

		state.putString("mKeyWord", keyword);
		state.putInt("mSearchType", searchType);
		state.putSerializable("mAroundClass", aroundClass);
		state.putSerializable("mCurrentAroundClass", currentAroundClass);
		state.putInt("mCurrentSelectedItem", selectedItem);
		state.putInt("mSortType", sortType);

		state.putString("mNetCatoryString", netCategory);
		state.putString("mBackName", backName);

		state.putInt("isBtnsearchByNetCurrent", btnSearchState);

		state.putBoolean("mIsLocalSearchFinish", localSearchFinish);
		state.putBoolean("mIsNetSearchFinish", netSearchFinish);

		state.putSerializable("mPoi_nodata", poiNoData);
		state.putSerializable("mSearchNetResult", netResult);

		state.putSerializable("mSearchResultInfoList", cityResults);
		state.putInt("mCurrentSearchWay", searchWay);

		state.putInt("mLon", longitude);
		state.putInt("mLat", latitude);
		SearchStateHolder.getInstance().setState(state);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// State is kept in the holder, so nothing is added to outState.
		saveState();
		super.onSaveInstanceState(outState);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Saves state on a configuration change and returns null, so no object is carried over;
		// onCreate reads the holder instead.
		saveState();
		return null;
	}

	/**
	 * Opens the map for a chosen result. State is saved first so that coming back restores the
	 * lists, and the POI is kept both in the holder and in poiNoData for dialog 3. When the POI's
	 * area has no offline data, dialog 3 offers a download instead of opening the map.
	 */
	private void showPoiUnion(PoiUnion poiUnion) {
		if (poiUnion != null) {
			saveState();

			PoiInfo poi = poiUnion.getCurrentPoi();
			SearchStateHolder.getInstance().setSelectedPoi(poi);
			poiNoData = poi;
			int adminCode = poi.lAdminCode;
			// An admin code of 0 is replaced by the code found from the coordinate.
			if (adminCode == 0) {
				adminCode = AdCodeResolver.getInstance().getAdCode(poi.Coord);
			}

			if(!AdCodeResolver.getInstance().isDataAvailable(adminCode)){
				showDialog(3);
			}else{
				
				
				// searchType is grouped in blocks of ten. Below 10 keeps this title and type 0,
				// below 20 gives type 4, below 30 gives type 5, and below 40 gives types 1 to 3 by
				// route mode (0 gives 1, 6 gives 2, any other mode gives 3). A value of 40 or more
				// keeps type 0 without setting a title; for example, searchType 25 sends type 5.
				int type = 0;
				if (searchType < 10) {
					poiUnion.setTitle(getTitleText());
					type = 0;
				} else if (searchType < 20) {
					poiUnion.setTitle(Tool.getString(getApplicationContext(),
							R.string.favorite_common));
					type = 4;
				} else if (searchType < 30) {
					poiUnion.setTitle(Tool.getString(getApplicationContext(),
							R.string.contact_title_main));
					type = 5;
				} else if (searchType < 40) {
					int mode = ModeHelper.getInstance().getRouteMode();
					if (mode == 0) {
						poiUnion.setTitle(Tool.getString(getApplicationContext(),
								R.string.search_by_map_car));
						type = 1;
					} else if (mode == 6) {
						poiUnion.setTitle(Tool.getString(getApplicationContext(),
								R.string.search_by_map_bus));
						type = 2;
					} else {
						poiUnion.setTitle(Tool.getString(getApplicationContext(),
								R.string.search_by_map_walk));
						type = 3;
					}
				}
				Intent intent = new Intent();
				intent.setAction("com.autonavi.xmgd.navigator_new.action.show_map_pois");
				Bundle bundle = new Bundle();
				bundle.putSerializable("poi_union", poiUnion);
				bundle.putInt("poi_type", type);
				bundle.putString("poi_back_name", backName);
				intent.putExtras(bundle);
				// The name of Map is pushed so that going back from the map returns through
				// ActivityStack; this screen finishes once the map starts.
				ActivityStack.getInstance().push((Object) Map.class.getName());
				startActivity(intent);
				finish();
			}
		}
	}

	// Always returns false; the country-area lookup has no effect on the result.
	private boolean isOutsideCurrentArea(PoiInfo poi) {
		boolean inTaiwanMode = NaviApplication.cache_autonavi.getBoolean(
				"in_taiwan_mode", false);
		GCountryAreaACode[] codes = new GCountryAreaACode[1];
		GStatus status = GDBL_EngineUnrelated.getInstance()
				.GDBL_GetCountryAreaCode(poi.Coord.x, poi.Coord.y, codes);
		if (inTaiwanMode) {
			if (status == GStatus.GD_ERR_OK) {
				GCountryAreaACode code = GCountryAreaACode.G_COUNTRY_AREA_CODE_CHN;
			}
		} else if (status == GStatus.GD_ERR_OK) {
			GCountryAreaACode code = GCountryAreaACode.G_COUNTRY_AREA_CODE_TWN;
		}
		return false;
	}

	/**
	 * Handles dialog 3 for the area code given when it was created.
	 */
	private class CoordDialogListener implements CustomDialogListener {

		private int adonCode;

		public CoordDialogListener(int adnCode) {
			this.adonCode = adnCode;
		}

		@Override
		public void onOKClicked(CustomDialog dialog, String content) {
			if (dialog != null)
				dialog.dismiss();

			String[] datas = new String[2];
			// The area's centre is passed as two decimal strings under LONLAT so the download
			// screen can locate that area.
			double coord[] = AdCodeResolver.getInstance().getCenterCoord(adonCode);
			datas[0] = String.valueOf(coord[0]);
			datas[1] = String.valueOf(coord[1]);

			Intent dialogIntent = new Intent();
			dialogIntent.setAction(GDAction.ACTION_OFFLINEDATA_DOWNLOAD);
			Bundle bundle = new Bundle();
			bundle.putInt("Action", 1);// 是否跳转到相关城市（0->不跳转， 1->跳转， 2->跳转到列表中移一下）
			bundle.putStringArray(NaviSettingKeys.LONLAT, datas);

			dialogIntent.putExtras(bundle);

			startActivity(dialogIntent);
			finish();
		}

		@Override
		public void onNoClicked(CustomDialog dialog, String content) {
			if (dialog == null)
				return;
			dialog.dismiss();
			// Declining falls back to a fresh offline search; requestPage still runs, and with
			// searchWay 1 it asks for pages of 10.
			searchWay = 1;
			requestPage(AdCodeResolver.getInstance().getCurrentAdCode());
			doSearch();
		}
	}

	@Override
	protected void onDestroy() {
		// onCreate returned early in this case, so the callbacks and loaders below were never set
		// up.
		if (this.isNeedFinishAndReboot()) {
			super.onDestroy();
			return;
		}

		// Removes this activity from the binder and from both loaders, which were registered in
		// onCreate and initNetList.
		if (NaviServiceHelper.getInstance() != null) {
			searchService = NaviServiceHelper.getInstance().getNaviBinder();
			searchService.removeCallback(this);
			netLoader.removeListener(this);
			aroundLoader.removeListener(this);
		}
		super.onDestroy();
	}

	private class NetItemListener extends OnItemClickForCheckListener {

		@Override
		public void onItemClick(View v, int position) {
			// Online items are converted to PoiInfo so that both lists reach showPoiUnion with the
			// same type.
			PoiItem itemTemp = netAdapter.get(position);
			PoiInfo poi = new PoiInfo(itemTemp.mCoord, itemTemp.mID,
					itemTemp.mName, itemTemp.mL2, itemTemp.mPhone,
					itemTemp.mDis, (short) itemTemp.mType, 0);
			PoiUnion union = new PoiUnion(poi, keyword);
			showPoiUnion(union);
		}

	}

	private class ResultAdapterListener extends OnItemClickForCheckListener {
		@Override
		public void onItemClick(View v, int position) {
			// Items in this list are read as children of group 0 at the clicked position.
			PoiInfo item = (PoiInfo) localAdapter.getChild(0, position);
			PoiUnion poi = new PoiUnion(item, keyword);
			showPoiUnion(poi);
		}

	}

	/**
	 * Receives the offline engine result. An empty array is stored as null so that refreshResults
	 * treats it like no result, then the result is shown.
	 */
	@Override
	public boolean onFinish(Object info) {

		localSearchFinish = true;
		if (info != null && ((PoiInfo[]) info).length != 0) {
			localResult = (PoiInfo[]) info;
		} else {
			localResult = null;
		}
		refreshResults();
		return false;

	}

	@Override
	public void onOperaEnd(int type, int step) {
	}

	@Override
	public void onOperaStart(int flags) {
	}

	@Override
	public void onWillStart() {
	}

	/**
	 * For non-around searches, only searchWay 1 changes anything: it shows the sort button
	 * labelled by sortType. For around searches, it applies the same sub-item rule as onCreate,
	 * but when several sub-items exist it shows sortLayout with the spinner and hides the sort
	 * button.
	 */
	private void updateVisibility() {
		if (!SearchTypeUtil.isAround(searchType)) {
			if (this.searchWay == 1) {
				sortLayout.setVisibility(View.VISIBLE);
				sortButton.setVisibility(View.VISIBLE);
				if (sortType == 0) {
					sortButton.setText(R.string.search_result_ordinal);
				} else if (sortType == 1) {
					sortButton.setText(R.string.search_result_distance);
				}
				this.categorySpinner.setVisibility(View.GONE);
			}
		} else {
			if (aroundClass != null) {
				categorySpinner.setVisibility(View.VISIBLE);
				if (aroundClass.subItems == null || aroundClass.subItems.size() == 0) {
					sortLayout.setVisibility(View.GONE);
				} else if (aroundClass.showSpinner || aroundClass.subItems.size() > 1) {
					sortLayout.setVisibility(View.VISIBLE);
					sortButton.setVisibility(View.GONE);
					categorySpinner.setVisibility(View.VISIBLE);
				} else {
					sortLayout.setVisibility(View.GONE);
				}
			} else {
				sortLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * OK calls Environment.exit after closing the dialog; cancel only closes the dialog.
	 */
	private class ExitDialogListener implements CustomDialogListener {
		@Override
		public void onOKClicked(CustomDialog dialog, String content) {
			if (null != dialog)
				dialog.dismiss();
			Environment.exit();
		}

		@Override
		public void onNoClicked(CustomDialog dialog, String content) {
			if (null != dialog)
				dialog.dismiss();
		}
	}

	private class RetryDialogListener implements CustomDialogListener {
		@Override
		public void onOKClicked(CustomDialog dialog, String content) {
			if (null != dialog)
				dialog.dismiss();
			// keyword is put back after the restart so it stays as it was before the retry.
			String tempKeyword = keyword;
			startSearch();
			keyword = tempKeyword;
		}

		@Override
		public void onNoClicked(CustomDialog dialog, String content) {
			if (null != dialog)
				dialog.dismiss();
			// Cancelling the retry leaves this screen.
			finish();
		}
	}

	private class ReExitDialogListener implements CustomDialogListener {
		@Override
		public void onOKClicked(CustomDialog dialog, String content) {
			if (null != dialog)
				dialog.dismiss();
			// The home screen is started after GpsMain.reboot.
			GpsMain.reboot();
			startActivity(new Intent("android.intent.action.MAIN")
					.addCategory("android.intent.category.HOME"));
		}

		@Override
		public void onNoClicked(CustomDialog dialog, String content) {
			if (null != dialog)
				dialog.dismiss();
		}
	}

	/**
	 * Keyword and city searches use the keyword when it is non-empty, around searches use the
	 * class name, and any other type keeps the default title.
	 */
	private String getTitleText() {
		String titleText = "搜索结果";
		if (SearchTypeUtil.isKeyword(searchType)) {
			if (keyword != null && keyword.length() > 0) {
				titleText = keyword;
			} else {
				titleText = Tool.getString(this, R.string.search_by_map);
			}
		} else if (SearchTypeUtil.isCity(searchType)) {
			if (keyword != null && keyword.length() > 0) {
				titleText = keyword;
			} else {
				titleText = Tool.getString(this, R.string.search_city_search);
			}
		} else if (SearchTypeUtil.isAround(searchType)) {
			if (aroundClass == null) {
				titleText = Tool.getString(this, R.string.intel_search);
			} else {
				titleText = aroundClass.name;
			}
		}
		return titleText;
	}

	/**
	 * Must run after searchType and aroundClass are known, since the spinner items and the check
	 * buttons depend on them.
	 */
	private void initViews() {
		sortLayout = (LinearLayout) this.findViewById(R.id.sort_layout);
		categorySpinner = (Spinner) this.findViewById(R.id.spinner);
		if (SearchTypeUtil.isAround(searchType)) {

			CharSequence[] strs = null;
			if (aroundClass != null) {
				// Without sub-items, the spinner shows the class name alone; otherwise it shows
				// one entry per sub-item, in order.
				if (aroundClass.subItems == null || aroundClass.subItems.size() == 0) {
					strs = new CharSequence[] { aroundClass.name };
				} else {
					int count = aroundClass.subItems.size();
					strs = new CharSequence[count];
					for (int i = 0; i < count; ++i) {
						strs[i] = aroundClass.subItems.get(i).name;
					}
				}
			}
			if (strs != null && aroundClass != null) {
				CategoryAdapter cateAdapter = new CategoryAdapter(this,
						R.layout.spinner_item, strs);
				cateAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
				categorySpinner.setAdapter(cateAdapter);
				// selectedItem may come from the saved state, so the last chosen category is
				// selected again.
				categorySpinner.setSelection(selectedItem, true);
				categorySpinner
						.setOnItemSelectedListener(new CategorySelectListener());
			}
		}

		totalView = (TextView) findViewById(R.id.total);
		totalView.setText(getString(R.string.total, 0));
		searchByLocalButton = (Button) findViewById(R.id.search_btn);
		searchByLocalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to offline results: requestPage still resets the online list, then
				// doSearch runs the engine search whose answer refreshResults shows.
				btnSearchState = 0;
				searchByLocalButton.setText(R.string.search_result_sbn);
				searchWay = 1;
				requestPage(AdCodeResolver.getInstance().getCurrentAdCode());
				doSearch();
			}
		});
		initLocalList();
		initNetList();
	}

	private void initLocalList() {
		sortButton = (Button) findViewById(R.id.sort_btn);
		sortButton.setOnClickListener(new SortButtonClickListener());
		localAdapter = new ResultExpandableAdapter();
		localAdapter.setContext(this);
		// Check buttons are added unless the search type is a no-check type.
		if (!SearchTypeUtil.isNoCheck(searchType))
			localAdapter.setCheckButtonKey("btn_check");
		localAdapter.setOnItemClickForCheckListener(new ResultAdapterListener());
		localListView = (ExpandableListView) this
				.findViewById(R.id.localresultlist);
		localListView.setDivider(skinManager.getDrawable("listview_line_color"));
		localListView.setDividerHeight(1);
		localListView.setChildDivider(skinManager
				.getDrawable("listview_line_color"));
		localListView.setBackgroundColor(skinManager
				.getColor("general_list_back_color"));
		localListView.setAdapter(localAdapter);
		localListView.setGroupIndicator(null);
		localListView.setFastScrollEnabled(true);
		localListView.setOnGroupClickListener(new LocalGroupClickListener());
	}

	private void initNetList() {
		netAdapter = new ResultListAdapter(this);
		if (!SearchTypeUtil.isNoCheck(searchType))
			netAdapter.setCheckButtonKey("btn_check");
		netAdapter.setOnItemClickForCheckListener(new NetItemListener());

		// The loaders come from getInstance with fixed ids; the listeners added here are removed
		// in onDestroy.
		netLoader = LocalSearchLoader.getInstance(17001);
		netLoader.addListener(this);
		aroundLoader = AroundSearchLoader.getInstance(17052);
		aroundLoader.addListener(this);

		netListView = (GDPageableListView<PoiItem>) findViewById(R.id.netresultlist);
		netListView.setDivider(skinManager.getDrawable("listview_line_color"));
		netListView.setDividerHeight(1);
		netListView.setChildDivider(skinManager
				.getDrawable("listview_line_color"));
		netListView.setBackgroundColor(skinManager
				.getColor("general_list_back_color"));
		netListView.setAdapter(netAdapter);
		netListView.setGroupIndicator(null);
		netListView.setFastScrollEnabled(true);
		netListView.setOnGroupClickListener(new NetGroupClickListener());
	}

	private class CategoryAdapter extends ArrayAdapter<CharSequence> {

		public CategoryAdapter(Context context, int resource,
				CharSequence[] items) {
			super(context, resource, items);
		}

	}

	private class NetGroupClickListener implements OnGroupClickListener {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Tapping a row opens it and returns true, so the group never expands.
			PoiItem item = netAdapter.get(groupPosition);
			PoiInfo infoTemp = new PoiInfo(item.mCoord, item.mID, item.mName,
					item.mL2, item.mPhone, item.mDis, (short) item.mType, 0);
			PoiUnion poiTemp = new PoiUnion(infoTemp, keyword);
			showPoiUnion(poiTemp);
			return true;
		}

	}

	private class LocalGroupClickListener implements OnGroupClickListener {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// The first child of each group is the POI for that row; returning true stops the
			// group from expanding.
			PoiInfo poi = (PoiInfo) localAdapter.getChild(groupPosition, 0);
			PoiUnion u = new PoiUnion(poi, keyword);
			showPoiUnion(u);
			return true;
		}

	}

	private class SortButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Sorting needs offline results; with none, a toast is shown and sortType is left
			// unchanged.
			if (localResult == null || localResult.length == 0) {
				Tool.getTool().showToast(R.string.search_empty_nosort);
				return;
			}
			// Sorting applies within the spinner's current category. The button label follows
			// sortType, which this listener toggles on each tap.
			sortType = (sortType == 0) ? 1 : 0;
			selectedItem = categorySpinner.getSelectedItemPosition();
			if (sortType == 0) {
				localAdapter.setData(AdCodeResolver.getInstance()
						.sortByDefaultInCategory(localResult, selectedItem), keyword);
				sortButton.setText(R.string.search_result_ordinal);
			} else {
				localAdapter.setData(AdCodeResolver.getInstance()
						.sortByDistanceInCategory(localResult, selectedItem), keyword);
				sortButton.setText(R.string.search_result_distance);
			}
			localAdapter.notifyDataSetChanged();

		}

	}

	private class CategorySelectListener implements
			OnItemSelectedListener {

		/**
		 * For around searches, the position picks currentAroundClass from the sub-items. An
		 * out-of-range position returns early unless there is exactly one sub-item and the
		 * position is negative, in which case that sub-item is selected. The new category name is
		 * used for the next online page.
		 */
		@Override
		public void onItemSelected(AdapterView<?> spinner, View view,
				int position, long id) {

			if (SearchTypeUtil.isAround(searchType)) {
				if (aroundClass.subItems == null || position < 0 || position >= aroundClass.subItems.size()) {
					if (aroundClass.subItems == null || aroundClass.subItems.size() != 1) {
						return;
					}else if (position >= aroundClass.subItems.size()) {
						return;
					} else {
						currentAroundClass = aroundClass.subItems.get(0);
					}
				} else {
					currentAroundClass = aroundClass.subItems.get(position);
				}
				selectedItem = position;
				netCategory = currentAroundClass.name;
			}
			// Around searches refilter the offline list only while the button is in state 0. Other
			// searches refilter offline results in searchWay 1 and clear the online list in
			// searchWay 2. The total always shows the full offline count, not the filtered one.
			if (SearchTypeUtil.isAround(searchType)) {
				if (btnSearchState == 0) {
					localAdapter.setData(AdCodeResolver.getInstance().filterByCategory(localResult,
							selectedItem, sortType), keyword);
					localAdapter.notifyDataSetChanged();
					int size = localResult == null ? 0 : localResult.length;
					String totalString = getString(R.string.total, size);
					totalView.setText(totalString);
				}
			} else {
				switch (searchWay) {
				case 1:
					selectedItem = position;
					localAdapter.setData(AdCodeResolver.getInstance().filterByCategory(localResult,
							selectedItem, sortType), keyword);
					localAdapter.notifyDataSetChanged();
					int size = localResult == null ? 0 : localResult.length;
					String totalString = getString(R.string.total, size);
					totalView.setText(totalString);
					break;
				case 2:
					selectedItem = position;
					netResult = null;
					netAdapter.setData(netResult, "");
					netAdapter.notifyDataSetChanged();
					break;
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	private class CityItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SearchResultInfo resultCity = cityResults.get(position);
			if (resultCity == null) {
				return;
			}
			// The city list dialog is removed so that the next showDialog(2) builds it again with
			// the current cityResults.
			removeDialog(2);

			// An admin code of -1 or 0 is replaced by the code found from the city's coordinate.
			// If that is also 0, the progress dialog is closed and the retry dialog is shown.
			if (resultCity.lAdminCode == -1 || resultCity.lAdminCode == 0) {
				if (AdCodeResolver.getInstance().getAdCode(resultCity.Coord) == 0) {
					removeDialog(1);
					showDialog(4);
				} else {
					requestPage(AdCodeResolver.getInstance().getAdCode(resultCity.Coord));
				}
			} else {
				requestPage(resultCity.lAdminCode);
			}
		}
	};

	private class CityListDialogOkListener implements CustomDialogListener {
		@Override
		public void onOKClicked(CustomDialog dialog, String content) {
			// OK only closes the city dialog; removing it makes the next showDialog(2) build a
			// fresh one.
			removeDialog(2);
		}

		@Override
		public void onNoClicked(CustomDialog dialog, String content) {
		};
	}

	/**
	 * Receives the candidate cities, switches to online mode, and shows the city choice only when
	 * the list is non-empty. Choosing a city calls requestPage for its area.
	 */
	@Override
	public void citySearchResult(ArrayList<SearchResultInfo> results) {
		searchWay = 2;
		removeDialog(1);
		btnSearchState = 1;
		searchByLocalButton.setText(R.string.search_result_sbn_local);
		if (results != null && results.size() > 0) {
			cityResults = results;
			showDialog(2);
		}
	}

	@Override
	protected void updateSkins() {
		// Reapplies skin colours, drawables and text sizes to the views created in initViews, so
		// it must run after them. The adapters are notified so that rows redraw with the current
		// skin.
		super.updateSkins();

		((GDTitle) findViewById(R.id.title_bar)).updateSkins();

		getContentView().setBackgroundColor(
				skinManager.getColor("general_back_color"));
		totalView
				.setBackgroundDrawable(skinManager.getDrawable("searchresult_total"));
		categorySpinner.setBackgroundDrawable(skinManager.getDrawable("search_result_sort"));
		sortButton.setBackgroundDrawable(skinManager.getDrawable("search_result_sort"));
		totalView
				.setTextColor(skinManager.getColorStateList("searchresult_total_textview_color"));
		totalView.setTextSize(TypedValue.COMPLEX_UNIT_PX ,skinManager.getDimen("textSizeMedium"));
		searchByLocalButton.setTextColor(skinManager
				.getColorStateList("search_result_noresult_textcolor"));
		
		searchByLocalButton.setBackgroundDrawable(skinManager.getDrawable("button_background"));
		searchByLocalButton.setTextSize(TypedValue.COMPLEX_UNIT_PX ,skinManager.getDimen("searchresult_btn_searchbylocal_textsize"));
		localAdapter.notifyDataSetChanged();
		netAdapter.notifyDataSetChanged();
		localListView.setDivider(skinManager.getDrawable("listview_line_color"));
		localListView.setDividerHeight(1);
		localListView.setChildDivider(skinManager
				.getDrawable("listview_line_color"));
	}
}
