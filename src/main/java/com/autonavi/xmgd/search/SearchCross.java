/*
 * A view that runs a combined net and local POI search for one keyword and shows the results in
 * one of two lists. It reports progress, counts, suggestions and failures to a
 * SearchResultCallback. search chooses the path: with search mode 0 and a connection it asks
 * PoiSearchLoader for a net search, otherwise it calls PoiManager.searchCross and waits for
 * onCallback with control 10002. dataLoaded and citySearchResult decide whether to show net
 * results or suggestions, or to fall back to local search. restoreState must run before search
 * because it creates dataLoader, and release detaches the view from both sources.
 */
package com.autonavi.xmgd.search;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.DisplayModeConstants;
import com.autonavi.xmgd.controls.PoiListAdapter;
import com.autonavi.xmgd.controls.PoiListModeConstants;
import com.autonavi.xmgd.controls.SearchResultAdapter;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.SearchCallback;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDPageableListView;

import java.util.ArrayList;

public class SearchCross extends LinearLayout implements SearchCallback,
		SearchDataListener<NetPoi> {

	/**
	 * Sort order: 0 default, 1 pinyin, 2 distance. showLocalResults promotes 0 to 1 before
	 * sorting.
	 */
	private int sortType = 0;

	/**
	 * Every dispatch method checks for null, so reports are dropped before setListener and after
	 * release.
	 */
	private SearchResultCallback listener;

	private LayoutInflater inflater;

	private String keyword;

	private TextView suggestText;

	/**
	 * Assigned only in restoreState, so search, citySearchResult, startNetSearch and release
	 * depend on restoreState having run.
	 */
	private PoiSearchLoader dataLoader;

	private SearchResultAdapter netAdapter;

	private PoiListAdapter localAdapter;

	private ExpandableListView localResultList;

	GDPageableListView<NetPoi> netResultList;

	private int pageType;

	Button toggleButton;

	/**
	 * Set once results of either kind are shown; restoreState rebuilds the lists only when it is
	 * true.
	 */
	private boolean searchFinished = false;

	PoiInfo[] localResults = null;

	NetPoi[] netResults = null;

	/**
	 * Toggle button state: 0 means the label offers a net search, 1 means it offers a local
	 * search, and 2 hides the button on restore.
	 */
	int searchByNetCurrent = 0;

	/**
	 * Starts each search as searchMode. It becomes 1 when local results are sought or shown, and 2
	 * when net results or suggestions are shown.
	 */
	int searchWay = 0;

	private boolean localSearchFinished = false;

	private boolean netSearchFinished = false;

	/**
	 * The isNetTrue flag of the last net load. When local search finds nothing, showLocalResults
	 * uses it to decide whether to fall back to net results.
	 */
	private boolean netSearchNormal = false;

	/**
	 * Read once from a NaviSettings entry. Only the value 0 allows the net-first path in search
	 * and the fallbacks in showLocalResults.
	 */
	private final int searchMode;

	/**
	 * 向上返回的相关搜索字ArrayList
	 */
	ArrayList<String> suggestWords;

	View suggestHeader;

	/**
	 * The net list's saved state, reapplied at the end of restoreState.
	 */
	private Bundle listViewState;

	/**
	 * City matches from citySearchResult. They are cleared by startNetSearch and saved with the
	 * view state.
	 */
	private ArrayList<SearchItem> cityResults;

	public SearchCross(Context context) {
		this(context, null);
	}

	/**
	 * Registers with PoiManager under control 10002, the same value searchLocal sends and
	 * onCallback checks. The shared preferences are opened here only if nobody has set them yet.
	 */
	public SearchCross(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (NaviApplication.cache_autonavi == null) {
			NaviApplication.cache_autonavi = getContext().getSharedPreferences(
					"autonavi", Context.MODE_PRIVATE);
		}

		searchMode = NaviSettings.getInstance().getSetting(
				NaviSettings.highlightRoad);

		PoiManager.getInstance().addEntry(this, 10002);

		initViews();

	}

	@Override
	public void citySearchResult(ArrayList<SearchItem> result) {
		cityResults = result;

		ArrayList<String> words = dataLoader.getDataStrings();
		// 无相关词时进行本地搜索
		if (searchWay == 0
				&& (words == null || words.size() <= 0)) {
			searchLocal();
		} else {
			// 有相关词则切换到提示模式
			dispatchLoadingState();
			showSuggestions(words);
		}

	}

	@Override
	public void onCallback(GStatus status, PoiInfo[] list, int control) {

		// Only answers tagged 10002 are taken; answers for other controls from the shared
		// PoiManager are ignored.
		if (control == 10002) {
			localSearchFinished = true;
			localResults = list;
			showLocalResults();
		}

	}

	private void dispatchLocalResults(int total, PoiInfo[] detail) {
		if (listener != null)
			listener.showResultDetail(total, detail);
	}

	/**
	 * Static entry point that forwards to the private dispatch method for the given view.
	 */
	static void notifyResultDetail(SearchCross cross, int total, PoiInfo[] detail) {
		cross.dispatchLocalResults(total, detail);
	}

	/**
	 * 结果数提示文字，当前未传递给回调接口
	 * 
	 * @param s
	 *            结果数提示文字
	 * */
	private void dispatchResultCount(String s) {
		if (this.listener != null) {
			SearchResultCallback callback = this.listener;
		}
	}

	/**
	 * 切换到提示模式
	 * 
	 * @param words
	 *            相关词
	 */
	private void showSuggestions(ArrayList<String> words) {

		// Marks net mode and switches the toggle label to the local-search option. City matches go
		// to the callback only when non-empty, so a null words list reaches it only together with
		// cities.
		searchWay = 2;
		searchByNetCurrent = 1;
		toggleButton.setText(R.string.search_result_search_local);

		if (cityResults != null && cityResults.size() > 0) {
			dispatchCityResults(cityResults, words);
		}

	}

	/**
	 * 向回调接口传递城市匹配结果
	 * 
	 * @param list
	 *            城市匹配结果
	 * @param words
	 *            相关词文本
	 * */
	private void dispatchCityResults(ArrayList<SearchItem> list,
			ArrayList<String> words) {
		if (listener != null) {
			listener.showSuggestions(list, words);
		}
	}

	/**
	 * 调用回调接口传递搜索类型
	 * 
	 * @param type
	 *            搜索类型
	 * */
	private void dispatchSearchType(int type) {
		if (listener != null) {
			listener.showProgress(1, type);
		}
	}

	/**
	 * 调用回调方法传递排序后的搜索结果
	 * 
	 * @param total
	 *            记录总数
	 * @param detail
	 *            结果详细
	 * */
	final void dispatchSortedLocalResults(int total, PoiInfo[] detail) {
		if (listener != null) {
			listener.onResultSelected(total, detail);
		}
	}

	/**
	 * 调用回调方法传递搜索的关键字
	 * 
	 * @param word
	 *            搜索的关键字
	 * */
	private void dispatchKeyword(String word) {
		if (listener != null) {
			listener.setKeyword(word);
		}
	}

	/**
	 * 调用回调方法隐藏loading图标
	 * */
	private void dispatchLoadingState() {
		if (listener != null) {
			listener.hideProgress(1);
		}
	}

	/**
	 * 设置列表项排序方式，调用回调方法传递要设置的排序方法
	 * 
	 * @param type
	 *            排序方式，0为按默认顺序排序，1为按拼音排序，2为按距离排序
	 * */
	private void setSortType(int type) {
		// Stores the type and then reports it to the callback, tagged 1.
		this.sortType = type;
		if (listener != null) {
			listener.setSortType(1, type);
		}
	}

	/**
	 * 执行回调方法弹出确认对话框
	 * */
	private void dispatchNetState() {
		if (listener != null) {
			listener.showConfirmDialog(1);
		}
	}

	/**
	 * 执行回调方法传递网络搜索失败
	 * */
	private void dispatchNetFailed() {
		if (listener != null) {
			listener.onSearchFailed(1);
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// Inflates into this view first, because the findViewById calls below search its children.
		inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.page_search_cross, this);

		// The suggestion header is inflated but not attached; dataLoaded and restoreState add it
		// to or remove it from the net list.
		suggestHeader = inflater.inflate(R.layout.search_suggest_header,
				null);
		suggestText = (TextView) suggestHeader
				.findViewById(R.id.search_suggest_word);
		suggestText.setOnClickListener(new CrossFooterClickListener(this));

		initLocalList();
		initNetList();

		toggleButton = (Button) findViewById(R.id.search_net_button);
		toggleButton.setOnClickListener(new SearchCrossToggleClickListener(this));


	}

	/**
	 * 初始化本地搜索列表
	 * */
	private void initLocalList() {
		localAdapter = new PoiListAdapter();
		localAdapter.initInflater(getContext());
		localAdapter.setSelectionListener(new SearchCrossPageListener(this));

		localResultList = (ExpandableListView) findViewById(R.id.search_local_result);
		localResultList.setAdapter(localAdapter);
		localResultList.setGroupIndicator(null);
		localResultList.setFastScrollEnabled(true);
		localResultList
				.setOnGroupClickListener(new SearchCrossGroupClickListener(this));
	}

	/**
	 * 初始化网络搜索列表
	 * */
	private void initNetList() {
		netAdapter = new SearchResultAdapter(getContext());
		netAdapter.setSelectionListener(new SearchCrossSelectListener(this));

		netResultList = (GDPageableListView<NetPoi>) findViewById(R.id.search_net_result);
		netResultList.setAdapter(netAdapter);
		netResultList.setGroupIndicator(null);
		netResultList.setFastScrollEnabled(true);
		netResultList
				.setOnGroupClickListener(new SearchCrossGroupSelectListener(this));
	}

	/**
	 * 进行本地搜索
	 * */
	private void searchLocal() {
		// Clears the local-finished flag. The answer arrives later through onCallback, which sets
		// the flag again.
		localSearchFinished = false;
		PoiManager.getInstance().searchCross(keyword,
				Tool.getSystemLanguage(getContext()),
				10002);
	}

	/**
	 * 显示本地搜索结果
	 * */
	private void showLocalResults() {

		// Marks the search finished and hides loading before the empty check, so both branches
		// below start from that state.
		searchFinished = true;
		dispatchLoadingState();

		if (localResults == null || localResults.length == 0) {

			// With no local results the sort resets to 0, then one of three fallbacks runs. In
			// mode 0 after a successful net call, the net results are shown and a failure is
			// reported. In mode 0 with city matches, suggestions are shown. Otherwise the local
			// list is cleared, confirmation is requested, and the toggle offers a net search.
			setSortType(0);

			if (searchMode == 0
					&& netSearchNormal) {
				searchWay = 2;
				showNetResults();
				dispatchNetFailed();
			} else if (searchMode == 0
					&& cityResults != null && cityResults.size() > 0) {
				showSuggestions(null);
			} else {
				localAdapter.setData(null, "");
				dispatchNetState();

				searchByNetCurrent = 0;

				toggleButton.setVisibility(View.VISIBLE);
				toggleButton.setText(R.string.search_result_search_net);

			}

			dispatchResultCount(getContext().getString(R.string.search_total_page,
					0));
			return;
		}

		searchWay = 1;
		localResultList.setVisibility(View.VISIBLE);
		netResultList.setVisibility(View.GONE);

		// Default order is promoted to pinyin. For example, search(key, 0) followed by results
		// sorts by pinyin and reports sort type 1.
		if (sortType == 0) {
			sortType = 1;
		}

		// Type 1 sorts by pinyin; any other value, 2 or otherwise, sorts by distance.
		if (sortType == 1) {
			PoiManager.getInstance().sortPois((GPoi[]) localResults);

		} else {
			PoiManager.getInstance().sortByDistance(localResults);
		}

		localAdapter.setData(localResults, keyword);
		localAdapter.notifyDataSetChanged();
		// Scrolls back to the top so a new result set is not shown at the old position.
		localResultList.setSelection(0);
		dispatchResultCount(getContext().getString(R.string.search_total_page,
				localResults.length));

		setSortType(sortType);
		searchByNetCurrent = 0;
		toggleButton.setVisibility(View.VISIBLE);
		toggleButton.setText(R.string.search_result_search_net);

	}

	/**
	 * 显示网络搜索结果
	 */
	private void showNetResults() {

		// Loading is hidden and the sort reset to 0 on every call; net results are never re-sorted
		// here.
		dispatchLoadingState();
		setSortType(0);
		searchFinished = true;

		// An empty net result leaves both list visibilities and the adapter unchanged; only a zero
		// count is reported.
		if (netResults == null || netResults.length == 0) {
			dispatchResultCount(getContext().getString(R.string.search_total_page,
					0));

		} else {
			localResultList.setVisibility(View.GONE);
			netResultList.setVisibility(View.VISIBLE);
			netAdapter.setResults(netResults, keyword);
			netAdapter.notifyDataSetChanged();

			// The count argument joins the loader totals. For example, total 42 and page 3 give
			// "42/3".
			dispatchResultCount(getContext().getString(R.string.search_total_page,
					dataLoader.getTotalCount() + "/" + dataLoader.getCurrentPage()));
		}

		// Only moves the toggle from the net-search label to the local-search label; states 1 and
		// 2 are left as they are.
		if (searchByNetCurrent == 0) {
			searchByNetCurrent = 1;
			toggleButton.setText(R.string.search_result_search_local);
		}
	}

	/**
	 * 改变排序方式
	 * 
	 * @param type
	 *            排序类型：0不排序，1按拼音排序，2按距离排序
	 * @return 结果排序类型：0不排序，1按拼音排序，2按距离排序
	 * */
	public int changeSortType(int type) {
		// Re-sorts only while local results are shown and non-empty; otherwise sortType is
		// returned unchanged. Type 0 stores 0 without reordering the array.
		if (searchWay == 1
				&& localResults != null && localResults.length > 0) {
			if (type == 1) {
				PoiManager.getInstance().sortPois((GPoi[]) localResults);
			} else if (type == 2) {
				PoiManager.getInstance().sortByDistance(localResults);
			}

			this.sortType = type;

			localAdapter.setData(localResults, keyword);
			localAdapter.notifyDataSetChanged();
		}
		return sortType;
	}

	/**
	 * 保存数据
	 * 
	 * @return 保存后的Bundle包
	 */
	public Bundle saveState() {
		// Holds everything restoreState reads back under the same keys. The result arrays and
		// lists are stored as Serializable.
		Bundle state = new Bundle();
		state.putInt("mSortType", sortType);
		// 本次搜索结果
		state.putSerializable("mSearchLocalResult", localResults);
		state.putSerializable("mSearchNetResult", netResults);

		state.putInt("isBtnsearchByNetCurrent", searchByNetCurrent);

		state.putString("mKeyWord", keyword);

		state.putInt("mCurrentSearchWay", searchWay);

		state.putBoolean("mIsLocalSearchFinish", localSearchFinished);
		state.putBoolean("mIsNetSearchFinish", netSearchFinished);
		state.putBoolean("mNetSearchNormal", netSearchNormal);
		state.putBoolean("mIsSearchFinish", searchFinished);
		// The net list's own state goes into a nested bundle that restoreState hands back to
		// restorePreState.
		state.putBundle("mListViewBundle", netResultList.saveInstanceState());

		state.putSerializable("mSearchResultInfoList", cityResults);
		state.putSerializable("mSuggestWord", suggestWords);

		return state;
	}

	/**
	 * 重新建立页面
	 * 
	 * @param type
	 *            页面类型
	 * @param state
	 *            页面状态
	 */
	public void restoreState(int type, Bundle state) {

		// Page type is kept only to choose the detail display mode further down.
		this.pageType = type;

		// The loader for 17005 is fetched and this view subscribes before any state is read, so
		// later searches can reset and use it.
		dataLoader = PoiSearchLoader.getInstance(17005);
		dataLoader.addListener(this);
		netResultList.setDataLoaderHandler(dataLoader);

		if (state != null) {
			sortType = state.getInt("mSortType");
			localResults = (PoiInfo[]) state.getSerializable("mSearchLocalResult");
			netResults = (NetPoi[]) state.getSerializable("mSearchNetResult");

			searchByNetCurrent = state.getInt("isBtnsearchByNetCurrent");

			keyword = state.getString("mKeyWord");

			searchWay = state.getInt("mCurrentSearchWay");
			localSearchFinished = state.getBoolean("mIsLocalSearchFinish");
			netSearchFinished = state.getBoolean("mIsNetSearchFinish");
			netSearchNormal = state.getBoolean("mNetSearchNormal");
			searchFinished = state.getBoolean("mIsSearchFinish");
			listViewState = state.getBundle("mListViewBundle");

			cityResults = (ArrayList<SearchItem>) state
					.getSerializable("mSearchResultInfoList");

			suggestWords = (ArrayList<String>) state
					.getSerializable("mSuggestWord");
		}

		// Lists are rebuilt only for a finished search whose chosen path also finished. Otherwise
		// both lists keep the visibility they were inflated with.
		if (searchFinished) {
			setSortType(sortType);

			if (searchWay == 1
					&& localSearchFinished) {
				if (localResults == null || localResults.length == 0) {
					localAdapter.setData(null, "");
					dispatchResultCount(getContext().getString(
							R.string.search_total_page, 0));
				} else {
					localResultList.setVisibility(View.VISIBLE);
					netResultList.setVisibility(View.GONE);
					localAdapter.setData(localResults, keyword);
					localAdapter.notifyDataSetChanged();

					dispatchResultCount(getContext().getString(
							R.string.search_total_page, localResults.length));
				}
			} else if (searchWay == 2
					&& netSearchFinished) {
				localResultList.setVisibility(View.GONE);
				netResultList.setVisibility(View.VISIBLE);
				if (netResults == null || netResults.length == 0) {
					netAdapter.setResults((NetPoi[]) null, "");
					dispatchResultCount(getContext().getString(
							R.string.search_total_page, 0));
				} else {
					netAdapter.setResults(netResults, keyword);
					dispatchResultCount(getContext().getString(
							R.string.search_total_page,
							dataLoader.getTotalCount() + "/" + dataLoader.getCurrentPage()));
				}
				netAdapter.notifyDataSetChanged();
			}
		}

		if (listViewState != null) {
			netResultList.restorePreState((Bundle) listViewState);
		}

		// Restores the toggle from its saved state. Value 2 hides the button, and no other path in
		// this view produces 2.
		if (searchByNetCurrent == 0) {
			toggleButton.setText(R.string.search_result_search_net);
		} else if (searchByNetCurrent == 1) {
			toggleButton.setText(R.string.search_result_search_local);
		} else if (searchByNetCurrent == 2) {
			toggleButton.setVisibility(View.GONE);
		}

		// Page types 20, 30 and 40 switch both adapters to detail display.
		if (this.pageType == 20
				|| this.pageType == 30
				|| this.pageType == 40) {
			localAdapter.setMode(PoiListModeConstants.MODE_DETAIL);
			netAdapter.setDisplayMode(DisplayModeConstants.MODE_DETAIL);
		}

		// The header is attached only when saved suggestion words exist, showing the first word;
		// otherwise it is detached.
		if (suggestHeader != null) {
			if (suggestWords != null && suggestWords.size() > 0) {
				netResultList.addHeaderView(suggestHeader);
				suggestText.setText(suggestWords.get(0));
			} else {
				netResultList.removeHeaderView(suggestHeader);
			}
		}

	}

	/**
	 * 发起网络搜索
	 * 
	 * @param adminCode
	 *            搜索城市的admincode
	 * */
	public void startNetSearch(int adminCode, boolean showMap) {

		// Reports type 2, then shows an emptied net list before requesting results. The request
		// passes 10 where search passes 5.
		dispatchSearchType(2);
		netSearchFinished = false;

		localResultList.setVisibility(View.GONE);
		netResultList.setVisibility(View.VISIBLE);

		netResults = null;
		netAdapter.setResults(netResults, "");
		netAdapter.notifyDataSetChanged();

		dataLoader.reset();
		dataLoader.setSearchParams(keyword, adminCode,
				2,
				10, showMap,
				Tool.getSystemLanguage(getContext()));
		netResultList.startSearch();
		// Drops old city matches so a later empty result cannot fall back to suggestions from the
		// previous search.
		cityResults = null;
	}

	public void setListener(SearchResultCallback callback) {
		this.listener = callback;
	}

	/**
	 * ctrl becomes the sort type. Every finished flag and the old net results are reset, both
	 * lists are hidden, and the toggle again offers a net search.
	 */
	public void search(String key, int ctrl) {
		sortType = ctrl;
		keyword = key;
		dataLoader.reset();
		localResultList.setVisibility(View.GONE);
		netResultList.setVisibility(View.GONE);
		searchWay = searchMode;
		searchByNetCurrent = 0;
		toggleButton.setVisibility(View.VISIBLE);
		toggleButton.setText(R.string.search_result_search_net);
		searchFinished = false;
		localSearchFinished = false;
		netSearchFinished = false;
		netSearchNormal = false;
		netResults = null;

		// searchMode为0且已联网时先发起网络搜索，否则进行本地搜索
		if (searchWay == 0
				&& Tool.getTool().isConnectInternet(getContext())) {
			// Net-first path: searchWay stays 0 until dataLoaded decides between net and local.
			dispatchSearchType(0);
			dataLoader.setSearchParams(
					keyword,
					PoiManager.getInstance().getCurrentAdcode(),
					2,
					5, false,
					Tool.getSystemLanguage(getContext()));
			netResultList.startSearch();
		} else {
			// Without mode 0 or a connection, the search goes straight to local with searchWay 1.
			dispatchSearchType(1);
			searchWay = 1;
			searchLocal();
		}

	}

	/**
	 * Reports the keyword to the callback, then always takes the net path with the given city.
	 */
	public void searchWithKeyword(String data, int adminCode,
			boolean showMap) {
		keyword = data;
		dispatchKeyword(keyword);
		startNetSearch(adminCode, showMap);
	}

	public void release() {
		// Needs dataLoader, so restoreState must have run before this.
		dataLoader.removeListener(this);

		netResultList.setDataLoaderHandler(null);

		if (PoiManager.getInstance() != null) {
			PoiManager.getInstance().removeEntry(this);
		}

		listener = null;
	}

	@Override
	public void dataLoaded(ArrayList<NetPoi> items, boolean isNetTrue,
			String desc) {
		// Sets searchWay from the outcome. A failed call during the net-first phase falls back to
		// 1. A successful call with no items and no suggestion words during that phase also gives
		// 1. Every other case gives 2, even a failed call once searchWay is 1 or 2. For example,
		// success with 3 items gives 2 and shows them.
		netSearchFinished = true;
		this.netSearchNormal = isNetTrue;

		// 取相关词
		suggestWords = dataLoader.getDataStrings();

		if (isNetTrue == false && searchWay == 0) {
			searchWay = 1;
		}

		else if (isNetTrue == true
				&& (items == null || items.size() == 0)
				&& searchWay == 0
				&& (suggestWords == null || suggestWords.size() == 0)) {
			searchWay = 1;
		} else {
			searchWay = 2;
		}

		if (searchWay == 2) {
			if (items == null || items.size() == 0) {
				netResults = null;
			} else {
				netResults = items.toArray(new NetPoi[items.size()]);
			}
			showNetResults();
			// 相关词
			if (suggestHeader != null) {
				if (suggestWords != null && suggestWords.size() > 0) {
					// The header is added only when the list has no header yet, so repeated loads
					// do not stack duplicates.
					if (netResultList.getHeaderViewsCount() == 0) {
						netResultList.addHeaderView(suggestHeader);
					}
					suggestText.setText(suggestWords.get(0));

					// 显示网络结果列表
					netResultList.setVisibility(VISIBLE);
				} else {
					netResultList.removeHeaderView(suggestHeader);
				}
			}

			// 未搜索到结果时通知回调
			if (netResults == null && isNetTrue) {
				// Failure is reported only for a successful call that returned no items. A failed
				// call shows the list without this report.
				dispatchNetFailed();
			}
		}

		else {
			// Reached whenever searchWay became 1 above, so the net outcome leads to a local
			// search.
			searchLocal();
		}
	}

}
