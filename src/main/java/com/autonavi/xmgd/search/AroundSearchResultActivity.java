/*
 * Shows the results of an around search, either as a local POI list or as a paged list of network
 * results. On first entry it takes the keyword, category and centre point from the route state in
 * PageStateManager. On later entries it rebuilds itself from the bundle that saveState stored
 * there. startSearch either starts a paged network search through SearchDataLoader, whose
 * dataLoaded callback may fall back to a local PoiManager.searchAroundDefault tagged 1003, or goes
 * straight to that local search, which answers through onCallback into showLocalResult. The fields
 * currentSearchWay and buttonState record which list is shown and what the action button offers.
 */
package com.autonavi.xmgd.search;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.SearchResultAdapter;
import com.autonavi.xmgd.controls.DisplayModeConstants;
import com.autonavi.xmgd.controls.PoiListAdapter;
import com.autonavi.xmgd.controls.PoiListModeConstants;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.ControlsCleaner;
import com.autonavi.xmgd.controls.LayerTreeNode;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.action.ActivityActionCallback;
import com.autonavi.xmgd.poiunion.PoiUnion;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.SearchCallback;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDPageableListView;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 周边搜索的结果查看
 */
public class AroundSearchResultActivity extends GDActivity implements SearchCallback, ActivityActionCallback, SearchDataListener<NetPoi>{

	/**
	 * Set to false in onCreate before the first search starts, so any state saved afterwards makes
	 * the next onCreate redisplay saved results instead of searching again.
	 */
	private boolean isFirst = true; // 是否第一次进入该界面，如果是则从路线选择界面获得信息后重新启动搜索
	private String keyword; // 搜索的关键字
	/**
	 * Ranges of this value pick the map title and type in openPoiOnMap (below 10, 10–19, 20–29,
	 * 30–39); below 10 also puts both list adapters in mode 0 instead of detail mode.
	 */
	int searchType; // 搜索的类型
	LayerTreeNode category; // 当前搜索的分类
	LayerTreeNode currentCategory; // 当前选中的分类
	int selectedItem = 0; // 分类的下拉列表中当前选择的条目
	/**
	 * Integer coordinates scaled by 1,000,000; restartSearch divides by 1,000,000.0 to build the
	 * request strings, and onCreate replaces a zero value with the map centre.
	 */
	private int lon; // 中心点的经度
	private int lat; // 中心点的纬度
	/**
	 * Set to the category title on first entry and sent as the category of the network request.
	 */
	String netCategoryString = ""; //用联网搜索时poi的类别名称
	Button actionButton; // 用来显示"点击周边搜索"和"点更多"
	/**
	 * Read from the route state key "name" and passed to the map screen as poi_back_name.
	 */
	String backName = "";
	private Spinner categorySpinner; // 分类的下拉列表框
	/**
	 * Set true by both showLocalResult and showNetResult; when restored as true, onCreate
	 * redisplays the saved lists instead of searching.
	 */
	private boolean localSearchFinished = false;
	private ExpandableListView expandableListView; // 用来显示本地搜索结果的可扩充列表
	private PoiListAdapter expandableAdapter; // 用来填充可扩充列表的适配器对象
	PoiInfo[] localResults = null; // 保存本地搜索的结果
	
	private SearchResultAdapter listAdapter; // 用来填充联网搜索结果列表的适配器对象
	NetPoi[] netResults = null; // 保存联网搜索的结果
	/**
	 * Filled by citySearchResult and read by the adapter that dialog 2 builds.
	 */
	ArrayList<SearchItem> cityResults;	
	/**
	 * Created in initListView with this activity as listener; onDestroy removes the listener.
	 */
	private SearchDataLoader searchHelper;
	/**
	 * 0 shows the network-search text, 1 shows the local-search text, 2 hides the button; onCreate
	 * reapplies it after a restore.
	 */
	int buttonState = 0; // 操作按钮的状态
	/**
	 * 0 means network first per the highlightRoad setting, 1 means local search is used, 2 means
	 * network results are shown.
	 */
	int currentSearchWay = 0; // 当前使用的搜索方式(本地/网络)
	
	/**
	 * Last POI opened through openPoiOnMap; kept in the saved state together with the other
	 * fields.
	 */
	PoiInfo noDataPoi = null;
	private TextView resultCountText; // 显示搜索到的结果数量
	private LinearLayout spinnerContainer;
	GDPageableListView<NetPoi> pageableListView;
	/**
	 * Paging state of the network list taken from the saved bundle and handed back to the list in
	 * onCreate.
	 */
	private Bundle listViewState;
	
