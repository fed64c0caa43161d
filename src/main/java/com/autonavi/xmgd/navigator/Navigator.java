/*
 * Drives a route-setup screen with a two-page pager. One page picks a destination through search,
 * a voice trigger, category shortcuts and recent places; the other edits a start, up to five
 * waypoints and an end, held in the seven-slot routePoints array. Most picks record the target
 * slot in RouteStore, save screen flags into SearchStateHolder, push a return class on
 * ActivityStack, start another activity and finish this one; onCreate and initRouteData read that
 * state back. Calculating a route sends start, end and waypoints to the NaviBinder in that order,
 * then waits for NaviCallback to report the result.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.engine.dto.GPoint;
import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.guide.GRouteErrorInfo;
import com.autonavi.xm.navigation.server.map.GCarInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.ActivityStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.RouteStore;
import com.autonavi.xmgd.controls.SearchStateHolder;
import com.autonavi.xmgd.controls.ViewListPagerAdapter;
import com.autonavi.xmgd.controls.ExpandableHistoryAdapter;
import com.autonavi.xmgd.controls.PortraitExpandableHistoryAdapter;
import com.autonavi.xmgd.data.RoutePoint;
import com.autonavi.xmgd.data.SavedPlace;
import com.autonavi.xmgd.logic.MapStatusManage;
import com.autonavi.xmgd.naviservice.AdCodeResolver;
import com.autonavi.xmgd.naviservice.CarInfoProvider;
import com.autonavi.xmgd.naviservice.NaviBinder;
import com.autonavi.xmgd.naviservice.NaviServiceHelper;
import com.autonavi.xmgd.skin.SkinManager;
import com.autonavi.xmgd.stastics.ThridPartyStastics;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;

/**
 * The activity is also the click listener for the delete and calculate buttons on the route page,
 * which onClick tells apart by view id.
 */
public class Navigator extends GDActivity implements OnClickListener
{

	/**
	 * One instance is shared by all seven route rows; it turns a row's image-button or text-area
	 * click into removeWaypoint or openSearchForWaypoint with that row's slot index.
	 */
	private DestinationListener destinationListener;

	//顶部两个按钮，目的地与路线，默认显示目的地
	private Button tabLeftButton;
	private Button tabRightButton;
	/**
	 * Pager page to show, 0 for the destination page and 1 for the route page. It is set from
	 * intent extras, then overridden by saved state in onCreate, and forced to 1 when the
	 * destination page is hidden.
	 */
	private int currentTab = 0;

	// 顶部两个按钮对应的内容
	private View setDestView;
	private View routeView;
	/**
	 * Holds setDestView (unless hideSetDestView is set) followed by routeView, so with the
	 * destination page hidden the route page sits at index 0.
	 */
	ViewPager viewPager;
	private ViewListPagerAdapter pagerAdapter;

	// 语音搜索
	private ImageButton voiceButton;
	/**
	 * initDestinationViews gives it a click listener only when the voice plugin exists;
	 * updateSkins looks it up again from setDestView whether or not the plugin exists.
	 */
	View voiceLayout;
	//高级搜索
	private GDImageButton searchButton;
	private View searchLayout;
	EditText searchEdit;
	private GridView gridView;
	/**
	 * Backs the four category shortcuts; updateSkins calls notifyDataSetChanged on it so the items
	 * redraw with the current skin.
	 */
	private CategoryGridAdapter gridAdapter;

	// 最近搜索
	ExpandableListView routeList;

	/**
	 * Landscape-only adapter; exactly one of this and expandableAdapterPortrait is created, chosen
	 * by the orientation at the time initDestinationViews runs.
	 */
	ExpandableHistoryAdapter expandableAdapter;

	/**
	 * Portrait-only adapter; its history group starts expanded and its children are opened through
	 * ChildClickListener.
	 */
	PortraitExpandableHistoryAdapter expandableAdapterPortrait;
	/**
	 * Recent places for NaviApplication.userid. When null or empty, no footer view is created, and
	 * updateSkins checks the same condition before touching the footer fields.
	 */
	ArrayList<SavedPlace> historyList = null;

	/**
	 * Landscape "view more history" footer; it stays null when there is no history.
	 */
	View favoriteFooterView;
	/**
	 * Portrait counterpart of favoriteFooterView, also null when there is no history.
	 */
	View favoriteFooterViewPortrait;
	
	/**
	 * Registered with naviController in initRouteData and removed in onDestroy, so route results
	 * reach this screen only while it exists.
	 */
	private NaviCallback naviCallback;

	/**
	 * Registered in onCreate for the speech send-action broadcast and unregistered in onDestroy.
	 */
	private SpeechActionReceiver speechReceiver;

	// 路线设置相关
	NaviBinder naviController;

	/**
	 * Row for slot 0; its image button swaps start and end.
	 */
	private View startRow;
	/**
	 * Row for slot 6; its image button reveals the next waypoint row and is disabled once all five
	 * waypoint rows show.
	 */
	private View endRow;
	/**
	 * Rows for slots 1 to 5; refreshRouteRows shows them strictly in order A to E as routeCount
	 * grows.
	 */
	private View waypointARow;
	private View waypointBRow;
	private View waypointCRow;
	private View waypointDRow;
	private View waypointERow;

	/**
	 * Number of visible route rows, kept between 2 (start and end only) and 7 (all five
	 * waypoints). Each value above 2 reveals one more waypoint row, so 4 shows start, A, B and
	 * end.
	 */
	private int routeCount = 2;

	/**
	 * Slot 0 is the start, 1 to 5 are waypoints A to E, and 6 is the end. initRouteData replaces
	 * this array with the one RouteStore returns, and all row indexes in this class are indexes
	 * into it.
	 */
	RoutePoint[] routePoints = new RoutePoint[7];

	/**
	 * Applied to the voice button's enabled state; saveState carries it across screens under
	 * isBtnVoiceEnable.
	 */
	boolean voiceEnabled = true;

	/**
	 * Built in onCreateDialog for id 0.
	 */
	CustomDialog listDialog; // 途经点设置列表
	/**
	 * Built for id 2. handleRouteResult checks it for null and isShowing before dismissing, since
	 * it is only created once calculateRoute shows it.
	 */
	private CustomDialog progressDialog; // 请稍候对话框
	/**
	 * Built for id 3; onPrepareDialog rewrites its text every time it is shown.
	 */
	private CustomDialog routeErrorDialog; // 错误路线对话框

	/**
	 * Must be assigned before initViews, because row, grid and footer setup read drawables and
	 * colours from it.
	 */
	SkinManager skinManager;

	/**
	 * Slot whose more button opened dialog 0. A value of -1 means none, and WaypointDialogListener
	 * then ignores the list choice. RowMoreClickListener only ever sets it to 1 through 5.
	 */
	int pendingLineId = -1;
	/**
	 * When true during initRouteData, one extra row beyond the filled slots is shown. It is reset
	 * to false there when routePoints is non-empty, and saveState carries it to the next instance.
	 */
	private boolean shouldAddWaypoint = false;

	/**
	 * Drops the destination page from the pager, forces the route tab and gives the left tab the
	 * disabled text colour.
	 */
	private boolean hideSetDestView = false;

	/**
	 * 保证物理返回键仅在第一次按下的时候生效。
	 */
	private boolean returningToMap = false;

	/**
	 * Finds one route row inside routeView and wires its three touch targets to the slot index:
	 * the text area opens a search for that slot, the more button opens the source dialog, and the
	 * trailing image button calls onClickDeleteButton. For slot 0 that button shows the exchange
	 * icon, and for slot 6 the add icon, matching what removeWaypoint does for those slots.
	 * bindRouteViews runs again from updateSkins; setting a click listener replaces the previous
	 * one, so listeners do not pile up.
	 */
	private View waypointRow(int rowId, String iconName, int hintId,
			String buttonIconName, int index, DestinationListener listener) {
		// routeView must already be inflated; initRouteData inflates it before calling
		// bindRouteViews.
		View view = routeView.findViewById(rowId);
		view.findViewById(R.id.editTextLayout).setOnClickListener(
				new RowSearchClickListener(this, listener, index));
		view.findViewById(R.id.editTextLayout).setBackgroundDrawable(
				skinManager.getDrawable("textfield_search"));
		((ImageView)view.findViewById(R.id.startIcon)).setImageDrawable(skinManager.getDrawable(iconName));
		TextView textView = (TextView) view.findViewById(R.id.routeText);
		textView.setHint(hintId);
		textView.setTextColor(skinManager.getColorStateList("routes_set_edit_textcolor"));
		textView.setHintTextColor(skinManager.getColorStateList("routes_set_edit_hintcolor"));
		ImageButton btn = (ImageButton) view.findViewById(R.id.moreButton);
		btn.setBackgroundDrawable(skinManager.getDrawable("ic_btn_textfield_round_more_normal"));
		btn.setOnClickListener(new RowMoreClickListener(this, listener, index));
		ImageButton button = (ImageButton) view
				.findViewById(R.id.routeLineReplaceImg);
		button.setImageDrawable(skinManager.getDrawable(buttonIconName));
		button.setOnClickListener(new RowDeleteClickListener(this, listener,
				index));
		return view;
	}

