/*
 * Hosts two result lists for a destination search, one for local POI matches and one for paged
 * network results, and decides which one to show. search starts either a network query through the
 * PoiSearchLoader (default way 0 while online) or a local query through PoiManager under request
 * id 10001. dataLoaded, citySearchResult and onCallback receive the replies and may fall back to
 * the other source. The fields searchWay, buttonState, sortType and the finished flags are state
 * that each step reads and rewrites, and saveState and restoreState copy them to and from a
 * Bundle. restoreState must run before search, searchNetPage or release, because it is what
 * assigns searchManager.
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

public class SearchDest extends LinearLayout implements SearchCallback, SearchDataListener<NetPoi>
{
	/** 当前的列表排序方式 */
	private int sortType = 0;

	/** 是否搜索完成，控制各种情况下的按钮 */
	private boolean searchFinished = false;

	/** 本地搜到的POI数据 */
	PoiInfo[] localResults = null;

	/** 网络搜索搜到的POI数据 */
	NetPoi[] netResults = null;

	/** 按钮的文字状态,0--显示详细搜索 1--显示本地搜索 2--无效 */
	int buttonState = 0;

	/** 当前的搜索方式, 0--默认方式, 本地优先或网络优先 1--手机本地搜索 2--网络搜索 */
	int searchWay = 0;

	// 本地搜索完成
	private boolean localFinished = false;
	// 网络搜索完成
	private boolean netFinished = false;
	// 网络数据正常，供本地判断使用
	private boolean netNormal = false;

	// 默认搜索方式，取值见searchWay的说明
	private final int defaultSearchWay;
	/**
	 * Keyword of the current search, set by search and searchKeyword and passed to the adapters
	 * with each result set.
	 */
	private String keyword;
	Button actionButton;

	GDPageableListView<NetPoi> netResultList;
	private ExpandableListView localResultList;
	private SearchResultCallback listener;
	private SearchResultAdapter netAdapter;
	private PoiListAdapter localAdapter;

	private PoiSearchLoader searchManager;
	/**
	 * Saved position of the network list. It is kept across restoreState calls when a later call
	 * passes a null Bundle.
	 */
	private Bundle listViewState;
	/**
	 * City results from citySearchResult. searchNetPage clears them, and saveState stores them.
	 */
	private ArrayList<SearchItem> cityResults;
	private LayoutInflater inflater;
	// 联想搜索中的提示
	ArrayList<String> suggestWords;
	View headerView;
	private TextView headerText;
	/**
	 * Display mode given to restoreState; the values 20, 30 and 40 switch both adapters to detail
	 * display.
	 */
	private int mode;

	public SearchDest(Context context)
	{
		this(context, null);
	}

	public SearchDest(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Creates the shared preferences cache only when no earlier code has set it, so later
		// views reuse the same instance.
		if (NaviApplication.cache_autonavi == null)
		{
			NaviApplication.cache_autonavi = getContext().getSharedPreferences(
					"autonavi", Context.MODE_PRIVATE);
		}
		// The default search way is read once from the highlightRoad setting and is final, so a
		// later change to the setting affects only views built afterwards.
		defaultSearchWay = NaviSettings.getInstance().getSetting(
				NaviSettings.highlightRoad);
		// Registers for PoiManager callbacks under 10001, the same id that startLocalSearch sends
		// and onCallback checks.
		PoiManager.getInstance().addEntry(this, 10001);
		initViews();

	}

	/**
	 * Forwards to listener.showResultDetail. Like every notify helper below, it does nothing when
	 * no listener is set.
	 */
	final void dispatchLocalResults(int type, PoiInfo[] result)
	{
		if (listener != null)
		{
			listener.showResultDetail(type, result);
		}
	}

	private void reportKeyword(String result)
	{
		if (this.listener != null)
		{
			SearchResultCallback callback = this.listener;
		}
	}

	/**
	 * Switches to the network way, with the button offering local search. Suggestions reach the
	 * listener only when city results exist. words is null when this is called from
	 * showLocalResults.
	 */
	private void showSuggest(ArrayList<String> words)
	{
		searchWay = 2;
		buttonState = 1;
		actionButton.setText(R.string.around_search_local);
		if (cityResults != null && cityResults.size() > 0)
		{
			dispatchCityResults(cityResults, words);
		}
	}

	private void dispatchCityResults(ArrayList<SearchItem> cityResults,
			ArrayList<String> keyword)
	{
		if (this.listener != null)
		{
			listener.showSuggestions(cityResults, keyword);
		}
	}

	/**
	 * Passes the status through showProgress: search uses 0 for an online network start and 1 for
	 * a local start, and searchNetPage uses 2.
	 */
	private void notifyStatus(int status)
	{
		if (this.listener != null)
		{
			listener.showProgress(0, status);
		}
	}

	final void dispatchNetResults(int type, PoiInfo[] poi)
	{
		if (listener != null)
		{
			listener.onResultSelected(type, poi);
		}
	}

	private void notifyKeyword(String keyword)
	{
		if (listener != null)
		{
			listener.setKeyword(keyword);
		}
	}

	/**
	 * Calls listener.hideProgress(0) once results or suggestions are ready to show.
	 */
	private void notifyStart()
	{
		if (listener != null)
		{
			listener.hideProgress(0);
		}
	}

	/**
	 * Stores the sort type and mirrors it to the listener; setSortType(0) marks a list that is not
	 * sorted.
	 */
	private void setSortType(int type)
	{
		sortType = type;
		if (listener != null)
		{
			listener.setSortType(0, type);
		}
	}

	private void notifyLoaded()
	{
		if (listener != null)
		{
			listener.showConfirmDialog(0);
		}
	}

	/**
	 * Calls listener.onSearchFailed(0). Both callers reach it only when the network reply was
	 * normal.
	 */
	private void notifyDone()
	{
		if (listener != null)
		{
			listener.onSearchFailed(0);
		}
	}

	/** 初始化 */
	private void initViews()
	{
		inflater = LayoutInflater.from(getContext());
		// The main layout is inflated into this view, while the header is inflated with no parent
		// so the network list can add or remove it later.
		inflater.inflate(R.layout.search_dest, this);
		headerView = inflater.inflate(R.layout.search_dest_header, null);
		headerText = (TextView) headerView.findViewById(R.id.text_suggestword);
		headerText.setOnClickListener(new SearchDestHeaderClickListener(this));
		initLocalList();
		initNetList();
		actionButton = (Button) findViewById(R.id.btn_searchByNet);
		actionButton
				.setOnClickListener(new SearchDestToggleClickListener(this));
	}

	private void initLocalList()
	{
		localAdapter = new PoiListAdapter();
		localAdapter.initInflater(getContext());
		localAdapter.setSelectionListener(new SearchDestPageListener(this));
		localResultList = (ExpandableListView) findViewById(R.id.searchresult_local_listview);
		localResultList.setAdapter(localAdapter);
		// Hides the default expand indicator on group rows.
		localResultList.setGroupIndicator(null);
		localResultList.setFastScrollEnabled(true);
		localResultList.setOnGroupClickListener(new SearchDestGroupClickListener(
				this));
	}

	private void initNetList()
	{
		netAdapter = new SearchResultAdapter(getContext());
		netAdapter.setSelectionListener(new SearchDestSelectListener(this));
		// The cast assumes the layout declares a GDPageableListView of NetPoi under this id.
		netResultList = (GDPageableListView<NetPoi>) this
				.findViewById(R.id.searchresult_net_listview);
		netResultList.setAdapter(netAdapter);
		netResultList.setGroupIndicator(null);
		netResultList.setFastScrollEnabled(true);
		netResultList
				.setOnGroupClickListener(new SearchDestGroupSelectListener(this));
	}

	/** 进行本地的搜索 */
	private void startLocalSearch()
	{
		// Clears the flag before issuing the request; onCallback sets it again when the reply
		// tagged 10001 arrives.
		localFinished = false;
		PoiManager.getInstance().searchName(keyword,
				Tool.getSystemLanguage(this.getContext()), 10001);
	}

	/** 显示本地的搜索结果 */
	private void showLocalResults()
	{
		searchFinished = true;
		notifyStart();
		// With no local matches, the order of checks is: network results if the default way is 0
		// and the network reply was normal; then city suggestions if the default way is 0 and any
		// exist; else an empty list, with the button offering a network search.
		if (localResults == null || localResults.length == 0)
		{
			setSortType(0);
			if (defaultSearchWay == 0 && netNormal)
			{
				// 本地没数据,网络前发
				searchWay = 2;
				showNetResults();
				notifyDone();
			}
			else if (defaultSearchWay == 0
					&& cityResults != null && cityResults.size() > 0)
			{
				// 离线前发, 且存在联想搜索结果
				showSuggest(null);
			}
			else
			{
				// 都没数据
				localAdapter.setData(null, "");
				notifyLoaded();
				buttonState = 0;
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(R.string.around_search_net);
			}

			reportKeyword(getContext().getString(R.string.search_dest_result_count, 0));

		}
		else
		{
			// 是本地的结果
			searchWay = 1;
			localResultList.setVisibility(View.VISIBLE);
			netResultList.setVisibility(View.GONE);

			// Example: a search started with type 0 arrives here, becomes 1 and is sorted by name
			// through sortPois. Any other value, such as 2, sorts by distance.
			if (sortType == 0)
			{
				sortType = 1;
			}

			if (sortType == 1)
			{
				PoiManager.getInstance().sortPois(
						(GPoi[]) localResults);
			}
			else
			{
				PoiManager.getInstance().sortByDistance(
						localResults);
			}

			localAdapter.setData(localResults, keyword);
			localAdapter.notifyDataSetChanged();
			// Scrolls back to the first row so a new result set does not open at an old position.
			localResultList.setSelection(0);
			reportKeyword(getContext().getString(R.string.search_dest_result_count,
					localResults.length));
			setSortType(sortType);

			// 设置按钮状态
			buttonState = 0;
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(R.string.around_search_net);
		}
	}

	/** 显示网络搜索结果 */
	private void showNetResults()
	{
		notifyStart();
		setSortType(0);// 网络搜索不排序
		searchFinished = true;
		// An empty network reply leaves the visibility of both lists unchanged.
		if (netResults == null || netResults.length == 0)
		{
			reportKeyword(getContext().getString(R.string.search_dest_result_count, 0));
		}
		else
		{
			localResultList.setVisibility(View.GONE);
			netResultList.setVisibility(View.VISIBLE);

			netAdapter.setResults(netResults, keyword);
			netAdapter.notifyDataSetChanged();
			// The count text is the current page and the total count joined by a slash, for
			// example "1/40" when getCurrentPage returns 1 and getTotalCount returns 40.
			reportKeyword(getContext().getString(
					R.string.search_dest_result_count,
					searchManager.getCurrentPage() + "/"
						+ searchManager.getTotalCount()));
		}

		// Only state 0 flips to 1. State 2, where the button is hidden, is left alone.
		if (buttonState == 0)
		{
			buttonState = 1;
			actionButton.setText(R.string.around_search_local);
		}
	}

	/**
	 * 设置排序方式并返回当前的排序方式，1--按名称排序 2--按距离排序
	 */
	public int applySortType(int newSortType)
	{
		// Resorting applies only to a shown, non-empty local list; otherwise nothing changes and
		// the current sort type is returned. A value other than 1 or 2 is stored without
		// resorting.
		if (searchWay == 1 && localResults != null
				&& localResults.length > 0)
		{
			if (newSortType == 1)
			{
				PoiManager.getInstance().sortPois(
						(GPoi[]) localResults);
			}
			else if (newSortType == 2)
			{
				PoiManager.getInstance().sortByDistance(
						localResults);
			}

			sortType = newSortType;
			localAdapter.setData(localResults, keyword);
			localAdapter.notifyDataSetChanged();
		}
		return sortType;
	}

	/** 保存搜索结果到Bundle */
	public Bundle saveState()
	{
		// /保存列表状态信息
		Bundle state = new Bundle();
		// These keys must match the ones read in restoreState. The result arrays and suggestion
		// lists are stored as Serializable.
		state.putInt("mSortType", sortType);
		state.putSerializable("mSearchLocalResult", localResults);
		state.putSerializable("mSearchNetResult", netResults);
		state.putInt("isBtnsearchByNetCurrent", buttonState);
		state.putString("mKeyWord", keyword);
		// 状态量
		state.putInt("mCurrentSearchWay", searchWay);
		state.putBoolean("mIsLocalSearchFinish", localFinished);
		state.putBoolean("mIsNetSearchFinish", netFinished);
		state.putBoolean("mNetSearchNormal", netNormal);
		state.putBoolean("mIsSearchFinish", searchFinished);
		state.putBundle("mListViewBundle", netResultList.saveInstanceState());

		// 缓存联想的结果
		state.putSerializable("mSearchResultInfoList", cityResults);
		state.putSerializable("mSuggestWord", suggestWords);

		return state;
	}

	/** 从Bundle恢复搜索状态 */
	public void restoreState(int mode, Bundle mSavedState)
	{
		this.mode = mode;
		// The loader is looked up by 17004, and this view registers as its listener. The loader is
		// also set as the network list's data loader handler.
		this.searchManager = PoiSearchLoader.getInstance(17004);
		this.searchManager.addListener(this);
		this.netResultList.setDataLoaderHandler(this.searchManager);
		// With a null Bundle the fields keep their current values, so a fresh view restores
		// nothing but still gets its loader.
		if (mSavedState != null)
		{
			sortType = mSavedState.getInt("mSortType");
			localResults = (PoiInfo[]) mSavedState
					.getSerializable("mSearchLocalResult");
			netResults = (NetPoi[]) mSavedState
					.getSerializable("mSearchNetResult");
			buttonState = mSavedState.getInt("isBtnsearchByNetCurrent");
			keyword = mSavedState.getString("mKeyWord");
			// 状态量的恢复
			searchWay = mSavedState.getInt("mCurrentSearchWay");
			localFinished = mSavedState.getBoolean("mIsLocalSearchFinish");
			netFinished = mSavedState.getBoolean("mIsNetSearchFinish");
			netNormal = mSavedState.getBoolean("mNetSearchNormal");
			searchFinished = mSavedState.getBoolean("mIsSearchFinish");
			listViewState = mSavedState.getBundle("mListViewBundle");

			// 联想的结果
			cityResults = (ArrayList<SearchItem>) mSavedState
					.getSerializable("mSearchResultInfoList");
			suggestWords = (ArrayList<String>) mSavedState
					.getSerializable("mSuggestWord");

		}

		// A list is rebuilt only if the saved search had finished and the source it was showing
		// had also finished; otherwise both lists keep their current visibility.
		if (searchFinished)
		{
			// 确保按钮显示正确
			setSortType(sortType);

			if (searchWay == 1 && localFinished)
			{
				if (localResults != null && localResults.length != 0)
				{
					localResultList.setVisibility(View.VISIBLE);
					netResultList.setVisibility(View.GONE);

					localAdapter.setData(localResults, keyword);
					localAdapter.notifyDataSetChanged();

					reportKeyword(getContext().getString(
							R.string.search_dest_result_count,
							localResults.length));
				}
				else
				{
					localAdapter.setData(null, "");

					reportKeyword(getContext().getString(R.string.search_dest_result_count, 0));
				}
			}
			else if (searchWay == 2 && netFinished)
			{
				localResultList.setVisibility(View.GONE);
				netResultList.setVisibility(View.VISIBLE);

				if (netResults != null && netResults.length != 0)
				{
					netAdapter.setResults(netResults, keyword);
					reportKeyword(getContext().getString(
							R.string.search_dest_result_count,
							searchManager.getCurrentPage() + "/"
								+ searchManager.getTotalCount()));
				}
				else
				{
					netAdapter.setResults(null, "");
					reportKeyword(getContext().getString(
							R.string.search_dest_result_count, 0));
				}
				netAdapter.notifyDataSetChanged();
			}
		}

		// 设置列表位置信息
		if (listViewState != null)
		{
			netResultList.restorePreState(listViewState);
		}

		// 设置列表切换按钮状态
		if (buttonState == 0)
		{
			actionButton.setText(R.string.around_search_net);
		}
		else if (buttonState == 1)
		{
			actionButton.setText(R.string.around_search_local);
		}
		else if (buttonState == 2)
		{
			actionButton.setVisibility(View.GONE);
		}

		// 设置显示模式
		if (this.mode == 20
				|| this.mode == 30
				|| this.mode == 40)
		{
			localAdapter.setMode(PoiListModeConstants.MODE_DETAIL);
			netAdapter.setDisplayMode(DisplayModeConstants.MODE_DETAIL);
		}

		// 设置显示头。
		if (headerView != null)
		{
			// The header appears only while suggestion words exist, and it shows the first word.
			if (suggestWords == null || suggestWords.size() <= 0)
			{
				netResultList.removeHeaderView(headerView);
			}
			else
			{
				netResultList.addHeaderView(headerView);
				headerText.setText(suggestWords.get(0));
			}
		}
	}

	/** 进行网页搜索 */
	public void searchNetPage(int pageType, boolean resetCount)
	{
		// Status 2 marks a detailed network page search. Unlike search, this always queries the
		// network, asks for ten rows per page, and passes pageType where search passes the current
		// adcode.
		notifyStatus(2);

		netFinished = false;
		localResultList.setVisibility(View.GONE);
		netResultList.setVisibility(View.VISIBLE);

		netResults = null;
		netAdapter.setResults(netResults, "");
		netAdapter.notifyDataSetChanged();

		// The loader is reset before the new parameters are set, and cityResults is cleared so
		// city results from an earlier query are not saved with this one.
		searchManager.reset();
		searchManager.setSearchParams(keyword, pageType,
				0, 10,
				resetCount, Tool.getSystemLanguage(this.getContext()));
		netResultList.startSearch();
		cityResults = null;
	}

	public void setListener(SearchResultCallback listener)
	{
		this.listener = listener;
	}

	/**
	 * Resets all per-search state, then queries the network first only when the default way is 0
	 * and a connection exists, asking for five rows in the current adcode. Otherwise searchWay
	 * becomes 1 and the local search runs. This needs restoreState to have assigned searchManager
	 * first.
	 */
	public void search(String keyword, int type)
	{
		this.sortType = type;
		this.keyword = keyword;
		searchManager.reset();

		localResultList.setVisibility(View.GONE);
		netResultList.setVisibility(View.GONE);

		// 恢复状态
		searchWay = defaultSearchWay;
		buttonState = 0;
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText(R.string.around_search_net);

		searchFinished = false;
		localFinished = false;
		netFinished = false;
		netNormal = false;
		netResults = null;

		if (searchWay == 0
				&& Tool.getTool().isConnectInternet(this.getContext()))
		{
			// 默认网络搜索且网络开启
			notifyStatus(0);
			searchManager.setSearchParams(
					this.keyword,
					PoiManager.getInstance()
							.getCurrentAdcode(),
					0, 5,
					false, Tool.getSystemLanguage(this.getContext()));
			netResultList.startSearch();
		}
		else
		{
			// 本地搜索
			notifyStatus(1);
			searchWay = 1;
			startLocalSearch();
		}
	}

	/**
	 * Tells the listener the keyword, then goes straight to a network page search with no local
	 * attempt.
	 */
	public void searchKeyword(String keyword, int pageType, boolean resetCount)
	{
		// 直接详细搜网络
		this.keyword = keyword;
		notifyKeyword(this.keyword);
		searchNetPage(pageType, resetCount);
	}

	/**
	 * Unhooks this view from the loader, the list and PoiManager, and drops the listener so later
	 * notify helpers do nothing.
	 */
	public void release()
	{
		this.searchManager.removeListener(this);
		this.netResultList.setDataLoaderHandler(null);
		if (PoiManager.getInstance() != null)
		{
			PoiManager.getInstance().removeEntry(this);
		}
		this.listener = null;
	}

	/**
	 * With the default way and no suggestion words from the loader, this falls through to a local
	 * search; otherwise it hides the progress and shows the suggestions.
	 */
	@Override
	public void citySearchResult(ArrayList<SearchItem> cities)
	{
		this.cityResults = cities;
		ArrayList<String> words = this.searchManager.getDataStrings();
		if (searchWay == 0
				&& (words == null || words.size() <= 0))
		{
			// 默认方式并且没有提示词，继续本地搜索
			startLocalSearch();
		}
		else
		{
			notifyStart();
			showSuggest(words);
		}
	}

	@Override
	public void dataLoaded(ArrayList<NetPoi> outputResults, boolean status,
			String info)
	{

		// Example: with default way 0, a failed reply, or a normal reply with no rows and no
		// suggestion words, switches to local search. Any other case, including a failure after an
		// explicit network search, shows the network results.
		netFinished = true;
		netNormal = status;
		suggestWords = searchManager.getDataStrings();

		if (status == false && searchWay == 0)
		{
			searchWay = 1;
		}
		else if (status == true
				&& (outputResults == null || outputResults.size() == 0)
				&& searchWay == 0
				&& (suggestWords == null || suggestWords.size() == 0))
		{
			searchWay = 1;
		}
		else
		{
			searchWay = 2;
		}

		// 是否要本地搜索
		if (searchWay == 1)
		{
			startLocalSearch();
		}
		else
		{
			// 进行网络搜索 -》 显示网络搜索结果
			if (outputResults == null || outputResults.size() == 0)
			{
				netResults = null;
			}
			else
			{
				netResults = outputResults.toArray(new NetPoi[outputResults
						.size()]);
			}
			showNetResults();

			// 设置显示头
			if (headerView != null)
			{
				if (suggestWords == null || suggestWords.size() <= 0)
				{
					netResultList.removeHeaderView(headerView);
				}
				else
				{
					// Adds the header only when the list has none, so repeated replies do not
					// stack copies.
					if (netResultList.getHeaderViewsCount() == 0)
					{
						netResultList.addHeaderView(headerView);
					}
					headerText.setText(suggestWords.get(0));

					netResultList.setVisibility(View.VISIBLE);
				}
			}

			// 是否要提示无结果
			if (netResults == null && status)
			{
				notifyDone();
			}
		}
	}

	@Override
	public void onCallback(GStatus ret, PoiInfo[] results, int requestID)
	{
		// Only replies tagged 10001 belong to this view; replies with any other request id are
		// ignored.
		if (requestID == 10001)
		{
			localFinished = true;
			localResults = results;
			showLocalResults();
		}
	}

}