	/**
	 * Cleared when a local search is requested and set when its callback arrives.
	 */
	private boolean localSearchDone = false;
	private boolean netSearchDone = false;
	/**
	 * Holds the netFlag of the last dataLoaded call; an empty local result switches to the network
	 * list only when this is true.
	 */
	private boolean netSearchFlag = false;
    /**
     * Makes only the first back press run exitActivity; any later key press goes to the
     * superclass.
     */
    private boolean backPressed = false;//是否按了后退键
	
	/**
	 * Falls back to the default category string when no category was passed, so the title and map
	 * label are never built from a null node.
	 */
	private String getCategoryName() {
		return category == null ? Tool.getString(this, R.string.around_search_default_category) : category.title;
	}
	
	/**
	 * Clears the network list and the result count, then asks the loader for a new query around
	 * lon/lat. Pages are 5 rows when currentSearchWay is 0 and 10 otherwise.
	 */
	final void restartSearch(int city, boolean enterFromHome) {
		int maxLines = currentSearchWay == 0 ? 5 : 10;
		netSearchDone = false;
		expandableListView.setVisibility(View.GONE);
		resultCountText.setText(this.getString(R.string.around_result_count, 0));
		netResults = null;
		// The adapter is emptied and notified so the old rows disappear at once, then set to null
		// again before the new pages arrive.
		listAdapter.setResults(netResults,"");
		listAdapter.notifyDataSetChanged();
		listAdapter.setResults(null,"");
		
		String aroundRadiu = "100000";
		// For example lon 116397000 becomes "116.397"; the local is named altitude but holds the
		// latitude string built the same way from lat.
		String longitude = String.valueOf(this.lon / 1000000.0);
		String altitude = String.valueOf(this.lat / 1000000.0);
				
		// The loader is cleared first so pages of the previous query are not merged with the new
		// ones.
		searchHelper.clear();
		searchHelper.search(keyword, aroundRadiu, longitude, altitude, netCategoryString, maxLines);
		pageableListView.startSearch();
	}