	/**
	 * initDestinationViews and initRouteData must run first, because the adapter takes their
	 * inflated views. updateTabs needs both tab buttons assigned, which happens further down.
	 */
	private void initViews() {
		initDestinationViews();
		initRouteData();
		ArrayList<View> viewArray = new ArrayList<View>();
		// Leaving setDestView out makes the pager a single page, so the route page becomes index
		// 0.
		if (!hideSetDestView) {
			viewArray.add(setDestView);
		}
		viewArray.add(routeView);
		pagerAdapter = new ViewListPagerAdapter(viewArray);

		// 为tab按钮绑定listener
		int[] tabText = { R.string.destination, R.string.routeline };
		tabLeftButton = (Button) findViewById(R.id.leftTabButton);
		tabLeftButton.setText(tabText[0]);
		tabLeftButton.setOnClickListener(new TabLeftClickListener(this));
		tabRightButton = (Button) findViewById(R.id.rightTabButton);
		tabRightButton.setText(tabText[1]);
		tabRightButton.setOnClickListener(new TabRightClickListener(this));

		viewPager = (ViewPager) findViewById(R.id.viewPagerLayout);
		viewPager.setAdapter(pagerAdapter);
		// With at most two pages, a limit of 2 keeps every page attached while the other one is
		// showing.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(currentTab);
		// The initial tab colours are set here, because the page-change listener is attached only
		// afterwards and does not see the initial setCurrentItem.
		updateTabs(currentTab);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	/**
	 * Colours and selects the tab at curTabIdx; any other index leaves both tabs unselected. When
	 * the destination page is hidden, the left tab gets the disabled colour last, overriding the
	 * colour chosen above.
	 */
	private void updateTabs(int curTabIdx) {
		int textSelected = skinManager.getColor("viewpager_tab_textcolor");
		int textUnselect = skinManager.getColor("viewpager_tab_textcolor_unselect");
		int textDisable = skinManager.getColor("viewpager_tab_textcolor_disenable");
		
		if (curTabIdx == 0) {
			tabLeftButton.setTextColor(textSelected);
		} else {
			tabLeftButton.setTextColor(textUnselect);
		}
		if (curTabIdx == 1) {
			tabRightButton.setTextColor(textSelected);
		} else {
			tabRightButton.setTextColor(textUnselect);
		}
		
		tabLeftButton.setSelected(curTabIdx == 0);
		tabRightButton.setSelected(curTabIdx == 1);
		
		if (hideSetDestView) 
		{
			tabLeftButton.setTextColor(textDisable);
		}
	}

	/**
	 * Called for each route result while this screen observes the service, but does nothing while
	 * the map is in the foreground. On success it records Map as the return target and opens the
	 * route-info action. GD_ERR_NO_DATA with a non-empty error list shows dialog 3, which
	 * onPrepareDialog fills with region names; any other outcome shows a toast.
	 */
	private void handleRouteResult(int nStatusCode, GStatus status) {
		if (!NaviApplication.getIsMapForeground()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				// dismissDialog is called only when dialog 2 exists and is showing, because the
				// platform rejects dismissing a managed dialog id that was never shown.
				dismissDialog(2);
			}
			if (status == GStatus.GD_ERR_OK) {
				// Pushes Map onto the same shared stack that onKeyDown pops to choose the activity
				// to start on back.
				ActivityStack.getInstance().push(Map.class.getName());

				Intent intent = new Intent();
				intent
						.setAction("com.autonavi.xmgd.navigator_new.action.show_routeinfo");
				startActivity(intent);
				finish();

			} else if (status == GStatus.GD_ERR_NO_DATA) {

				GRouteErrorInfo errorInfo = naviController.getRouteErrorInfo();

				// An error info with no listed regions falls through to the plain no-data toast
				// instead of the region dialog.
				if (errorInfo != null && errorInfo.nNumberOfList > 0) {

					showDialog(3);

				} else {
					Tool.getTool().showToast(R.string.nomoredata);
				}

			} else {
				Tool.getTool().showToast(R.string.calroutefailed);
			}
		}
	}

	/**
	 * Only onRouteResult acts, forwarding to handleRouteResult on the enclosing activity; the
	 * other callbacks do nothing and return 0 where a value is required.
	 */
	private class NaviCallback implements IGuideObserver {
		private Navigator which;

		public NaviCallback(Navigator which) {
			this.which = which;
		}

		@Override
		public void onBootComplete() {

		}

		@Override
		public void onGuideRouteStoped() {

		}

		@Override
		public int onGetData(int nStatusCode, byte[] pData) {
			return 0;
		}

		@Override
		public void onTripRecord() {

		}

		@Override
		public void onRecalcRoute(int nStatusCode) {

		}

		@Override
		public void onRouteResult(int nStatusCode, GStatus status) {
			handleRouteResult(nStatusCode, status);
		}

		@Override
		public int onRequestBackDrivingPlan(int bBackgroundRun, int nRouteType) {
			return 0;
		}

		@Override
		public int onRequestExitDrivingPlan(int bBackgroundRun, int nRouteType) {
			return 0;
		}

		@Override
		public void onLocationChanged(int nLocationMode, GPoint ptMapCenter) {

		}

		@Override
		public void onMapChanged(int nMapIndex, int nLevel, GPoint ptMapCenter) {

		}
	}

	/**
	 * Writes a slot's name into its row. Null or empty text clears the row's text so the hint set
	 * in waypointRow shows instead.
	 */
	private void setRouteText(int rowId, String text) {
		TextView textView = (TextView) routeView.findViewById(rowId)
				.findViewById(R.id.routeText);
		if (text == null || text.length() == 0) {
			CharSequence hint = textView.getHint();
			textView.setHint(hint);
			textView.setText(null);
		} else {
			textView.setText(text);
		}
	}

	/**
	 * Bridges row clicks to the activity: the image button goes to removeWaypoint and the text
	 * area to openSearchForWaypoint, both with the slot index.
	 */
	private class DestinationListener {

		private Navigator navigator;

		public DestinationListener(Navigator navigator) {
			this.navigator = navigator;
		}

		public void onClickDeleteButton(int index) {
			removeWaypoint(index);
		}

		public void onClickListEntry(int index) {
			openSearchForWaypoint(index);
		}
	}

	/**
	 * Hands the waypoint in slot index to the service. On rejection it shows a toast naming the
	 * slot, clears that slot and every later waypoint slot up to 5, lowering routeCount once per
	 * filled slot, then stores the result, redraws and clears any route. It returns false so
	 * calculateRoute stops adding waypoints.
	 */
	private boolean addWaypoint(RoutePoint routePoint, int index) {
		GStatus status = naviController.addViaPoint(routePoints[index]);
		if (status != GStatus.GD_ERR_OK) {
			String msg = getString(R.string.calculateroutefailed, index, null);
			Tool tool = Tool.getTool();
			tool.showToast(msg);

			// Example: waypoints in slots 1, 2 and 3 with routeCount 5, and a failure at slot 2,
			// empties slots 2 and 3 and leaves routeCount 3, so only start, A and end remain.
			for (int i = index; i <= 5; i++) {
				if (routePoints[i] != null) {
					routePoints[i] = null;
					--routeCount;
				}
			}
			// Writing the trimmed count and points to RouteStore keeps the next instance of this
			// screen consistent with what was removed.
			RouteStore.getInstance().setShowCount(routeCount);
			RouteStore.getInstance().setRoutePoints(routePoints);
			refreshRouteRows();
			clearRoute();
			return false;
		}
		
		// The statistics event is recorded only for a waypoint the service accepted.
		ThridPartyStastics.onEvent("Set_Waypoint_AddWaypoint");
		
		return true;

	}

	/**
	 * Saves the screen flags, stores the chosen point as the destination in SearchStateHolder,
	 * also passes it as an intent extra, then hands off to the map's set_dest action and finishes
	 * this screen.
	 */
	private void sendToMapSetDest(RoutePoint routePoint) {
		saveState();
		SearchStateHolder.getInstance().setDestination(routePoint);
		Intent intent = new Intent();
		intent.putExtra("atuonavi_action_param_poi", routePoint);
		intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
		ActivityStack.getInstance().push(Map.class.getName());
		startActivity(intent);
		finish();
	}