	/**
	 * 以地图的方式显示当前指定的POI对象
	 * 
	 * @param union
	 *            当前高亮显示的poi对象
	 */
	final void openPoiOnMap(PoiUnion union) {
		if (union != null) {
			// State is saved first so that coming back from the map restores this screen instead
			// of searching again.
			this.saveState();
			int type = 0;
			PoiInfo poiInfo = union.getCurrentPoi();
			noDataPoi = poiInfo;
			// When the POI's coordinate has no map data, dialog 217 gets the coordinate and name
			// and the screen stays open; the map is opened only in the other branch.
			if (!PoiManager.getInstance().hasMapData(poiInfo.Coord)) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("latLng", this.noDataPoi.Coord);
				bundle.putString("poiName", this.noDataPoi.getName());
				this.showDialog(217, bundle);
			} else {
				// Title and type come from the range of searchType: for example 15 gives the
				// along-route title and type 4, while 35 with cleaner mode 6 gives the map-centre
				// title and type 2. Below 10 the type stays 0 with the category title, and 40 or
				// above leaves the title unchanged and the type 0.
				if (searchType < 10) {
					union.setTitle(getCategoryName());
				} else if (searchType < 20) {
					union.setTitle(Tool.getString(getApplicationContext(), R.string.around_search_label_along_route));
					type = 4;
				} else if (searchType < 30) {
					union.setTitle(Tool.getString(getApplicationContext(), R.string.around_search_label_destination));
					type = 5;
				} else if (searchType < 40) {
					int mode = ControlsCleaner.getInstance().getMode();
					if (mode == 0) {
						union.setTitle(Tool.getString(getApplicationContext(), R.string.around_search_label_car));
						type = 1;
					} else if (mode == 6) {
						union.setTitle(Tool.getString(getApplicationContext(), R.string.around_search_label_map_center));
						type = 2;
					} else {
						union.setTitle(Tool.getString(getApplicationContext(), R.string.around_search_label_around));
						type = 3;
					}
				}
				// Opens the map screen by package and action instead of by class; the union, type
				// and back name travel in the extras.
				Intent intent = new Intent();
				intent.setPackage("com.autonavi.xmgd.navigator");
				intent.setAction("com.autonavi.xmgd.navigator_new.action.show_map_pois");
				Bundle b = new Bundle();
				b.putSerializable("poi_union", union);
				b.putInt("poi_type", type);
				b.putString("poi_back_name", backName);
				intent.putExtras(b);
				this.startActivity(intent);
				// When the map action is already in the history stack, the stack is trimmed to
				// that one entry instead of gaining a duplicate. The screen then finishes, so
				// going back from the map is left to the stack.
				if (IntentHistoryStack.getInstance().containsActivity("com.autonavi.xmgd.navigator_new.action.show_map_pois")) {
					IntentHistoryStack.getInstance().trimToOne("com.autonavi.xmgd.navigator_new.action.show_map_pois");
				} else {
					IntentHistoryStack.getInstance().push(intent);
				}
				this.finish();
			}
		}
	}
	
	final void startSearch(boolean enterFromHome) {
		// Makes sure the shared preferences cache exists before the search-way setting is read.
		if (NaviApplication.cache_autonavi == null) {
			NaviApplication.cache_autonavi = getSharedPreferences("autonavi", MODE_PRIVATE);
		}
		currentSearchWay = NaviSettings.getInstance().getSetting(NaviSettings.highlightRoad);
		this.searchHelper.clear();
		this.expandableListView.setVisibility(View.GONE);
		this.pageableListView.setVisibility(View.GONE);
		// The progress dialog stays up until showLocalResult, showNetResult or citySearchResult
		// removes it.
		this.showDialog(1);

		// 如果当前搜索方式为0并且联网可用，则直接走联网搜索
		if (this.currentSearchWay == 0 && Tool.getTool().isConnectInternet(this)) {
			int adcode = PoiManager.getInstance().getCurrentAdcode();
			restartSearch(adcode, enterFromHome);
		} else {
			// Without a network connection, or with a setting other than 0, the way is forced to 1
			// and only the local search runs.
			currentSearchWay = 1;
			this.requestNetSearch();
		}
	}
	
	
	private void initViews() {
		// 保存categorySpinner对象
		this.spinnerContainer = (LinearLayout) findViewById(R.id.aroundsearchactivity_categoryspinnercontainer);
		this.categorySpinner = (Spinner) findViewById(R.id.aroundsearchactivity_category);
		// 如果当前的分类不为空，则设置其可选择的内容
		CharSequence[] listCategory = null;
		// Spinner entries are the category's own title when it has no children, otherwise one
		// entry for each child title in order.
		if (category != null) {
			if (category.children == null || category.children.size() == 0) {
				listCategory = new CharSequence[] { category.title };
			} else {
				listCategory = new CharSequence[category.children.size()];
				for (int i = 0; i < listCategory.length; ++i) {
					listCategory[i] = category.children.get(i).title;
				}
			}
		}
		
		// 有下拉选择框并且分类不为空才进行初始化
		if (listCategory != null && category != null) {
			// The spinner gets an adapter and listener only when a category exists, but the saved
			// selection below is applied either way.
			CategoryAdapter adapter = new CategoryAdapter(this, this, R.layout.around_search_category_item, listCategory);
			adapter.setDropDownViewResource(R.layout.around_search_category_dropdown_item);
			this.categorySpinner.setAdapter(adapter);
			this.categorySpinner.setOnItemSelectedListener(new AroundSearchResultItemSelectedListener(this));
		}

		// 选中当前保存的条目
		this.categorySpinner.setSelection(this.selectedItem, true);
		
		this.resultCountText = (TextView) this.findViewById(R.id.aroundsearchactivity_searchresult);
		this.resultCountText.setText(this.getString(R.string.around_result_count, 0));

		// 取得操作按钮对象，并设置点击事件
		this.actionButton = (Button) this.findViewById(R.id.aroundsearchactivity_action);
		// The click listener reads buttonState through this activity to decide which search the
		// button starts.
		this.actionButton.setOnClickListener(new AroundSearchResultToggleClickListener(this));

		// 初始化本地搜索结果的控制对象
		initExpandableList();
		// 初始化联网搜索结果的控制对象
		initListView();
	}

	private void initExpandableList() {
		this.expandableAdapter = new PoiListAdapter();
		this.expandableAdapter.initInflater(this);
		// Category searches (type below 10) use mode 0; every other search type shows the detail
		// layout.
		if (this.searchType < 10) {
			this.expandableAdapter.setMode(0);
		} else {
			this.expandableAdapter.setMode(PoiListModeConstants.MODE_DETAIL);
		}
		this.expandableAdapter.setSelectionListener(new AroundSearchResultItemActionListener(this));
		this.expandableListView = (ExpandableListView) this.findViewById(R.id.aroundsearchactivity_list);
		this.expandableListView.setAdapter(this.expandableAdapter);
		this.expandableListView.setGroupIndicator(null);
		this.expandableListView.setFastScrollEnabled(true);
		this.expandableListView.setOnGroupClickListener(new GroupClickListener(this));
	}
	
	private void initListView() {
		this.listAdapter = new SearchResultAdapter(this);
		if (this.searchType < 10) {
			this.listAdapter.setDisplayMode(0);
		} else {
			this.listAdapter.setDisplayMode(DisplayModeConstants.MODE_DETAIL);
		}
		this.listAdapter.setSelectionListener(new ListItemListener(this));
		// The loader is created here, so onCreate must call initViews before it hands searchHelper
		// to the list or calls restore.
		searchHelper = SearchDataLoader.create(17052);
		searchHelper.addListener(this);

		this.pageableListView = (GDPageableListView<NetPoi>) this.findViewById(R.id.aroundsearchactivity_listnet);
		this.pageableListView.setAdapter(this.listAdapter);
		this.pageableListView.setGroupIndicator(null);
		this.pageableListView.setFastScrollEnabled(true);
		// Group clicks on the network list go to ListGroupClickListener, separate from the local
		// list's GroupClickListener.
		this.pageableListView.setOnGroupClickListener(new ListGroupClickListener(this));
	}

	final void exitActivity() {
		// Returns to the screen on top of the history stack before closing this one.
		IntentHistoryStack.getInstance().popAndStart(this);
		finish();
	}
	
	/**
	 * Starts the PoiManager around search tagged 1003 from the current centre; the answer arrives
	 * in onCallback, which sets localSearchDone back to true.
	 */
	private void requestNetSearch() {
		localSearchDone = false;
		
		GCoord center = new GCoord(lon, lat);
		if (currentCategory == null) {
			// 仅按关键字进行搜索
			PoiManager.getInstance().searchAroundDefault(center, 0, null, keyword, Tool.getSystemLanguage(this), 1003);
		} else { // 按大类和关键字进行搜索
			// Sends the category type and its child indexes together with the keyword.
			PoiManager.getInstance().searchAroundDefault(center, currentCategory.type, currentCategory.childIndexes, keyword, Tool.getSystemLanguage(this), 1003);
		}
	}
	
	private void showLocalResult() {
		this.localSearchFinished = true;
		// Removes the progress dialog shown by startSearch.
		this.removeDialog(1);
		// With no local results the setting is read again. If it is 0 and the last network call
		// reported netFlag, the network list is shown instead with a toast. Otherwise the list is
		// emptied, dialog 4 is offered and the button offers a network search.
		if (localResults == null || localResults.length == 0) { // 如果搜索结果为空
			if(NaviApplication.cache_autonavi == null) {
				NaviApplication.cache_autonavi = getSharedPreferences("autonavi", MODE_PRIVATE);
			}
			currentSearchWay = NaviSettings.getInstance().getSetting(NaviSettings.highlightRoad);
			if (currentSearchWay == 0 && netSearchFlag) {// 改为显示联网搜索的结果
				currentSearchWay = 2;
				Tool.getTool().showToast(R.string.around_show_net_result,  this);
				showNetResult();
			} else {		
				expandableAdapter.setData(null, "");
				resultCountText.setText(this.getString(R.string.around_result_count, 0));
				showDialog(4);
				buttonState = 0;
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(R.string.around_search_net);
			}
		}else {
            updateCategoryVisibility();
            this.expandableListView.setVisibility(View.VISIBLE);
            this.pageableListView.setVisibility(View.GONE);
			// 更新可扩展列表的展现，并把按钮显示出来
            this.expandableAdapter.setData(localResults,this.keyword);
			this.expandableAdapter.notifyDataSetChanged();
			// 如果是显示出本地搜索的结果，则需要对其根据与当前位置的距离进行排序
			PoiManager.getInstance().sortByDistance(localResults); // 根据距离排序
			this.expandableListView.setSelection(0);
			// 更新搜索的到的结果数量
			String object = this.getString(R.string.around_result_count, localResults.length);
			resultCountText.setText(object);
			
			// State 0 keeps the button visible with the network-search text, so the user can still
			// try the other source.
			buttonState = 0;
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(R.string.around_search_net);
		}
	}
	
	private void showNetResult() {
		this.removeDialog(1);
        updateCategoryVisibility();
        
		this.localSearchFinished = true;
		// On an empty result only the count is reset to 0; the visibility of both lists is left as
		// it was.
		if (netResults == null || netResults.length == 0) {
			resultCountText.setText(this.getString(R.string.around_result_count, 0));
		} else {
			this.expandableListView.setVisibility(View.GONE);
			this.pageableListView.setVisibility(View.VISIBLE);
			this.listAdapter.setResults(netResults,this.keyword);
			this.listAdapter.notifyDataSetChanged();
			// Here the count line shows the current page over the page count, for example "2/5",
			// instead of a number of POIs.
			String object = this.getString(R.string.around_result_count, this.searchHelper.getPage() + "/" + this.searchHelper.getPageCount());
			resultCountText.setText(object);
		}
		// State 2 hides the action button while network results are shown.
		buttonState = 2;
		actionButton.setVisibility(View.GONE);
	}

	/**
	 * Writes every field onCreate reads back into one bundle held by PageStateManager; the key
	 * strings must match the getters in onCreate exactly. It runs before opening the map, on
	 * configuration retention and on instance save.
	 */
	final void saveState() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("mIsFirst", this.isFirst);
		bundle.putSerializable("mSearchLocalResult", this.localResults);
		bundle.putBoolean("mIsSearchLocalFinish", this.localSearchFinished);
		bundle.putString("mKeyWord", this.keyword);
		bundle.putInt("mSearchType", this.searchType);
		bundle.putSerializable("mAroundClass", this.category);
		bundle.putSerializable("mCurrentAroundClass", this.currentCategory);
		bundle.putInt("mCurrentSelectedItem", this.selectedItem);
		bundle.putString("mNetCatoryString", this.netCategoryString);
		bundle.putString("mBackName", this.backName);
		bundle.putInt("isBtnsearchByNetCurrent", this.buttonState);
		bundle.putBoolean("mIsLocalSearchFinish", localSearchDone);
		bundle.putBoolean("mIsNetSearchFinish", this.netSearchDone);
		bundle.putSerializable("mPoi_nodata", noDataPoi);				
		bundle.putSerializable("mSearchNetResult", netResults);
		bundle.putSerializable("mSearchResultInfoList", cityResults);	
		bundle.putInt("mCurrentSearchWay", currentSearchWay);
		bundle.putInt("mLon", lon);
		bundle.putInt("mLat", lat);
		// Stores the network list's paging state so onCreate can hand it back through
		// restorePreState.
		bundle.putBundle("mListViewBundle", pageableListView.saveInstanceState());
		
		PageStateManager.getInstance().setSearchState(bundle);
	}

    private void updateCategoryVisibility(){
		// The spinner container shows only when the category has children and is either checked or
		// has more than one child; with no category or no children it is hidden.
		if (category != null) {
			categorySpinner.setVisibility(View.VISIBLE);
			if (category.children == null || category.children.size() == 0) {
				spinnerContainer.setVisibility(View.GONE);
			} else {
				if (category.checked || category.children.size() > 1) {
					spinnerContainer.setVisibility(View.VISIBLE);
					categorySpinner.setVisibility(View.VISIBLE);
				} else {
					spinnerContainer.setVisibility(View.GONE);
				}
			}
		} else {
			spinnerContainer.setVisibility(View.GONE);
		}
    }
	
	// the following method are implementation from interface SearchDataListener
	@Override
	public void dataLoaded(ArrayList<NetPoi> results, boolean netFlag, String errMsg) {
		netSearchDone = true;
        netSearchFlag = netFlag;
		if (!netFlag && currentSearchWay == 0) {
			currentSearchWay = 1;
		} else if(netFlag && (results == null || results.size() == 0) && currentSearchWay == 0) {
			currentSearchWay = 1;
		} else {
			currentSearchWay = 2;			
		}

		if(currentSearchWay == 1){
			this.requestNetSearch();
		}else{
			if( results != null && results.size() != 0 ) {
				// The list is copied into an array so it can be kept in the saved state bundle.
				netResults = results.toArray(new NetPoi[results.size()]);
			} else {
				netResults = null;
                // The toast appears only when the network answered but found nothing.
                if (netFlag) {
					Tool.getTool().showToast(R.string.around_show_net_result,  AroundSearchResultActivity.this);
                }
			}
			showNetResult();
		}			
	}
	
	// the following method are implementation from interface SearchDataListener
	@Override
	public void citySearchResult(ArrayList<SearchItem> results) {
		// Network answer offering other cities: the progress dialog closes and the button switches
		// to the local-search text. cityResults is set before showDialog(2) because onCreateDialog
		// builds the city list from it.
		currentSearchWay = 2;
		this.removeDialog(1);
		
		buttonState = 1;
		actionButton.setText(R.string.around_search_local);
		if (results != null && results.size() > 0) {
			cityResults = results;
			this.showDialog(2);
		}
	}
	// empty implementation from interface ActivityActionCallback
	@Override
	public void onOperaStart(int optType){ 
	}	
    
	@Override
	public void doStartActivity(int category, Intent intent) {
		// The target class is pushed on the history stack before starting it, so a later
		// popAndStart can return there; this screen then closes.
		ComponentName com = intent.getComponent();
		if (com != null) {
			IntentHistoryStack.getInstance().pushClass(com.getClassName());
		}
		this.startActivity(intent);
		finish();
	}

	@Override
	public void onCallback(GStatus status, PoiInfo[] results, int category) {
		// Only answers tagged 1003, the tag used by requestNetSearch and addEntry, are taken as
		// this screen's local results.
		if (category == 1003) {
			localSearchDone = true;
			localResults = results;
			showLocalResult();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the app must restart, the screen closes before inflating or registering anything;
		// onDestroy checks the same condition and skips its cleanup.
		if (this.isNeedFinishAndReboot()) {
			this.finish();
			return;
		}
		setContentView(R.layout.around_search_result);
		// Saved page state is read first; on a first entry the route state below then overwrites
		// the search inputs.
		Bundle state = PageStateManager.getInstance().getSearchState();
		if (state != null) {
			// 从其他界面返回时拿到保存的数据
			isFirst = state.getBoolean("mIsFirst");
			localResults = (PoiInfo[]) state.getSerializable("mSearchLocalResult");
			this.localSearchFinished = state.getBoolean("mIsSearchLocalFinish");
			keyword = state.getString("mKeyWord");
			searchType = state.getInt("mSearchType");
			category = (LayerTreeNode) state.getSerializable("mAroundClass");
			currentCategory = (LayerTreeNode) state.getSerializable("mCurrentAroundClass");
			selectedItem = state.getInt("mCurrentSelectedItem");
			this.lon = state.getInt("mLon");
			this.lat = state.getInt("mLat");
			this.netCategoryString = state.getString("mNetCatoryString");
			this.backName = state.getString("mBackName");
			this.buttonState = state.getInt("isBtnsearchByNetCurrent");
			this.localSearchDone = state.getBoolean("mIsLocalSearchFinish");
			this.netSearchDone = state.getBoolean("mIsNetSearchFinish");
			noDataPoi = (PoiInfo) state.getSerializable("mPoi_nodata");
			netResults = (NetPoi[]) state.getSerializable("mSearchNetResult");
			cityResults = (ArrayList<SearchItem>) state.getSerializable("mSearchResultInfoList");	
			currentSearchWay = state.getInt("mCurrentSearchWay");
			listViewState = state.getBundle("mListViewBundle");
		}
		
		// 仅第一次进入该界面需要设置的内容
		if (isFirst) {
			// Route values replace the keyword, type, category and centre; the category also
			// becomes the current category and the network category name.
			state = PageStateManager.getInstance().getRouteState();
			if (state != null) {
				// 从路径选择界面得到的数据
				keyword = state.getString("mKeyWord");
				searchType = state.getInt("mSearchType");
				category = (LayerTreeNode) state.getSerializable("mAroundClass");
				if (category != null) {
					this.currentCategory = category;
					this.netCategoryString = category.title;
				}
				lon = state.getInt("mLon");
				lat = state.getInt("mLat");
				// A zero longitude or latitude is treated as missing, and the map centre is used
				// when NaviLogic returns one.
				if (lon == 0 || lat == 0) {
					GCoord gCoor = NaviLogic.shareInstance().getMapCenterCoord();
					if (gCoor != null) {
						lon = gCoor.x;
						lat = gCoor.y;
					}
				}
				backName = state.getString("name");
			}
		}
		GDTitle title = (GDTitle) findViewById(R.id.aroundsearchactivity_title);
		title.setText(getCategoryName());

		// Registers for tag 1003 before any search starts, so the local answer reaches onCallback;
		// onDestroy unregisters.
		PoiManager.getInstance().addEntry(this, 1003);
		this.initViews();
		pageableListView.setDataLoaderHandler(searchHelper);
		
		// isFirst is cleared before searching so that any saveState from here on records a later
		// entry.
		if (isFirst) {
			isFirst = false;
			this.startSearch(false);
		} else if (this.localSearchFinished) {
			// Way 1 redisplays the saved local list. Any other way shows the network list and lets
			// the loader restore its pages.
			if (this.currentSearchWay == 1) {
				updateCategoryVisibility();
				// 显示本地搜索的结果
				this.expandableListView.setVisibility(View.VISIBLE);
				String object = this.getString(R.string.around_result_count, localResults != null ? localResults.length : 0);
				resultCountText.setText(object);
				expandableAdapter.setData(localResults,this.keyword);
				expandableAdapter.notifyDataSetChanged();
			} else { // 显示联网搜索的结果
				spinnerContainer.setVisibility(View.GONE);
				this.pageableListView.setVisibility(View.VISIBLE);
				this.expandableListView.setVisibility(View.GONE);
                // 尝试恢复状态
                int selectedPage = PageStateManager.getInstance().getTaskType();
                int total = searchHelper.getPageCount();
                // The saved page is clamped to the last page; for example page 4 with 3 pages
                // selects index 2.
                this.pageableListView.setSelection(selectedPage >= total ? total-1 : selectedPage);
                searchHelper.restore();
			}
		}
		
        // Hides the spinner container for a missing or childless category, or for one unchecked
        // child; updateCategoryVisibility below applies the full rule again.
        if (category != null) {
            categorySpinner.setVisibility(View.VISIBLE);
			if (category.children == null || category.children.size() == 0) {
				spinnerContainer.setVisibility(View.GONE);
			} else if (!category.checked && category.children.size() == 1) {
				spinnerContainer.setVisibility(View.GONE);
			}
		} else {
			spinnerContainer.setVisibility(View.GONE);
		}
		
		// 如果listViewState不为空,则恢复pageableListView的状态
		if (listViewState != null) {
			pageableListView.restorePreState(listViewState);
		}
		
		// Reapplies the restored button state: 0 and 1 set the button text, 2 hides it.
		if (buttonState == 0) {
			actionButton.setText(R.string.around_search_net);
		} else if (buttonState == 1) {
			actionButton.setText(R.string.around_search_local);
		} else if (this.buttonState == 2) {
			actionButton.setVisibility(View.GONE);
		}
		
		updateCategoryVisibility();	
		
		initRouteResultListener();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		CustomDialog customdialog;
		switch (id) {
		// Progress dialog without title or buttons, not cancelable, so the user waits for a search
		// callback.
		case 1:
			customdialog = new CustomDialog(this, 2, null);
			dialog = customdialog;
			customdialog.setTitleVisibility(false);
			customdialog.setButtonVisibility(false);
			customdialog.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.around_searching));
			customdialog.setCancelable(false);
			break;
		case 4:
			// Shown when the local search finds nothing; its buttons are handled by
			// DialogSureListener.
			customdialog = new CustomDialog(this, 0, new DialogSureListener(this));
			dialog = customdialog;
			customdialog.setTitleName(Tool.getString(getApplicationContext(), R.string.custom_dialog_title));
			customdialog.setTextContent(Tool.getString(getApplicationContext(), R.string.around_net_search_confirm));
			customdialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.dialog_btn_exit));
			customdialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit_dialog_btn_cancel));
			customdialog.setCancelable(false);
			break;
		// 联网搜索, 获取多城市结果对话框
		case 2:
			customdialog = new CustomDialog(this, 3, new DialogListener(this));
			dialog = customdialog;
			customdialog.setBtnMidText(Tool.getString(this, R.string.around_search_other_city));
			View customview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.around_search_other_city_dialog, null);
			// Name of the area for the current adcode, which is coloured together with the keyword
			// in the dialog title.
			String curCity = PoiManager.getInstance().getAreaName(PoiManager.getInstance().getCurrentAdcode(), 0);// 当前城市名称
			int cityTextLength = curCity.length();// 当前城市名称所在字符串显示长度
			int keywordLength = keyword.length();// 关键字长度
			SpannableString strObj = new SpannableString(getString(R.string.around_no_result_in_city, curCity,	keyword));
			Locale current = getResources().getConfiguration().locale;
			int curColor = getResources().getColor(R.color.searchresultactivity_netresult_nodata_textcolor);
			// Spans use fixed offsets inside the formatted text and flag 33, which is
			// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. In Chinese locales a two-character city gets
			// indexes 4–6 and the keyword starts at 11. In other locales the keyword starts at 12
			// and the city follows at keyword length plus 22.
			if (current.equals(Locale.SIMPLIFIED_CHINESE) || current.equals(Locale.TRADITIONAL_CHINESE) || current.toString().equals("zh_HK")) {
				// 按中文文本中的固定位置给城市名和关键字着色
				strObj.setSpan(new ForegroundColorSpan(curColor), 4, cityTextLength + 4, 33);
				strObj.setSpan(new ForegroundColorSpan(curColor), cityTextLength + 9, cityTextLength + 9 + keywordLength, 33);
			} else {
				// 按其他语言文本中的固定位置着色
				strObj.setSpan(new ForegroundColorSpan(curColor), keywordLength + 22, cityTextLength + 22 + keywordLength, 33);
				strObj.setSpan(new ForegroundColorSpan(curColor), 12, keywordLength + 12, 33);
			}
			customdialog.setTitleName(strObj, 16);
			customdialog.setSignBtnDouble(false);
			// 设置listview高度:拿出界面的宽、高进行初始化
			ListView listview = (ListView) customview.findViewById(R.id.searchresultactivity_choice_multicity);
			SearchItemAdapter adapter = new SearchItemAdapter(this, cityResults);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new ItemClickListener(this));

			Window win = customdialog.getWindow();
			WindowManager manager = win.getWindowManager();
			Display currentDisplay = manager.getDefaultDisplay();

			// The list height is rows × 60dp, capped at 65% of the screen height in portrait and
			// 40% in landscape. For example, in portrait with 800 px height and 60dp = 90 px, 7
			// rows need 630 px, so the height is capped at 520.
			if (currentDisplay.getHeight() > currentDisplay.getWidth()) {
				if (adapter.getCount() * Tool.dip2px(60, this) > currentDisplay.getHeight() * 0.65) {
					Log.d("tar", "adapter.getCount()*Tool.dip2px(LISTVIEW_MIN_HEIGHT) > display.getHeight()*0.65");
					customdialog.setCustomViewHeight((int) (currentDisplay.getHeight() * 0.65));
				} else {
					customdialog.setCustomViewHeight(adapter.getCount() * Tool.dip2px(60, this));
				}
			} else {
				if (adapter.getCount() * Tool.dip2px(60, this) > currentDisplay.getHeight() * 0.4) {
					Log.d("tar", "adapter.getCount()*Tool.dip2px(LISTVIEW_MIN_HEIGHT) > display.getHeight()*0.45");
					customdialog.setCustomViewHeight((int) (currentDisplay.getHeight() * 0.4));
				} else {
					customdialog.setCustomViewHeight(adapter.getCount() * Tool.dip2px(60, this));
				}
			}

			customdialog.setPushCustomView(customview);
			break;
		
		case 5:
			// Map-change confirmation with OK and cancel buttons; the choice goes to the first
			// change-map listener.
			customdialog = new CustomDialog(this, 0, new AroundSearchResultChangeMapFirstDialogListener(this));
			dialog = customdialog;
			customdialog.setTitleName(Tool.getString(getApplicationContext(), R.string.custom_dialog_title));

			customdialog.setTextContent(Tool.getString(getApplicationContext(), R.string.around_change_map_message));
			customdialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.custom_dialog_sure));
			customdialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.custom_dialog_cancel));
			break;
		
		case 6:
			// Second map-change confirmation, handled by its own listener.
			customdialog = new CustomDialog(this, 0, new AroundSearchResultChangeMapSecondDialogListener(this));
			dialog = customdialog;
			customdialog.setTitleName(Tool.getString(getApplicationContext(), R.string.custom_dialog_title));
			customdialog.setTextContent(Tool.getString(getApplicationContext(), R.string.around_change_map_second_message));

			customdialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.custom_dialog_sure));
			customdialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.custom_dialog_cancel));
			break;
			
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Skips cleanup in the restart case, where onCreate returned before registering anything.
		if (this.isNeedFinishAndReboot()) {
			super.onDestroy();
			return;
		}	
		// The entry, loader listener and list handler are released only while NaviLogic has an
		// instance.
		if (NaviLogic.shareInstance() != null) {
			// 从POI管理器中移除当前对象
			PoiManager.getInstance().removeEntry(this);
			searchHelper.removeListener(this);
			pageableListView.setDataLoaderHandler(null);
		}	
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press leaves through the history stack and reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && !this.backPressed) {
			this.backPressed = true;
			this.exitActivity();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onOperaEnd(int optType, int errorCode) {
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		this.saveState();
		return null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// State goes to PageStateManager rather than into outState, which only receives what the
		// superclass adds.
		this.saveState();
		super.onSaveInstanceState(outState);
	}


	@Override
	public void showToast(int resID) {
		// Uses the application context so the toast does not depend on this screen staying open.
		Tool.getTool().showToast(resID, getApplicationContext()); 
	}
}