	/**
	 * Inflates the destination page and wires search, the voice trigger, the category shortcuts
	 * and recent places. In landscape the grid comes from the layout and the list gets an empty
	 * header image; in portrait a four-column grid is created and used as the list header. The
	 * history adapter, footer listener and group and child click handlers are likewise chosen by
	 * orientation.
	 */
	private void initDestinationViews() {
		setDestView = View.inflate(this, R.layout.navigator_et_search, null);

		// 语音搜索
		if (NaviApplication.getPluginExist_Voice()) {
			// These views are looked up only when the voice plugin exists; otherwise voiceButton
			// stays null, which updateSkins checks for.
			voiceButton = ((GDImageButton) setDestView
					.findViewById(R.id.btn_voice));
			voiceButton.setVisibility(View.VISIBLE);
			voiceButton.setEnabled(voiceEnabled);

			voiceLayout = setDestView.findViewById(R.id.voice_layout);
			voiceLayout.setOnClickListener(new VoiceClickListener(this));
		}

		// 文本搜索
		searchButton = (GDImageButton)setDestView.findViewById(R.id.btn_search);
		searchLayout = setDestView.findViewById(R.id.et_layout);
		// Tapping the search bar or the field itself opens the full search screen through
		// openSearch instead of typing on this page.
		searchLayout.setOnClickListener(new SearchBarClickListener(this));

		searchEdit = ((EditText) setDestView.findViewById(R.id.edittext));
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		searchEdit.setOnClickListener(new SearchEditClickListener(this));

		// 4个分类按钮(需要集成在GridView内部)
		ArrayList<CategoryItem> itemLists = new ArrayList<CategoryItem>();
		CategoryItem item1 = new CategoryItem(this);
		item1.setIconName("ic_home");
		item1.labelId = R.string.home;
		itemLists.add(item1);
		CategoryItem item2 = new CategoryItem(this);
		item2.setIconName("ic_company");
		item2.labelId = R.string.company;
		itemLists.add(item2);
		CategoryItem item3 = new CategoryItem(this);
		item3.setIconName("ic_favorite");
		item3.labelId = R.string.store;
		itemLists.add(item3);
		CategoryItem item4 = new CategoryItem(this);
		item4.setIconName("ic_map_point");
		item4.labelId = R.string.mappoint;
		itemLists.add(item4);

		// 最近搜索/铺满的ListView
		routeList = (ExpandableListView) setDestView
				.findViewById(R.id.expandableListView1);

		gridAdapter = new CategoryGridAdapter(this, this, itemLists);

		if (Tool.getTool().getCurrentOrient() == Configuration.ORIENTATION_LANDSCAPE) {
			gridView = (GridView) setDestView.findViewById(R.id.gridView);
			View grid = setDestView.findViewById(R.id.categoryLayout);
			grid.setBackgroundDrawable(skinManager
					.getDrawable("general_list_backgrounud_all"));
			ImageView imgView = new ImageView(this);
			imgView.setBackgroundColor(Color.TRANSPARENT);
			// A transparent, empty header keeps the landscape list's header slot occupied while
			// the grid sits outside the list.
			routeList.addHeaderView(imgView);
		} else {
			gridView = new GridView(this);
			gridView.setNumColumns(4); // 每行显示4个
			gridView.setBackgroundDrawable(skinManager
					.getDrawable("general_list_backgrounud_all"));
			gridView.setCacheColorHint(skinManager.getColor("general_list_back_color"));
			routeList.addHeaderView(gridView);
		}

		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));

		historyList  = AdCodeResolver.getInstance().getRecentPlaces(NaviApplication.userid);

		if (Tool.getTool().getCurrentOrient() == Configuration.ORIENTATION_LANDSCAPE) {
			expandableAdapter = new ExpandableHistoryAdapter();
			expandableAdapter.setContext(this);
			expandableAdapter.setShowFavorites(true);
			expandableAdapter.setExpandHistory(false);
			// The footer is added only when there is history, so an empty history shows neither
			// the list entries nor the footer.
			if (historyList != null && historyList.size() != 0) {
				SavedPlace[] lists = new SavedPlace[historyList.size()];
				lists = historyList.toArray(lists);	
				expandableAdapter.setPlaces(lists, null);

				favoriteFooterView = View
						.inflate(this, R.layout.listview_footer, null);
				TextView textView = (TextView) favoriteFooterView
						.findViewById(R.id.footerTextView);
				textView.setText(R.string.viewmorehistory);
				textView.setOnClickListener(new FooterClickListener(this));
				routeList.addFooterView(favoriteFooterView);
			}
			routeList.setAdapter(expandableAdapter);
			routeList.setGroupIndicator(null);
			routeList
					.setOnGroupClickListener(new GroupClickListener(this));
		} else {
			expandableAdapterPortrait = new PortraitExpandableHistoryAdapter();
			expandableAdapterPortrait.setContext(this);
			expandableAdapterPortrait.setShowFavorites(true);
			expandableAdapterPortrait.setExpandHistory(true);
			if (historyList != null &&
					historyList.size() != 0) {
				SavedPlace[] lists = new SavedPlace[historyList.size()];
				lists = historyList.toArray(lists);	
				expandableAdapterPortrait.setPlaces(lists, null);

				favoriteFooterViewPortrait = View.inflate(this,
						R.layout.listview_footer, null);
				TextView textView = (TextView) favoriteFooterViewPortrait
						.findViewById(R.id.footerTextView);
				textView.setText(R.string.viewmorehistory);
				textView.setOnClickListener(new FooterPortraitClickListener(this));
				routeList.addFooterView(favoriteFooterViewPortrait);
			}
			routeList.setAdapter(expandableAdapterPortrait);
			routeList.setGroupIndicator(null);
			// Group 0 starts expanded in portrait.
			routeList.expandGroup(0);
			routeList.setOnGroupClickListener(new GroupPortraitClickListener(this));
			routeList.setOnChildClickListener(new ChildClickListener(this));
		}
	}

	/**
	 * Puts the car's current position into slot index, named with the nowLocation string, and
	 * updates that row's text. If the car info call fails, routePoint stays null and a toast is
	 * shown. An index outside 0 to 6 changes nothing, and routeCount is left unchanged in every
	 * case.
	 */
	final void setCurrentLocation(int index) {
		RoutePoint routePoint = null;
		GCarInfo[] carInfo = new GCarInfo[1];
		if (naviController.getCarInfo(carInfo) == GStatus.GD_ERR_OK) {
			GCoord gcoord = carInfo[0].Coord;
			String szName = carInfo[0].szRoadName;
			// The admin code and the city-centre distance are both derived from the same car
			// coordinate and stored on the new point.
			int lAdcode = naviController.getAdminCode(gcoord);
			int lCityCenterDistance = CarInfoProvider.getInstance().getCityCenterDistance(gcoord);
			routePoint = new RoutePoint();
			routePoint.Coord = gcoord;
			routePoint.szName = Tool
					.getString(getApplicationContext(), R.string.nowLocation);
			routePoint.lAdminCode = lAdcode;
			routePoint.lDistance = lCityCenterDistance;
		}
		if (routePoint != null) {
			switch (index) {
			case 0:
				routePoints[0] = routePoint;
				setRouteText(R.id.start, routePoint.szName);
				break;
			case 1:
				routePoints[1] = routePoint;
				setRouteText(R.id.waypointA, routePoint.szName);
				break;
			case 2:
				routePoints[2] = routePoint;
				setRouteText(R.id.waypointB, routePoint.szName);
				break;
			case 3:
				routePoints[3] = routePoint;
				setRouteText(R.id.waypointC, routePoint.szName);
				break;
			case 4:
				routePoints[4] = routePoint;
				setRouteText(R.id.waypointD, routePoint.szName);
				break;
			case 5:
				routePoints[5] = routePoint;
				setRouteText(R.id.waypointE, routePoint.szName);
				break;
			case 6:
				routePoints[6] = routePoint;
				setRouteText(R.id.end, routePoint.szName);
				break;
			}
		} else {
			Tool.getTool().showToast("当前位置不可用!");
		}
	}

	/**
	 * Opens SearchActivity in search style 10, scoped to the car's admin code. The code is rounded
	 * down to a multiple of 100, and for a municipality further to a multiple of 10000: 123456
	 * becomes 123400, then 120000 if isMunicipality accepts it.
	 */
	final void openSearch() {
		ThridPartyStastics.onEvent("Set_Destination_NaviPage_Search");

		int adminCode = CarInfoProvider.getInstance().getAdminCode() / 100 * 100;
		AdCodeResolver adCodeResolver = AdCodeResolver.getInstance();
		if (adCodeResolver.isMunicipality(adminCode)) {
			adminCode = adminCode / 10000 * 10000;
		}

		ActivityStack.getInstance().push(SearchActivity.class.getName());
		// Clears any stored search bundle before a new search is started.
		SearchStateHolder.getInstance().setSearchBundle((Bundle) null);

		Intent intent = new Intent(this, SearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("searchType", 0);
		bundle.putInt("admincode", adminCode);
		bundle.putInt("mSearchStyle", 10);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * Saves the flags, records rowIndex so the point picked on the map fills that slot, and starts
	 * the map's select_poi action with purpose 2 and this class as the name to return to.
	 */
	final void openPoiSelector(int rowIndex) {
		saveState();
		RouteStore.getInstance().setEditIndex(rowIndex);
		ActivityStack.getInstance().push(Map.class.getName());
		Intent intent = new Intent();
		intent.putExtra("sp_purpose", 2);
		intent.putExtra("sp_backName", Navigator.class.getName());
		intent
				.setAction("com.autonavi.xmgd.navigator_new.action.select_poi");
		startActivity(intent);
		finish();
	}

	/**
	 * The click only broadcasts the recognition request. Speech results come back as the
	 * send-action broadcast, which SpeechActionReceiver receives and drops on this screen.
	 */
	private class VoiceClickListener implements OnClickListener {

		private Navigator mNavigator;

		public VoiceClickListener(Navigator navigator) {
			mNavigator = navigator;
		}

		public void onClick(View v) {
			mNavigator.sendBroadcast(new Intent(
					"com.plugin.installapk.speechcommand.recognition"));
		}

	}

	private class SearchBarClickListener implements OnClickListener {

		private Navigator mNavigator;

		public SearchBarClickListener(Navigator mNavigator) {
			this.mNavigator = mNavigator;
		}

		public void onClick(View v) {
			mNavigator.openSearch();
		}

	}

	private class SearchEditClickListener implements OnClickListener {

		private Navigator mNavigator;

		public SearchEditClickListener(Navigator mNavigator) {
			this.mNavigator = mNavigator;
		}

		public void onClick(View v) {
			mNavigator.openSearch();
		}

	}

	/**
	 * Home, company and favorites all open the same favorites list, and the map point opens the
	 * map picker; every choice targets slot 6, the end.
	 */
	private class GridItemClickListener implements OnItemClickListener {

		private Navigator mNavigator;

		public GridItemClickListener(Navigator mNavigator) {
			this.mNavigator = mNavigator;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {

			// 家、公司、收藏点
			case 0:
			case 1:
			case 2:
				mNavigator.openFavorite(6);
				break;

			// 地图选点
			case 3:
				mNavigator.openPoiSelector(6);
				break;
			}
		}
	}

	/**
	 * Opens the full history list to fill the end slot.
	 */
	private class FooterClickListener implements OnClickListener {

		private Navigator mNavigator;

		public FooterClickListener(Navigator mNavigator) {
			this.mNavigator = mNavigator;
		}

		public void onClick(View v) {
			mNavigator.openHistory(6);
		}

	}

	/**
	 * A group whose id is 0 opens the favorites list instead of expanding. Other groups toggle,
	 * and expanding also scrolls to the group. Returning true tells the list the click is handled,
	 * so the toggle here is the only one.
	 */
	private class GroupClickListener implements OnGroupClickListener {

		private Navigator mNavigator;

		public GroupClickListener(Navigator mNavigator) {
			this.mNavigator = mNavigator;
		}

		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			if (id == 0) {
				mNavigator.openFavorite(6);
				return true;
			}

			if (parent.isGroupExpanded(groupPosition)) {
				parent.collapseGroup(groupPosition);
			} else {
				parent.expandGroup(groupPosition);
				parent.setSelectedGroup(groupPosition);
			}

			return true;
		}

	}
	
	private class FooterPortraitClickListener implements OnClickListener {

		private Navigator mNavigator;


		public FooterPortraitClickListener(Navigator mNavigator) {
			this.mNavigator = mNavigator;
		}

		public void onClick(View v) {
			mNavigator.openHistory(6);
		}

	}
	
	/**
	 * Same behaviour as GroupClickListener, used with the portrait adapter.
	 */
	private class GroupPortraitClickListener implements OnGroupClickListener {

		private Navigator mNavigator;

		public GroupPortraitClickListener(Navigator mNavigator) {
			this.mNavigator = mNavigator;
		}

		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			if (id == 0) {
				mNavigator.openFavorite(6);
				return true;
			}

		    if(parent.isGroupExpanded(groupPosition)) {
		    	//如果点击的组已展开，则只折叠该组
		    	parent.collapseGroup(groupPosition);
		    	}else{
		    		//伸展
		    		parent.expandGroup(groupPosition);
		    		parent.setSelectedGroup(groupPosition);
		    	}
		    return true;
		}

	}

	
	
	/**
	 * Turns a tapped recent place into the destination by way of sendToMapSetDest.
	 */
	private class ChildClickListener implements OnChildClickListener {
		private Navigator mNavigator;

		public ChildClickListener(Navigator mNavigator) {
			this.mNavigator = mNavigator;
		}

		public boolean onChildClick(ExpandableListView parent, View view,
				int groupPosition, int childPosition, long id) {
			// Group 1 child 0 is consumed without any action.
			if (groupPosition == 1 && childPosition == 0) {
				return true;
			}
			// 根据组位置和子位置获取地点
			PortraitExpandableHistoryAdapter adapter = (PortraitExpandableHistoryAdapter) parent
					.getExpandableListAdapter();

			// The adapter's group object is cast to a list of SavedPlace, and childPosition
			// indexes into it.
			ArrayList<SavedPlace> savePlaces = (ArrayList<SavedPlace>) adapter
					.getGroup(groupPosition);

			SavedPlace place = savePlaces.get(childPosition);

			if (place != null) {
				mNavigator.sendToMapSetDest(RoutePoint.fromSavedPlace(place));
				return true;
			}

			return false;
		}

	}

	/**
	 * The start and end rows ignore the more button. A waypoint row stores its slot in
	 * pendingLineId and shows dialog 0 without arguments, so onCreateDialog keeps the slot set
	 * here.
	 */
	private class RowMoreClickListener implements android.view.View.OnClickListener
    {

        private Navigator mNavigator;
        private DestinationListener mListener;
        private int mIndex;

        public RowMoreClickListener(Navigator navigator, DestinationListener listener, int index)
        {
            mNavigator = navigator;
            mListener = listener;
            mIndex = index;
        }

        public void onClick(View v)
        {
            if(mListener != null)
                if(mIndex != 0 && mIndex != 6)
                {
                    mNavigator.pendingLineId = mIndex;
                    mNavigator.showDialog(0, null);
                }
        }

    }

	/**
	 * Passes the slot to DestinationListener, which calls removeWaypoint with it.
	 */
	private class RowDeleteClickListener implements OnClickListener {

		private Navigator mNavigator;

		private DestinationListener mListener;

		private int mIndex;

		public RowDeleteClickListener(Navigator mNavigator,
				DestinationListener mListener, int mIndex) {
			this.mNavigator = mNavigator;
			this.mListener = mListener;
			this.mIndex = mIndex;
		}

		public void onClick(View v) {
			if (mListener != null) {
				mListener.onClickDeleteButton(mIndex);
			}
		}

	}

	/**
	 * Passes the slot to DestinationListener, which opens a search to fill it.
	 */
	private class RowSearchClickListener implements OnClickListener {

		private Navigator mNavigator;

		private DestinationListener mListener;

		private int mIndex;

		public RowSearchClickListener(Navigator navigator,
				DestinationListener listener, int index) {
			mNavigator = navigator;
			mListener = listener;
			mIndex = index;
		}

		public void onClick(View v) {
			if (mListener != null) {
				mListener.onClickListEntry(mIndex);
			}
		}

	}

	/**
	 * The left button of the clear dialog clears the service route, nulls all seven slots, stores
	 * them, marks the store cleared, redraws and dismisses dialog 1. routeCount is kept, so the
	 * waypoint rows that were visible stay visible but empty.
	 */
	private class RouteDialogListener extends CustomDialog.ListenerAdapter {

		private Navigator mNavigator;

		public RouteDialogListener(Navigator mNavigator) {
			this.mNavigator = mNavigator;
		}

		@Override
		public void onListClick(View oview, int index) {

		}

		@Override
		public void onButtonClick(View view, int Btn, int index) {
			if (Btn == CustomDialog.BTN_LEFT) {
				mNavigator.clearRoute();
				for (int i = 0; i < 7; ++i) {
					mNavigator.routePoints[i] = null;
				}
				RouteStore.getInstance().setRoutePoints(mNavigator.routePoints);
				// The cleared mark stops the next initRouteData from putting the current location
				// back into the start slot.
				RouteStore.getInstance().setCleared(true);
				mNavigator.refreshRouteRows();
				mNavigator.dismissDialog(1);
			}
		}

		@Override
		public void onListItemClick(View view, int position) {

		}

		@Override
		public void onKeyCodeClick(View view, int code) {

		}

		@Override
		public void onTouch(View view) {

		}

	}

	/**
	 * The left button closes the unreachable-region dialog (id 3).
	 */
	private class RouteErrorDialogListener extends CustomDialog.ListenerAdapter {

		private Navigator mNavigator;

		public RouteErrorDialogListener(Navigator mNavigator) {
			this.mNavigator = mNavigator;
		}

		@Override
		public void onListClick(View oview, int index) {

		}

		@Override
		public void onButtonClick(View view, int Btn, int index) {
			if (Btn == CustomDialog.BTN_LEFT) {
				mNavigator.dismissDialog(3);
			}
		}

		@Override
		public void onListItemClick(View view, int position) {

		}

		@Override
		public void onKeyCodeClick(View view, int code) {

		}

		@Override
		public void onTouch(View view) {

		}

	}

	/**
	 * Switches to page 0 and recolours the tabs.
	 */
	private class TabLeftClickListener implements OnClickListener {

		private Navigator mNavigator;

		public TabLeftClickListener(Navigator mNavigator) {
			this.mNavigator = mNavigator;
		}

		public void onClick(View v) {
			mNavigator.viewPager.setCurrentItem(0);
			mNavigator.updateTabs(0);
		}

	}

	/**
	 * Switches to page 1 and recolours the tabs.
	 */
	private class TabRightClickListener implements OnClickListener {

		private Navigator mNavigator;

		public TabRightClickListener(Navigator mNavigator) {
			this.mNavigator = mNavigator;
		}

		public void onClick(View v) {
			mNavigator.viewPager.setCurrentItem(1);
			mNavigator.updateTabs(1);
		}

	}

	/**
	 * Keeps the tab colours in step when the user swipes between pages instead of tapping a tab.
	 */
	private class TabPageChangeListener implements OnPageChangeListener {

		private Navigator mNavigator;

		public TabPageChangeListener(Navigator mNavigator) {
			this.mNavigator = mNavigator;
		}

		@Override
		public void onPageSelected(int position) {
			mNavigator.updateTabs(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	/**
	 * Dismisses dialog 0, then fills pendingLineId from the chosen source: 0 search, 1 current
	 * location, 2 favorites, 3 history. These positions follow the order of the
	 * navigate_dialog_list entries that onCreateDialog loads.
	 */
	private class WaypointDialogListener extends CustomDialog.ListenerAdapter {

		private Navigator mNavigator;

		public WaypointDialogListener(Navigator mNavigator) {
			this.mNavigator = mNavigator;
		}

		@Override
		public void onListClick(View oview, int index) {

		}

		@Override
		public void onButtonClick(View view, int Btn, int index) {
		}

		@Override
		public void onListItemClick(View view, int position) {
			mNavigator.dismissDialog(0);
			if (mNavigator.pendingLineId != -1) {
				switch (position) {
				case 0:
					mNavigator.openSearchForWaypoint(mNavigator.pendingLineId);
					break;
				case 1:
					mNavigator.setCurrentLocation(mNavigator.pendingLineId);
					break;
				case 2:
					mNavigator.openFavorite(mNavigator.pendingLineId);
					break;
				case 3:
					mNavigator.openHistory(mNavigator.pendingLineId);
					break;
				}
			}
		}

		@Override
		public void onKeyCodeClick(View view, int code) {

		}

		@Override
		public void onTouch(View view) {

		}

	}

	/**
	 * Because it is registered, voice commands broadcast while this screen is up arrive here and
	 * are dropped.
	 */
	private class SpeechActionReceiver extends BroadcastReceiver {
		private Navigator mNavigator = null;

		public SpeechActionReceiver(Navigator which) {
			mNavigator = which;
		}

		public void onReceive(Context context, final Intent intent) {
			// 语音命令在此页面不做处理
		}
	}

	/**
	 * Inflates the route page, registers the route observer, loads the points from RouteStore and
	 * decides routeCount. routeCount becomes the larger of the stored count and the number of
	 * filled slots, plus one when shouldAddWaypoint is set, then is clamped to between 2 and 7.
	 * Example: stored count 3, four filled slots and the add flag set give 4 + 1 = 5 visible rows.
	 */
	private void initRouteData() {
		routeView = View.inflate(this, R.layout.navigator_rt_set, null);

		naviController = NaviServiceHelper.getInstance().getNaviBinder();

		naviCallback = new NaviCallback(this);
		naviController.addObserver(naviCallback);

		destinationListener = new DestinationListener(this);

		routePoints = RouteStore.getInstance().getRoutePoints();
		// Nothing is filled in when the user cleared the route or a start already exists;
		// otherwise the car's current position becomes the start.
		if (RouteStore.getInstance().isCleared() || routePoints[0] != null) {

		} else {
			GCarInfo[] carInfo = new GCarInfo[1];
			if (naviController.getCarInfo(carInfo) == GStatus.GD_ERR_OK) {
			GCoord gcoord = carInfo[0].Coord;
			String szName = carInfo[0].szRoadName;
			int lAdcode = naviController.getAdminCode(gcoord);
			int lCityCenterDistance = CarInfoProvider.getInstance().getCityCenterDistance(gcoord);
			RoutePoint routePoint = new RoutePoint();
			routePoint.Coord = gcoord;
			routePoint.szName = Tool.getString(getApplicationContext(),
					R.string.nowLocation);
			routePoint.lAdminCode = lAdcode;
			routePoint.lDistance = lCityCenterDistance;
			routePoints[0] = routePoint;
			}

		}
		routeCount = RouteStore.getInstance().getShowCount();
		if (routePoints == null || routePoints.length == 0) {

		} else {
			int index = 0;
			// The count covers all seven slots, start and end included.
			for (int i = 0; i <= 6; ++i) {
				if (routePoints[i] != null) {
					++index;
				}
			}

			if (routeCount < index) {
				routeCount = index;
			}
			if (shouldAddWaypoint) {
				++routeCount;
			}
			shouldAddWaypoint = false;
		}

		// 默认情况下显示起点与终点
		if (routeCount < 2) {
			routeCount = 2;
		}

		// 最多显示7个选择框
		if (routeCount > 7) {
			routeCount = 7;
			Tool.getTool().showToast(
					Tool.getString(getApplicationContext(),
							R.string.waypointtoomany));
		}
		// bindRouteViews must come first, since refreshRouteRows uses the row fields it assigns.
		bindRouteViews();
		refreshRouteRows();
	}

	/**
	 * Saves the flags, records rowIndex as the slot the pick will fill, clears the previous
	 * favorite selection, pushes Favorite as the return target, starts it with target 1 and this
	 * class as backname, then finishes.
	 */
	final void openFavorite(int rowIndex) {
		saveState();
		RouteStore.getInstance().setEditIndex(rowIndex);
		SearchStateHolder.getInstance().setSelectedFavorite(null);
		ActivityStack.getInstance().push(Favorite.class.getName());
		Intent intent = new Intent(this, Favorite.class);
		Bundle bundle = new Bundle();
		bundle.putInt("target", 1);
		bundle.putString("backname", Navigator.class.getName());
		intent.putExtra("bundle", bundle);
		startActivity(intent);
		finish();

	}

	/**
	 * The flags are kept in the SearchStateHolder singleton so they outlive this finished
	 * activity. onCreate reads them after the intent extras, so saved values win. viewPager must
	 * already exist, so this can only run after initViews.
	 */
	final void saveState() {
		Bundle bundle = new Bundle();
		bundle.putInt("mCurrentItem", viewPager.getCurrentItem());
		bundle.putBoolean("isBtnVoiceEnable", voiceEnabled);
		bundle.putBoolean("hideSetDestView", hideSetDestView);
		bundle.putBoolean("shouldAddWayPoint", shouldAddWaypoint);
		SearchStateHolder.getInstance().setNavigatorState(bundle);
	}

	/**
	 * Same sequence as openFavorite, but it clears the previous history selection and opens
	 * History.
	 */
	final void openHistory(int rowIndex) {
		saveState();
		RouteStore.getInstance().setEditIndex(rowIndex);
		SearchStateHolder.getInstance().setSelectedHistory(null);
		ActivityStack.getInstance().push(History.class.getName());
		Intent intent = new Intent(this, History.class);
		Bundle bundle = new Bundle();
		bundle.putInt("target", 1);
		bundle.putString("backname", Navigator.class.getName());
		intent.putExtra("bundle", bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * Wires all seven rows and the two action buttons using the current skin. The indexes 0 to 6
	 * passed here are the routePoints slots that every other method uses.
	 */
	private void bindRouteViews() {
		startRow = waypointRow(R.id.start, "ic_textfield_route_start", R.string.start, "ic_btn_exchange", 0, destinationListener);
		waypointARow = waypointRow(R.id.waypointA, "ic_textfield_route_waypoint_a", R.string.waypoint, "ic_btn_waypoint_del", 1, destinationListener);
		waypointBRow = waypointRow(R.id.waypointB, "ic_textfield_route_waypoint_b", R.string.waypoint, "ic_btn_waypoint_del", 2, destinationListener);
		waypointCRow = waypointRow(R.id.waypointC, "ic_textfield_route_waypoint_c", R.string.waypoint, "ic_btn_waypoint_del", 3, destinationListener);
		waypointDRow = waypointRow(R.id.waypointD, "ic_textfield_route_waypoint_d", R.string.waypoint, "ic_btn_waypoint_del", 4, destinationListener);
		waypointERow = waypointRow(R.id.waypointE, "ic_textfield_route_waypoint_e", R.string.waypoint, "ic_btn_waypoint_del", 5, destinationListener);
		endRow = waypointRow(R.id.end, "ic_textfield_route_end", R.string.end, "ic_btn_waypoint_add", 6, destinationListener);
		Button deleteButton = (Button) routeView
				.findViewById(R.id.deleteButton);
		deleteButton.setOnClickListener(this);
		deleteButton.setBackgroundDrawable(skinManager.getDrawable("button_background"));
		deleteButton.setTextColor(skinManager.getColorStateList("routes_set_delete_textcolor"));
		deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("routes_set_delete_textsize"));
		Button calculateButton = (Button) routeView
				.findViewById(R.id.calculateButton);
		calculateButton.setOnClickListener(this);
		calculateButton.setBackgroundDrawable(skinManager.getDrawable("button_background_blue"));
		calculateButton.setTextColor(skinManager.getColorStateList("routes_set_calroute_textcolor"));
		calculateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("routes_set_calroute_textsize"));
	}

	/**
	 * Search for a waypoint slot: search style 40, this class name passed back, and rowIndex
	 * recorded as the edit index. The scope is the map centre's admin code rather than the car's,
	 * rounded the same way as in openSearch.
	 */
	final void openSearchForWaypoint(int rowIndex) {
		saveState();
		RouteStore.getInstance().setEditIndex(rowIndex);
		
		int adminCode = naviController.getMapCenterAdminCode();
		adminCode = adminCode / 100 * 100;
		AdCodeResolver adCodeResolver = AdCodeResolver.getInstance();
		if (adCodeResolver.isMunicipality(adminCode)) {
			adminCode = adminCode / 10000 * 10000;
		}

		ActivityStack.getInstance().push(SearchActivity.class.getName());
		SearchStateHolder.getInstance().setSearchBundle((Bundle) null);

		Intent intent = new Intent(this, SearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("searchType", 0);
		bundle.putInt("admincode", adminCode);
		bundle.putInt("mSearchStyle", 40);
		bundle.putString("name", Navigator.class.getName());
		intent.putExtra("bundle", bundle);
		startActivity(intent);
		finish();

	}

	/**
	 * Hides every waypoint row and clears every text, then shows waypoint rows according to
	 * routeCount and refills the text of every filled slot. Example: routeCount 4 shows start, A,
	 * B and end. A filled slot whose row is hidden still has its text written.
	 */
	final void refreshRouteRows() {
		startRow.setVisibility(View.VISIBLE);
		endRow.setVisibility(View.VISIBLE);
		waypointARow.setVisibility(View.GONE);
		waypointBRow.setVisibility(View.GONE);
		waypointCRow.setVisibility(View.GONE);
		waypointDRow.setVisibility(View.GONE);
		waypointERow.setVisibility(View.GONE);
		setRouteText(R.id.start, (String) null);
		setRouteText(R.id.waypointA, (String) null);
		setRouteText(R.id.waypointB, (String) null);
		setRouteText(R.id.waypointC, (String) null);
		setRouteText(R.id.waypointD, (String) null);
		setRouteText(R.id.waypointE, (String) null);
		setRouteText(R.id.end, (String) null);
		// The add button is enabled again before the count is checked, so it ends up disabled only
		// when routeCount is 7.
		endRow.findViewById(R.id.routeLineReplaceImg).setEnabled(true);
		if (routeCount >= 3) {
			waypointARow.setVisibility(View.VISIBLE);
			if (routeCount >= 4) {
				waypointBRow.setVisibility(View.VISIBLE);
				if (routeCount >= 5) {
					waypointCRow.setVisibility(View.VISIBLE);
					if (routeCount >= 6) {
						waypointDRow.setVisibility(View.VISIBLE);
						if (routeCount == 7) {
							waypointERow.setVisibility(View.VISIBLE);
							endRow.findViewById(R.id.routeLineReplaceImg)
									.setEnabled(false);
						}
					}
				}
			}
		}
		if (routePoints != null) {
			if (routePoints[0] != null) {
				String szName = ((RoutePoint) routePoints[0]).szName;
				setRouteText(R.id.start, szName);
			}
			if (routePoints[1] != null) {
				String szName = ((RoutePoint) routePoints[1]).szName;
				setRouteText(R.id.waypointA, szName);
			}
			if (routePoints[2] != null) {
				String szName = ((RoutePoint) routePoints[2]).szName;
				setRouteText(R.id.waypointB, szName);
			}
			if (routePoints[3] != null) {
				String szName = ((RoutePoint) routePoints[3]).szName;
				setRouteText(R.id.waypointC, szName);
			}
			if (routePoints[4] != null) {
				String szName = ((RoutePoint) routePoints[4]).szName;
				setRouteText(R.id.waypointD, szName);
			}
			if (routePoints[5] != null) {
				String szName = ((RoutePoint) routePoints[5]).szName;
				setRouteText(R.id.waypointE, szName);
			}
			if (routePoints[6] != null) {
				String szName = ((RoutePoint) routePoints[6]).szName;
				setRouteText(R.id.end, szName);
			}

		}

	}

	/**
	 * Slot 0 swaps start and end through copies and leaves routeCount alone. Slots 1 to 5 clear
	 * the slot, move later waypoints up and remove one row, never going below 2. Slot 6 reveals
	 * the next hidden waypoint row directly, without calling refreshRouteRows, and increments
	 * routeCount.
	 */
	final void removeWaypoint(int rowIndex) {
		switch (rowIndex) {
		case 0: {
			// 交换起点与终点
			RoutePoint routePoint = (routePoints[6] != null) ? (routePoints[6])
					.copy() : null;
			// The end is copied into a local before slot 6 is overwritten with the start, so
			// neither value is lost in the swap.
			if (routePoints[0] == null) {
				routePoints[6] = null;
				setRouteText(R.id.end, (String) null);
			} else {
				routePoints[6] = (RoutePoint) routePoints[0].copy();
				setRouteText(R.id.end, ((RoutePoint) routePoints[6]).szName);
			}
			if (routePoint == null) {
				routePoints[0] = null;
				setRouteText(R.id.start, (String) null);
			} else {
				routePoints[0] = (RoutePoint) routePoint.copy();
				setRouteText(R.id.start, ((RoutePoint) routePoints[0]).szName);
			}
		}
			break;

		case 1:
			routePoints[1] = null;
			setRouteText(R.id.waypointA, (String) null);
			shiftWaypoints(1);
			// Guards the two-row minimum.
			if (routeCount > 2) {
				--routeCount;
			}
			refreshRouteRows();
			break;

		case 2:
			routePoints[2] = null;
			setRouteText(R.id.waypointB, (String) null);
			shiftWaypoints(2);
			if (routeCount > 2) {
				--routeCount;
			}
			refreshRouteRows();
			break;

		case 3:
			routePoints[3] = null;
			setRouteText(R.id.waypointC, (String) null);
			shiftWaypoints(3);
			if (routeCount > 2) {
				--routeCount;
			}
			refreshRouteRows();
			break;

		case 4:
			routePoints[4] = null;
			setRouteText(R.id.waypointD, (String) null);
			shiftWaypoints(4);
			if (routeCount > 2) {
				--routeCount;
			}
			refreshRouteRows();
			break;

		case 5:
			routePoints[5] = null;
			setRouteText(R.id.waypointE, (String) null);
			shiftWaypoints(5);
			if (routeCount > 2) {
				--routeCount;
			}
			refreshRouteRows();
			break;

		case 6:
			endRow.findViewById(R.id.routeLineReplaceImg).setEnabled(true);

			// A count of 1 is raised to 2 so the switch below reveals waypoint row A.
			if (routeCount == 1) {
				++routeCount;
			}

			switch (routeCount) {
			case 2:
				waypointARow.setVisibility(View.VISIBLE);
				++routeCount;
				return;

			case 3:
				waypointBRow.setVisibility(View.VISIBLE);
				++routeCount;
				return;

			case 4:
				waypointCRow.setVisibility(View.VISIBLE);
				++routeCount;
				return;

			case 5:
				waypointDRow.setVisibility(View.VISIBLE);
				++routeCount;
				return;

			// The last waypoint row makes the count 7, so the add button is disabled here,
			// matching refreshRouteRows.
			case 6:
				waypointERow.setVisibility(View.VISIBLE);
				endRow.findViewById(R.id.routeLineReplaceImg).setEnabled(false);
				++routeCount;
				return;

			// All five waypoint rows are already shown; a toast is the only effect.
			case 7:
				Tool.getTool().showToast("途经点已经满啦!");
				return;

			default:
				Tool.getTool().showToast("mShowNum 取值出错, mShowNum = " + routeCount);
			}

			break;
		}

	}

	/**
	 * With an active route on the service, the user confirms through dialog 1 and
	 * RouteDialogListener does the clearing. Otherwise the route is cleared at once with a fresh
	 * seven-slot array, which is stored and marked cleared.
	 */
	private void clearRouteWithConfirm() {
		if (naviController.hasRoute()) {
			showDialog(1);
		} else {
			clearRoute();
			RoutePoint[] routePoint = new RoutePoint[7];
			RouteStore.getInstance().setRoutePoints(routePoint);
			routePoints = routePoint;
			RouteStore routeStore = RouteStore.getInstance();
			routeStore.setCleared(true);
			refreshRouteRows();
		}
	}

	/**
	 * Closes the gap at startIndex by moving later waypoints up one slot, through slot 5; slots 0
	 * and 6 are never touched. Example: waypoints in 1, 2 and 3 with startIndex 1 give slot 1 a
	 * copy of the old 2, slot 2 a copy of the old 3, and leave slot 3 null.
	 */
	private void shiftWaypoints(int startIndex) {
		if (startIndex > 0 && startIndex < 7) {
			if (routePoints == null) return;
			if (routePoints.length <= 2) return;

			// 途经点已经到最后了。
			if (startIndex == 5) {
				// Slot 5 has no later waypoint to move up.
				routePoints[startIndex] = null;
			} else {
				routePoints[startIndex] = null;
				for (int i = startIndex; i < 5; ++i) {
					if (routePoints[i + 1] == null) {
						routePoints[i] = null;
					} else {
						routePoints[i] = (RoutePoint) routePoints[i + 1].copy();
						routePoints[i + 1] = null;
					}
				}
			}
		}
	}

	/**
	 * Only with an existing route: stops guidance, clears the service's route points and redraws
	 * the map. The map status is reset to 0, tagged deleteRoute, in either case.
	 */
	final void clearRoute() {

		if (naviController.hasRoute()) {
			naviController.stopGuide();

			naviController.clearRoutePoints();
			naviController.refreshMap(true);
		}

		MapStatusManage.getManage().setMapStatus(0,
				"deleteRoute");
	}

	/**
	 * Checks that a start and an end are set, then clears the service's points and sets the start,
	 * the end and each filled waypoint from 1 to 5 in that order, stopping at the first rejection.
	 * A rejected start or end is emptied, stored, redrawn, and any route cleared. When every point
	 * is accepted, the progress dialog is shown and calculation starts, with the outcome reported
	 * through handleRouteResult.
	 */
	private void calculateRoute() {
		if (routePoints == null || routePoints.length == 0) {
			Tool.getTool().showToast("请设置起点和终点!");
		} else if (routePoints[0] == null) {
			Tool tool = Tool.getTool();
			tool.showToast(Tool.getString(getApplicationContext(),
					R.string.putStartPoint));
		} else if (routePoints[6] == null) {
			Tool tool = Tool.getTool();
			tool.showToast(Tool.getString(getApplicationContext(),
					R.string.putEndPoint));
		} else {
			naviController.clearRoutePoints();

			GStatus status = GStatus.GD_ERR_OK;
			RoutePoint startPoint = null;
			startPoint = (RoutePoint) routePoints[0].copy();

			status = naviController.setStartPoint(startPoint);

			Tool tool = null;
			if (status != GStatus.GD_ERR_OK) {
				tool = Tool.getTool();
				tool.showToast(Tool
						.getString(getApplicationContext(),
								R.string.calculaterouteerrorstartpoint));
				routePoints[0] = null;
				RouteStore.getInstance().setRoutePoints(routePoints);
				refreshRouteRows();
				clearRoute();
			} else {
				RoutePoint endPoint = null;
				endPoint = (RoutePoint) routePoints[6].copy();
				status = naviController.setEndPoint(endPoint);

				tool = null;
				if (status != GStatus.GD_ERR_OK) {
					tool = Tool.getTool();
					tool.showToast(Tool
							.getString(getApplicationContext(),
									R.string.calculaterouteerrorendpoint));
					routePoints[6] = null;
					RouteStore.getInstance().setRoutePoints(routePoints);
					refreshRouteRows();
					clearRoute();
				} else {
					SavedPlace savedPlace = SavedPlace.fromRoutePoint(endPoint);
					// The end is written to the current user's history as soon as it is accepted,
					// before any waypoint is tried.
					naviController.addHistory(savedPlace, NaviApplication.userid);

					boolean addSuccess = true;
					if (routePoints[1] != null) {
						addSuccess = addWaypoint(routePoints[1], 1);
					}
					if (addSuccess && routePoints[2] != null) {
						addSuccess = addWaypoint(routePoints[2], 2);
					}
					if (addSuccess && routePoints[3] != null) {
						addSuccess = addWaypoint(routePoints[3], 3);
					}
					if (addSuccess && routePoints[4] != null) {
						addSuccess = addWaypoint(routePoints[4], 4);
					}
					if (addSuccess && routePoints[5] != null) {
						addSuccess = addWaypoint(routePoints[5], 5);
					}

					if (addSuccess) {
						// Dialog 2 stays up until handleRouteResult dismisses it.
						showDialog(2);
						naviController.startRouteCalculation(false);

						ThridPartyStastics.onEvent("Set_Destination_NaviPage_Calculate");
						ThridPartyStastics.onEvent("Set_Waypoint_AddWaypoint_Calculate");
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deleteButton:
			// 清除路线上的所有点
			clearRouteWithConfirm();
			break;
		case R.id.calculateButton:
			// 计算路线
			calculateRoute();
			break;
		}
	}

	/**
	 * Returns early when isNeedFinishAndReboot reports true, before any view is built; onDestroy
	 * makes the same check. Intent extras are read first and saved state overrides them. A hidden
	 * destination page forces the route tab. updateSkins runs last because it uses views built in
	 * initViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot() == true) {
			return;
		}

		ThridPartyStastics.onEvent("Set_Destination_NaviPage");

		setContentView(R.layout.navigator);

		Bundle intentBundle = this.getIntent().getExtras();
		if (intentBundle != null) {
			currentTab = intentBundle.getInt("current_show_item");
			hideSetDestView = intentBundle.getBoolean("hide_setdest_view");
			shouldAddWaypoint = intentBundle.getBoolean("should_add_waypoint");
		}

		// Saved navigator state takes precedence over the intent extras read above.
		Bundle savedBundle = SearchStateHolder.getInstance().getNavigatorState();
		if (savedBundle != null) {
			currentTab = savedBundle.getInt("mCurrentItem");
			voiceEnabled = savedBundle.getBoolean("isBtnVoiceEnable");
			shouldAddWaypoint = savedBundle.getBoolean("shouldAddWayPoint");
			hideSetDestView = savedBundle.getBoolean("hideSetDestView");
		}

		((GDTitle) findViewById(R.id.navigatorTitle)).setText(R.string.setway);

		if (hideSetDestView) {
			currentTab = 1;
		}

		skinManager = SkinManager.getInstance();

		initViews();

		speechReceiver = new SpeechActionReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter
				.addAction("com.plugin.installapk.speechcommand.sendaction");
		registerReceiver(speechReceiver, filter);

		updateSkins();
	}

	/**
	 * Managed dialogs are created once per id and then reused: 0 is the waypoint source list, 1
	 * the clear confirmation, 2 the progress dialog and 3 the unreachable-region error. Dialog 3
	 * is built here with an empty placeholder, and onPrepareDialog puts in the real text each time
	 * it is shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		Dialog dialog = null;
		switch (id) {
		case 0:

			if (args != null) {
				// When the dialog is shown through RowMoreClickListener, args is null and the
				// pendingLineId set there is kept.
				pendingLineId = args.getInt("linrId", 0);
			}

			listDialog = new CustomDialog(this,
				1, new WaypointDialogListener(
								this));
			listDialog.setListViewType(1);
			listDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.setwaypoint));
			listDialog.setListViewContent(getResources().getStringArray(
					R.array.navigate_dialog_list));
			listDialog.setButtonVisibility(false);
			dialog = listDialog;
			break;

		case 1:

			CustomDialog alert = new CustomDialog(this,
					0, new RouteDialogListener(
							this));
			alert.setTitleName(Tool.getString(
					getApplicationContext(), R.string.cleartitile));
			alert.setTextContent(Tool.getString(
					getApplicationContext(), R.string.promptclearroute));
			alert.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.sure));
			alert.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.cancle));
			alert.setCancelable(false);
			dialog = alert;
			break;

		case 2:

			progressDialog = new CustomDialog(this,
					2, null);
			progressDialog.setTitleVisibility(false);
			progressDialog.setButtonVisibility(false);
			progressDialog.setProgressBarContent(Tool
					.getString(getApplicationContext(), R.string.waiting));
			// The progress dialog cannot be cancelled, so only handleRouteResult closes it.
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;

		case 3:

			routeErrorDialog = new CustomDialog(this,
					0, new RouteErrorDialogListener(
							this));
			routeErrorDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.nohub));
			routeErrorDialog
					.setTextContent(Html
							.fromHtml(getString(R.string.inuanbleerrorprompt,
									"<font color='red'></font>")));
			routeErrorDialog.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.sure));
			routeErrorDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.cancle));
			routeErrorDialog.setCancelable(true);
			dialog = routeErrorDialog;
			break;

		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}

		return dialog;
	}

	/**
	 * Stores routeCount and routePoints in RouteStore so the next instance's initRouteData
	 * restores them, and removes the observer so route results stop reaching this finished
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isNeedFinishAndReboot() == true) {
			return;
		}

		// 取消注册接收语音的广播
		if (speechReceiver != null) {
			unregisterReceiver(speechReceiver);
		}

		RouteStore.getInstance().setShowCount(routeCount);
		RouteStore.getInstance().setRoutePoints(routePoints);

		if (naviCallback != null && naviController != null) {
			naviController.removeObserver(naviCallback);
		}
		
	}

	/**
	 * Back is handled only once. It replaces routePoints with an empty array, which onDestroy then
	 * stores in RouteStore, pops the class to return to from ActivityStack, starts that class by
	 * name and finishes. An empty popped name shows a toast and still finishes. Later back presses
	 * and other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && returningToMap == false) {
			returningToMap = true;
			try {
				routePoints = new RoutePoint[7];

				String className = (String) ActivityStack.getInstance().pop();

				if (className == null || className.length() == 0) {
					Toast toast = Toast.makeText(this,
							"从返回栈中取出空类名", Toast.LENGTH_LONG);

					toast.show();
				} else {
					ThridPartyStastics.onEvent("Navi_Return_To_Map_View");

					startActivity(new Intent(this, Class
							.forName(className)));
				}

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rebuilds the error text each time dialog 3 is shown. For each admin code in the error list,
	 * bounded by both nNumberOfList and the array length, it looks up a name with argument 2,
	 * falls back to argument 1 when that is null or blank, and joins the names with commas. One
	 * name uses the single prompt; two names X and Y give "X,Y" with count 2 in the counted
	 * prompt.
	 */
	@Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {

        switch (id) {

        case 3:

        	String admincode = "";
			int count = 0;
			GRouteErrorInfo errorInfo = null;
			StringBuffer stringBuffer = new StringBuffer();
			errorInfo = naviController.getRouteErrorInfo();
			if (errorInfo != null && errorInfo.nNumberOfList > 0) {
				count = Math.min(errorInfo.nNumberOfList, errorInfo.pAdminCodeList.length);
				for (int i = 0; i < count; ++i) {
					admincode = AdCodeResolver.getInstance().getAdminName(errorInfo.pAdminCodeList[i], 2);
					if (admincode == null || admincode.trim().equals("")) {
						admincode = AdCodeResolver.getInstance().getAdminName(errorInfo.pAdminCodeList[i], 1);
					} 
					stringBuffer.append(",").append(admincode);
				}
            }
			String str = stringBuffer.toString();
			// Each name is appended with a leading comma, so only the first one needs to be
			// stripped.
			if (str.startsWith(",")) {
				str = str.substring(",".length(), str.length());
			}
			String tip = "";
			tip = getString(R.string.inuanbleerrorprompt,
					"<font color='red'></font>");
			// A count of 0 keeps the empty placeholder prompt set above.
			if (count == 1) {
				tip = getString(R.string.inuanbleerrorprompt,
						"<font color='red'>" + str + "</font>");
			} else if (count > 1) {
				tip = getString(R.string.inuanbleerrorpromptcount,
						"<font color='red'>" + str + "</font>",
						"<font color='red'>" + count + "</font>");
			}
			routeErrorDialog.setTextContent(Html.fromHtml(tip));
			break;

		default:
			break;
		}
	}

	/**
	 * Saves the flags on a configuration change and returns null, so nothing is retained through
	 * this path.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		saveState();
		return null;
	}

	/**
	 * The flags also go to SearchStateHolder, because onCreate reads them from there rather than
	 * from the saved-instance bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		saveState();
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reapplies skin colours, drawables and sizes to the title, tabs, destination page, history
	 * list and route page. It relies on the views initViews built. Running bindRouteViews again
	 * rewires and reskins every route row.
	 */
	@Override
	protected void updateSkins() {
		super.updateSkins();
		((GDTitle)findViewById(R.id.navigatorTitle)).updateSkins();
		
		View root = getContentView();
		root.setBackgroundColor(skinManager.getColor("general_back_color"));
		
		{
			tabLeftButton.setBackgroundDrawable(skinManager.getDrawable("tab_button_background"));
			tabRightButton.setBackgroundDrawable(skinManager.getDrawable("tab_button_background"));
			tabLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("viewpager_textsize"));
			tabRightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("viewpager_textsize"));
		}
		
		{
			gridAdapter.notifyDataSetChanged();
		}
		
		{
			setDestView.setBackgroundColor(skinManager.getColor("general_back_color"));
			// Looked up again here instead of using the field, which initDestinationViews sets
			// only when the voice plugin exists.
			voiceLayout = setDestView.findViewById(R.id.voice_layout);
			voiceLayout.setBackgroundDrawable(skinManager.getDrawable("button_background_voice"));
			searchLayout = setDestView.findViewById(R.id.et_layout);
			searchLayout.setBackgroundDrawable(skinManager.getDrawable("button_background_search"));
			// 未安装语音插件时没有语音按钮
			if (voiceButton != null) {
				voiceButton.setImageDrawable(skinManager.getDrawable("ic_btn_search_speak"));
			}
			searchButton.setImageDrawable(skinManager.getDrawable("ic_btn_search"));
		}
		
		// This branch must follow the orientation used at creation, since each side uses the
		// adapter and footer created for that orientation. The footers are touched only when
		// history is non-empty, the same condition under which they were created.
		if (Tool.getTool().getCurrentOrient() == Configuration.ORIENTATION_LANDSCAPE) {
			if (historyList != null && historyList.size() != 0) {
				TextView view = (TextView) favoriteFooterView.findViewById(R.id.footerTextView);
				view.setTextColor(skinManager.getColorStateList("listview_footer_textview_textcolor"));
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("listview_footer_textview_textsize"));
				view.setBackgroundDrawable(skinManager.getDrawable("list_item_background"));
				expandableAdapter.notifyDataSetChanged();
				
				// 最近访问的标题栏
				TextView textView = (TextView) setDestView
						.findViewById(R.id.navigator_header_tip);
				textView.setBackgroundDrawable(skinManager.getDrawable("general_list_backgrounud_top"));
				textView.setTextColor(skinManager.getColorStateList("navigator_history_head_tip_textcolor"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("textSizeMedium"));
				routeList.setBackgroundDrawable(skinManager.getDrawable("general_list_backgrounud_bottom"));
			}
		} else {
			if (historyList != null && historyList.size() != 0) {
				favoriteFooterViewPortrait.setBackgroundDrawable(skinManager.getDrawable("general_list_backgrounud_bottom"));
				TextView view = (TextView) favoriteFooterViewPortrait.findViewById(R.id.footerTextView);
				view.setTextColor(skinManager.getColorStateList("listview_footer_textview_textcolor"));
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("listview_footer_textview_textsize"));
				view.setBackgroundDrawable(skinManager.getDrawable("list_item_background"));
				expandableAdapterPortrait.notifyDataSetChanged();
			}
		}

		// 路线设置相关
		{
			routeView.setBackgroundColor(skinManager.getColor("general_back_color"));
			bindRouteViews();
		}
		
		{
			// The tab colours are reapplied from the new skin for the tab last recorded in
			// currentTab.
			updateTabs(currentTab);
			searchEdit.setBackgroundDrawable(skinManager.getDrawable("edittext_background"));
			searchEdit.setTextColor(skinManager.getColorStateList("edittext_text"));
			searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("edittext_text_size"));
			routeList.setDivider(skinManager.getDrawable("listview_line_color"));
			routeList.setChildDivider(skinManager.getDrawable("listview_line_color"));
			routeList.setDividerHeight(1);
		}
	}

}
