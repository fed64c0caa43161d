/*
 * Drives a route-editing page of up to seven points: a start, up to five waypoints and an end,
 * held in routePoints at indices 0, 1..5 and 6, with slotCount giving the number of visible rows.
 * SlotAdapter maps list rows onto those indices; clicks, drags and dialogs change the array and
 * then refresh visibility, list height and the plan button. Picking a point sends the user to
 * another page after saveState writes the page flags to PageStateManager and the target slot goes
 * to ControlsCleaner. onDestroy stores the points and slotCount in ControlsCleaner, and onCreate
 * then setupPage read them back. Planning passes the whole array to RouteManager.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.controls.ControlsCleaner;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.RouteResultAdapter;
import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.routecache.RouteRecord;
import com.autonavi.xmgd.routecache.RouteRecordManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;
import com.autonavi.xmgd.view.ListViewInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for the plan button and the add button. The nested static classes each
 * hold this activity and reach its package-private fields and methods directly.
 */
public class NavigatorEx extends GDActivity implements View.OnClickListener {

	/**
	 * Dialog ids for showDialog and removeDialog; onCreateDialog builds the content by id. Callers
	 * remove a dialog before showing it, so content taken from current state (slot, record) is
	 * rebuilt every time.
	 */
	private static final int DIALOG_CONFIRM_VOICE_ID = 10;
	private static final int DIALOG_CLEAR_MID_POINTS = 4;
	private static final int DIALOG_CLEAR_ALL_POINTS = 5;
	private static final int DIALOG_RESULT_DELETE = 6;
	private static final int DIALOG_HISTORY_REDO_OR_DELETE = 7;

	private static final String TAG = "autonavi.xy";
	/**
	 * Only saved into and restored from the layer-state bundle here.
	 */
	private boolean voiceButtonEnabled = true;
	/**
	 * Route point index the open dialog acts on (0 start, 1..5 waypoints, 6 end). Set from the
	 * "linrId" dialog argument or by a row's clear button, and read by ListDialogListener and
	 * ClearSlotsDialogListener.
	 */
	int linkId = -1;
	private ArrayList<PlaceItem> destinations = null;

	/* 当前显示的栏目数，其实与下面隐藏与显示View的数目应该是相对应的。 */
	int slotCount = 2;
	/**
	 * Reorderable list of point rows; its drop listener and item click listener are attached in
	 * initListViews.
	 */
	ListViewInterceptor interceptList;
	SlotAdapter interceptAdapter;
	private RelativeLayout topLayout;
	private TextView planButton;
	private ImageView addButton;
	/**
	 * Fixed seven entries: 0 is the start, 6 the end, 1..5 the waypoints in order; unset entries
	 * are null. setupPage replaces this array with the one held by ControlsCleaner.
	 */
	public PoiInfo[] routePoints = new PoiInfo[7];
	/**
	 * slot1View..slot5View are shown one per waypoint row by updateSlotVisibility, so the number
	 * visible is slotCount minus 2.
	 */
	private View slot1View;
	private View slot2View;

	private View slot3View;
	private View slot4View;

	private View slot5View;

	/**
	 * Inflated in setupPage and added as the header of resultList; holds the top layout, plan
	 * button, point list, add button and grid.
	 */
	private View contentView;

	/**
	 * One-shot request for an extra empty waypoint row: setupPage adds one row when true and then
	 * clears it.
	 */
	private boolean shouldAddWayPoint = false;
	private boolean hideSetDestView = false;

	View footerView;
	/**
	 * 是否正在退出
	 */
	private boolean exiting = false;
	/**
	 * History route list. Because contentView is its header, click positions must be reduced by
	 * the header count before indexing resultAdapter.
	 */
	ListView resultList;
	CustomDialog customDialog;

	private GridAdapter gridAdapter;
	private GridView gridView;

	/**
	 * Builds each dialog once per show, because callers call removeDialog first; the returned
	 * dialog is what showDialog displays.
	 */
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog customdialog;
		CustomDialog cusD;
		switch (id) {
		case DIALOG_CONFIRM_VOICE_ID:
			if (args != null) {
				// The "linrId" key carries the target point index; a missing key yields 0, the
				// start.
				linkId = args.getInt("linrId", 0);
			}
			customDialog = new CustomDialog(this, 1,
					new ListDialogListener(this));
			// The order of the option array must match cases 0..4 in ListDialogListener: current
			// location, search, favorite, history, map pick.
			customDialog.setListViewType(1);
			customDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.navigatorex_slot_dialog_title));
			customDialog.setListViewContent(getResources().getStringArray(
					R.array.navigatorex_slot_options));
			customDialog.setButtonVisibility(false);
			customdialog = customDialog;
			break;
		/* 清除经过点的确认Dialog */
		case DIALOG_CLEAR_MID_POINTS:
			// Confirmation for clearing the point at linkId; the sure button runs
			// ClearSlotsDialogListener.
			cusD = new CustomDialog(this,0,new ClearSlotsDialogListener (this));
			cusD.setTitleVisibility(false);
			cusD
			.setTextContent(Tool.getString(getApplicationContext(), R.string.navigatorex_clear_slot_message));
			cusD.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
			cusD.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.dialog_btn_exit));
			cusD.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.exit_dialog_btn_cancel));
			customdialog = cusD;
			break;
		/* 清除所有点的 确认Dialog */
		case DIALOG_CLEAR_ALL_POINTS:
			// Confirmation for clearing every point; the sure button runs ClearAllDialogListener.
			cusD = new CustomDialog(this,0,new ClearAllDialogListener (this));
			cusD.setTitleVisibility(false);
			cusD
			.setTextContent(Tool.getString(getApplicationContext(), R.string.navigatorex_clear_all_message));
			cusD.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
			cusD.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.dialog_btn_exit));
			cusD.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.exit_dialog_btn_cancel));
			customdialog = cusD;
			break;
		case DIALOG_RESULT_DELETE:
			customdialog = new CustomDialog(this, 0,
					new DeleteDestDialogListener(this));

			((CustomDialog) customdialog).setTitleVisibility(false);
			((CustomDialog) customdialog).setSignBtnDouble(false);

			((CustomDialog) customdialog).setTextContent(destinations.get(
					selectedDestItem).szName);

			((CustomDialog) customdialog)
					.setTextContentGravity(Gravity.CENTER_HORIZONTAL);

			((CustomDialog) customdialog).setBtnMidText(Tool.getString(
					getApplicationContext(), R.string.dialog_btn_close));

			// Cancelling by back or outside touch runs the same close logic as the close button.
			customdialog.setOnCancelListener(new DestDialogCancelListener(this));
			break;
		case DIALOG_HISTORY_REDO_OR_DELETE:
			customdialog = new CustomDialog(this, 0,
					new DeleteHistoryDialogListener(this));

			((CustomDialog) customdialog).setTitleVisibility(false);
			((CustomDialog) customdialog).setSignBtnDouble(false);

			/* 得到需要显示的结果 */
			ArrayList<RouteRecord> records = RouteRecordManager
					.getInstance().getRoutes();
			// selectedHistoryItem is set by ResultItemLongClickListener just before this dialog is
			// shown.
			RouteRecord record = records.get(selectedHistoryItem);
			// The text lists the record's point names joined by arrows; joinRoadNames gives null
			// when the record lacks a start or end.
			String cityName = joinRoadNames(record);
			((CustomDialog) customdialog).setTextContent(cityName);

			((CustomDialog) customdialog)
					.setTextContentGravity(Gravity.CENTER_HORIZONTAL);

			((CustomDialog) customdialog)
					.setBtnMidText(Tool.getString(getApplicationContext(),
							R.string.navigatorex_dialog_close));

			((CustomDialog) customdialog)
					.setOnCancelListener(new HistoryDialogCancelListener(this));

			break;
		default:
			// Ids not listed here are handled by GDActivity.
			customdialog = super.onCreateDialog(id, args);
			break;
		}
		return customdialog;
	}

	/**
	 * Starts no activity itself; pushes the map entry with its view action and then this page's
	 * class onto IntentHistoryStack, so navigation driven by the stack goes through the map and
	 * back to this page.
	 */
	private void navigateToMap() {
		IntentHistoryStack.getInstance().pushClassAndAction(Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
		IntentHistoryStack.getInstance().pushClass(NavigatorEx.class.getName());
	}

	/**
	 * After the base class handles the failure, the stack entries for the map and this page are
	 * pushed.
	 */
	protected void onRouteCalculationFail(GStatus status, GCalRouteType result) {
		super.onRouteCalculationFail(status, result);

		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", this + " [NavigatorEx] onRouteCalculationFail " + result + ",status :" + status);
		}

		navigateToMap();
	}

	/**
	 * Same stack entries as after a failed calculation, pushed once the related-city download
	 * begins.
	 */
	protected void onStartDownloadRelatedCityDatas() {
		super.onStartDownloadRelatedCityDatas();
		navigateToMap();
	}

	@Override
	protected void onStartDownloadPassCityDatas() {
		// Same stack entries, pushed once the pass-city download begins.
		super.onStartDownloadPassCityDatas();
		navigateToMap();
	}

	/**
	 * 具有重新排列功能的列表
	 */
	private ListViewInterceptor.DropListener dropListener = new SlotDropListener(
			this);

	/**
	 * -1 means no item is selected; CloseDialogListener resets these to -1 on close.
	 */
	int selectedDestItem = -1;
	int selectedHistoryItem = -1;

	/**
	 * Rounds half up by adding 0.5 before truncating: density 1.5 gives 50dp → 75.5 → 75 px,
	 * density 2.0 gives 100.5 → 100 px.
	 */
	private int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (density * dp + 0.5f);
	}

	/**
	 * Builds a two-item grid; the item order here is the position order GridItemClickListener
	 * switches on (0 plan, 1 add waypoint).
	 */
	private void initGridView() {
		ArrayList<GridItem> gridItems = new ArrayList<GridItem>();
		GridItem planItem = new GridItem(this);
		planItem.setIconResource(R.drawable.ic_grid_plan);
		planItem.textResId = R.string.navigatorex_plan_route;
		gridItems.add(planItem);
		GridItem addItem = new GridItem(this);
		addItem.setIconResource(R.drawable.ic_grid_add);
		addItem.textResId = R.string.navigatorex_add_waypoint;
		gridItems.add(addItem);

		// contentView must already be inflated, since the grid is looked up inside it.
		gridAdapter = new GridAdapter(this, this, gridItems);
		gridView = (GridView) contentView.findViewById(R.id.gv_plan);
		gridView.setNumColumns(2);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		gridView.setVerticalSpacing((int) getResources().getDimension(
				R.dimen.navigatorex_grid_spacing));
		gridView.setHorizontalSpacing((int) getResources().getDimension(
				R.dimen.navigatorex_grid_spacing));
		gridView.setBackgroundColor(getResources().getColor(
				R.color.general_back_color));
		gridView.setCacheColorHint(getResources().getColor(
				R.color.general_list_back_color));
		gridView.setAdapter(gridAdapter);

		gridView.setOnItemClickListener(new GridItemClickListener(this));

	}

	/**
	 * Rejects a null point with a toast; otherwise removes the current route, adds the point as
	 * destination and passes the engine status on.
	 */
	private void addJourneyPoint(PoiInfo info) {
		if (info == null) {
			Toast.makeText(getApplicationContext(), "地点为空", Toast.LENGTH_SHORT)
					.show();

			return;
		}

		RouteManager.getInstance().deleteRoute();

		GStatus status = RouteManager.getInstance().addDest(info);

		doAfterAddJounryPoint(status);
	}


	/**
	 * 获取地点名称
	 *
	 * @param aDestItem
	 * @return
	 */
	private String getPointName(PoiInfo aDestItem) {
		// Returns the point's szName, or null for a null point.
		String name = null;
		if (aDestItem == null) {
			return name;
		} else {
			String str = Tool.getString(this, R.string.my_location);
			str.equals(aDestItem.szName);
			name = aDestItem.szName;
		}

		return name;
	}

	/**
	 * 初始化界面
	 */
	private void setupPage() {
		// Must run before ControlsCleaner is read below: when no point is saved, its constructor
		// seeds ControlsCleaner with copies of the current route's points.
		RoutePageLoader pageLoader = new RoutePageLoader(this);

		routePoints = ControlsCleaner.getInstance(getApplicationContext()).getRoutePoints();

		// With no start and a known car position, the start becomes the car position named as the
		// current location, with its admin code and distance filled in.
		if (routePoints != null && routePoints[0] == null
				&& NaviLogic.shareInstance().getCarInfo() != null) { // 若起点为空，则将当前位置设为起点
			GCoord carCoord = NaviLogic.shareInstance().getCarInfo().Coord;
			int startFirstAdcode = PoiManager.getInstance().getFirstAdcode(
					carCoord);
			int lDistance = NaviLogic.shareInstance().calDistanceToCar(carCoord);

			// 创建新起点
			PoiInfo startPoi = new PoiInfo();
			startPoi.Coord = carCoord;
			startPoi.szName = Tool.getString(getApplicationContext(),
					R.string.my_location);
			startPoi.lAdminCode = startFirstAdcode;
			startPoi.lDistance = lDistance;
			routePoints[0] = startPoi;
		}

		// The saved row count is raised to the number of filled points, so every stored point gets
		// a row.
		slotCount = ControlsCleaner.getInstance().getSlotCount();
		if (routePoints != null && routePoints.length != 0) {
			int fillCount = 0;
			// Walks indices 0..6, so the array from ControlsCleaner is expected to hold seven
			// entries.
			for (int i = 0; i <= 6; i++) {
				if (routePoints[i] != null) {
					fillCount++;
				}
			}

			// 取已填点数及栏目数量的最大值设置栏目
			if (slotCount < fillCount) {
				slotCount = fillCount;
			}
			if (shouldAddWayPoint) {
				slotCount++;
			}

			shouldAddWayPoint = false;
		}

		/* 设定标准栏目 */
		if (slotCount < 2) {
			slotCount = 2;
		}
		/* 栏目不得超过最大数 */
		if (slotCount > 7) {
			slotCount = 7;
			Tool.getTool().showToast(R.string.navigatorex_slot_max, getApplicationContext());
		}

		// Inflated before initListViews and initGridView, both of which look up views inside it.
		contentView = View.inflate(this, R.layout.navigatorex_content, null);

		// Then visibility is set from slotCount and the plan button from whether start and end are
		// present.
		initListViews();
		initGridView();

		// 设置各个栏目的可视性
		updateSlotVisibility();

		// 算路按钮
		updatePlanButton();

	}

	/**
	 * 将当前位置设为指定栏目的位置点。
	 */
	private void setCarLocationSlot(int index) {
		// 设定当前位置
		GCarInfo carInfo = NaviLogic.shareInstance().getCarInfo();
		// Builds a point from the car's coordinate, named as the current location, with admin code
		// and distance to the car.
		GCoord carCoord = null;
		String szRoadName = null;
		int adcode = 0;
		int distance = 0;
		PoiInfo startPoi = null;
		if (carInfo != null) {
			carCoord = carInfo.Coord;
			szRoadName = carInfo.szRoadName;
			adcode = PoiManager.getInstance().getFirstAdcode(carCoord);
			distance = NaviLogic.shareInstance().calDistanceToCar(carCoord);

			startPoi = new PoiInfo();
			startPoi.Coord = carCoord;
			startPoi.szName = Tool.getString(getApplicationContext(),
					R.string.my_location);
			startPoi.lAdminCode = adcode;
			startPoi.lDistance = distance;
		}
		// The switch stores the point at routePoints[index] for 0..6; any other index is ignored
		// without a message.
		if (startPoi != null) {
			switch (index) {
			case 0:
				routePoints[0] = startPoi;
				break;
			case 1:
				routePoints[1] = startPoi;
				break;
			case 2:
				routePoints[2] = startPoi;
				break;
			case 3:
				routePoints[3] = startPoi;
				break;
			case 4:
				routePoints[4] = startPoi;
				break;
			case 5:
				routePoints[5] = startPoi;
				break;
			case 6:
				routePoints[6] = startPoi;
				break;
			default:
				break;
			}
		} else {
			// With no car info the slot is left unchanged and only a toast is shown.
			Tool.getTool().showToast("当前位置不可用!", getApplicationContext());
		}
	}

	/**
	 * Planning needs both the start and the end; waypoints are optional, so empty waypoint rows
	 * never disable the button.
	 */
	private void updatePlanButton() {
		if (routePoints[0] != null && routePoints[6] != null) {
			planButton.setEnabled(true);
		} else {
			planButton.setEnabled(false);
		}
	}

	/**
	 * Order: save page flags, record the target slot in ControlsCleaner, start the point picker
	 * with purpose 2 and this class as back name, push the intent for back navigation, then finish
	 * this page.
	 */
	final void startSelectPoi(int aPosition) {
		saveState();
		ControlsCleaner.getInstance().setSelectedSlot(aPosition);
		Intent intent = new Intent();
		intent.putExtra("sp_purpose", 2);
		intent.putExtra("sp_backName", NavigatorEx.class.getName());
		intent.setAction("com.autonavi.xmgd.navigator_new.action.select_poi");
		intent.setPackage("com.autonavi.xmgd.navigator");

		startActivity(intent);
		IntentHistoryStack.getInstance().push(intent);
		finish();
	}

	/**
	 * The keys written here are the ones onCreate reads back from PageStateManager's layer state;
	 * renaming one side breaks restoration.
	 */
	final void saveState() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isBtnVoiceEnable", voiceButtonEnabled);
		bundle.putBoolean("hideSetDestView", hideSetDestView);
		bundle.putBoolean("shouldAddWayPoint", shouldAddWayPoint);
		bundle.putInt("selectedDestItem", selectedDestItem);
		bundle.putInt("selectedHistoryItem", selectedHistoryItem);
		PageStateManager.getInstance().setLayerState(bundle);
	}

	/**
	 * Same leave-page pattern as startSelectPoi, opening Favorite with target 1; the history stack
	 * entry is pushed before the activity starts.
	 */
	final void openFavorite(int aPosition) {
		saveState();
		ControlsCleaner.getInstance().setSelectedSlot(aPosition);

		PageStateManager.getInstance().setTrafficState(null);

		IntentHistoryStack.getInstance().pushClass(Favorite.class.getName());

		Intent intent = new Intent(this, Favorite.class);
		Bundle bundle = new Bundle();
		bundle.putInt("target", 1);
		intent.putExtra("bundle", bundle);
		intent.setPackage("com.autonavi.xmgd.navigator");

		startActivity(intent);
		finish();
	}

	/**
	 * Binds the header views and the history list; setupPage calls it after inflating a new
	 * contentView.
	 */
	private void initListViews() {

		// 上部层
		topLayout = (RelativeLayout) contentView.findViewById(R.id.lp_top);
		topLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigatorex_top_bg));

		// 主要内容
		planButton = (TextView) contentView.findViewById(R.id.tvPlan);
		planButton.setTextColor(getResources().getColor(R.color.routes_set_calroute_textcolor));
		planButton.setBackgroundResource(R.drawable.navigatorex_plan_button_bg);
		planButton.setOnClickListener(this);

		// Dragging a row calls SlotDropListener.drop with the old and new row positions.
		interceptList = (ListViewInterceptor) contentView.findViewById(R.id.lv_route); // 子ListView
		interceptList.setDropListener(dropListener);

		interceptList.setOnItemClickListener(new SlotItemClickListener(this));

		interceptAdapter = new SlotAdapter(this, getApplicationContext());
		interceptList.setAdapter(interceptAdapter);
		// Waypoint slot views start hidden; updateSlotVisibility decides which ones show.
		slot1View = contentView.findViewById(R.id.slot1);
		slot1View.setVisibility(View.GONE);

		slot2View = contentView.findViewById(R.id.slot2);
		slot2View.setVisibility(View.GONE);

		slot3View = contentView.findViewById(R.id.slot3);
		slot3View.setVisibility(View.GONE);

		slot4View = contentView.findViewById(R.id.slot4);
		slot4View.setVisibility(View.GONE);

		slot5View = contentView.findViewById(R.id.slot5);
		slot5View.setVisibility(View.GONE);

		addButton = (ImageView) contentView.findViewById(R.id.iv_add);
		addButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.navigatorex_add_button_bg));
		addButton.setOnClickListener(this);

		// 算路结果列表
		resultList = (ListView) findViewById(R.id.lvHistoryRoute);

		// 添加头部
		if (resultList.getHeaderViewsCount() == 0) {
			resultList.addHeaderView(contentView);
		}

		// 添加底部
		if (footerView == null) {
			footerView = View.inflate(this, R.layout.navigatorex_list_footer,
					null);
			TextView viewMoreResult = (TextView) footerView
					.findViewById(R.id.view_more);
			viewMoreResult.setText(R.string.navigatorex_view_more);
			viewMoreResult.setOnClickListener(new FooterClickListener(this));
		}

		// 历史列表有数据时才添加底部view
		ArrayList<RouteRecord> records = RouteRecordManager
				.getInstance().getRoutes();
		int routesize = 0;
		if (records != null) {
			routesize = records.size();
		}

		// The footer is added only while there are history records and it is not already attached.
		if (resultList.getFooterViewsCount() == 0 && routesize != 0) {
			resultList.addFooterView(footerView);
		}

		// resultAdapter must exist before updateDivider, which reads its count.
		resultAdapter = new RouteResultAdapter(getApplicationContext(), records);

		// 添加分隔栏
		updateDivider();
		resultList.setAdapter(resultAdapter);

		resultList.setOnItemClickListener(new ResultItemClickListener(this));
		resultList.setOnItemLongClickListener(new ResultItemLongClickListener(
				this));
	}

	/**
	 * 打开历史页面
	 *
	 * @param index
	 */
	final void openHistory(int index) {
		saveState();
		ControlsCleaner.getInstance().setSelectedSlot(index);

		PageStateManager.getInstance().setVoiceState(null);

		IntentHistoryStack.getInstance().pushClass(History.class.getName());

		Intent intent = new Intent(this, History.class);
		Bundle bundle = new Bundle();
		bundle.putInt("target", 1);
		bundle.putString("backname", NavigatorEx.class.getName());
		intent.putExtra("bundle", bundle);
		intent.setPackage("com.autonavi.xmgd.navigator");

		startActivity(intent);
		finish();
	}

	/**
	 * Sets the list height to 50dp per row, the row height SlotAdapter uses; e.g. slotCount 4 at
	 * density 2.0 gives dpToPx(200) = 400 px.
	 */
	private void updateListHeight() {

		ViewGroup.LayoutParams lpLV = interceptList.getLayoutParams();
		lpLV.height = dpToPx(50 * slotCount);
		interceptAdapter.notifyDataSetChanged();
		// The adapter is reattached before the new layout params are applied.
		interceptList.setAdapter(interceptAdapter);
		interceptList.setLayoutParams(lpLV);
	}

	/**
	 * The admin code comes from the map centre; it stays 0 when no map centre info is available.
	 */
	final void openSetUserPoi(int aId) {
		saveState();
		ControlsCleaner.getInstance().setSelectedSlot(aId);

		int firstAdcode = 0;
		GMapCenterInfo mapCenterInfo = null;
		mapCenterInfo = NaviLogic.shareInstance().getMapCenterInfo();
		if (mapCenterInfo != null) {
			firstAdcode = PoiManager.getInstance().getFirstAdcode(
					mapCenterInfo.CenterCoord);
		}

		Intent intent = new Intent(this, SetUserPoi.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		bundle.putString("name", NavigatorEx.class.getName());
		bundle.putInt("admincode", firstAdcode);
		intent.putExtra("bundle", bundle);

		PageStateManager.getInstance().setSettingsState(null);

		intent.setPackage("com.autonavi.xmgd.navigator");
		startActivity(intent);

		IntentHistoryStack.getInstance().pushClass(SetUserPoi.class.getName());

		finish();
	}

	/**
	 * 更新列表页面的分隔栏
	 */
	final void updateDivider() {
		// A 1-pixel custom divider when history rows exist, no divider when the adapter is empty.
		if (resultAdapter.getCount() > 0) {
			resultList.setDivider(this.getResources().getDrawable(
					R.drawable.navigatorex_list_divider));// 自定义颜色
			resultList.setDividerHeight(1);
		} else {
			resultList.setDivider(null);
		}
	}

	/**
	 * 激活相关View
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvPlan:
			// 启动算路
			onPlanClicked();
			break;
		case R.id.iv_add:
			onAddClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * Clears one waypoint, shifts later waypoints left, and shrinks the row count but never below
	 * 2. Example: 1=A, 2=B, 3=C with slotCount 5; removing slot 1 gives 1=B, 2=C and slotCount 4.
	 * Indices outside 1..5 do nothing.
	 */
	final void removeSlot(int aSlot) {
		// 删除位置点
		switch (aSlot) {
		case 1:
			if (routePoints != null) {
				routePoints[1] = null;
			}
			shiftSlotsFrom(1);

			if (slotCount > 2) {
				slotCount--;
			}

			updateSlotVisibility();
			break;
		case 2:
			if (routePoints != null) {
				routePoints[2] = null;
			}
			shiftSlotsFrom(2);

			if (slotCount > 2) {
				slotCount--;
			}
			updateSlotVisibility();
			break;
		case 3:
			if (routePoints != null) {
				routePoints[3] = null;
			}
			shiftSlotsFrom(3);

			if (slotCount > 2) {
				slotCount--;
			}

			updateSlotVisibility();
			break;
		case 4:
			routePoints[4] = null;
			shiftSlotsFrom(4);

			if (slotCount > 2) {
				slotCount--;
			}

			updateSlotVisibility();
			break;
		case 5:
			routePoints[5] = null;
			shiftSlotsFrom(5);

			if (slotCount > 2) {
				slotCount--;
			}
			updateSlotVisibility();
			break;
		default:
			break;
		}

	}

	/**
	 * Shows one waypoint view per waypoint row (slotCount minus 2): slotCount 5 shows
	 * slot1..slot3. Values above 7 match no branch and leave the views as they were. The list
	 * height is always refreshed afterwards.
	 */
	private void updateSlotVisibility() {

		if (slotCount < 3) {
			slot1View.setVisibility(View.GONE);
			slot2View.setVisibility(View.GONE);
			slot3View.setVisibility(View.GONE);
			slot4View.setVisibility(View.GONE);
			slot5View.setVisibility(View.GONE);
		} else if (slotCount == 3) {
			slot1View.setVisibility(View.VISIBLE);
			slot2View.setVisibility(View.GONE);
			slot3View.setVisibility(View.GONE);
			slot4View.setVisibility(View.GONE);
			slot5View.setVisibility(View.GONE);
		} else if (slotCount == 4) {
			slot1View.setVisibility(View.VISIBLE);
			slot2View.setVisibility(View.VISIBLE);
			slot3View.setVisibility(View.GONE);
			slot4View.setVisibility(View.GONE);
			slot5View.setVisibility(View.GONE);
		} else if (slotCount == 5) {
			slot1View.setVisibility(View.VISIBLE);
			slot2View.setVisibility(View.VISIBLE);
			slot3View.setVisibility(View.VISIBLE);
			slot4View.setVisibility(View.GONE);
			slot5View.setVisibility(View.GONE);
		} else if (slotCount == 6) {
			slot1View.setVisibility(View.VISIBLE);
			slot2View.setVisibility(View.VISIBLE);
			slot3View.setVisibility(View.VISIBLE);
			slot4View.setVisibility(View.VISIBLE);
			slot5View.setVisibility(View.GONE);
		} else if (slotCount == 7) {
			slot1View.setVisibility(View.VISIBLE);
			slot2View.setVisibility(View.VISIBLE);
			slot3View.setVisibility(View.VISIBLE);
			slot4View.setVisibility(View.VISIBLE);
			slot5View.setVisibility(View.VISIBLE);
		}

		updateListHeight();
	}

	/**
	 * Closes a gap in the waypoints by moving each later waypoint one place left. Only indices
	 * 1..6 are accepted and arrays of two or fewer entries are left alone.
	 */
	private void shiftSlotsFrom(int aStart) {

		if (aStart <= 0 || aStart >= 7) {
			return;
		} else if (routePoints == null || routePoints.length <= 2) {
			// 若此时为空则不必再处理
			return;
		} else if (aStart == 5) {
			// Index 5 is the last waypoint, so there is nothing after it to move.
			routePoints[aStart] = null;
		} else {
			routePoints[aStart] = null;

			// i stops at 4, so reads reach index 5 at most and the end point at index 6 never
			// moves. Trace from 1=null, 2=B, 3=C: i=1 moves B to 1, i=2 moves C to 2, i=3 and i=4
			// clear 3 and 4.
			for (int i = aStart; i < 5; i++) {
				if (routePoints[i + 1] == null) {
					routePoints[i] = null;
				} else {
					// A copy is stored and the source entry cleared, so each point object sits in
					// one slot only.
					routePoints[i] = routePoints[i + 1].copy(); // 节点---》左
					routePoints[i + 1] = null; // 节点+1---》左+1
				}
			}

		}
	}

	/**
	 * 算路
	 */
	private void onPlanClicked() {
		// Logs the calculate event, then checks in order: array empty, start missing, end missing;
		// each failure shows its own toast and stops.
		ThirdPartyStastics.onEvent("Navi_Calculate");
		if (Tool.LOG) {
			Tool.LOG_D(TAG, "doOnPlanClicked");
		}

		if (routePoints == null || routePoints.length == 0) {
			// 提示栏目为空
			Tool.getTool().showToast(R.string.navigatorex_slots_empty,
					getApplicationContext());
			return;
		} else if (routePoints[0] == null) {
			// 提示起点为空
			Tool.getTool().showToast(R.string.navigatorex_start_empty,
					getApplicationContext());
			return;
		} else if (routePoints[6] == null) {
			// 提示终点为空
			Tool.getTool().showToast(R.string.navigatorex_end_empty,
					getApplicationContext());
			return;
		}

		// The current route is deleted before the new point array is handed to RouteManager.
		RouteManager.getInstance().deleteRoute(); // 删除航线

		PoiInfo first = routePoints[0].copy();
		first.szName = getPointName(first);
		ThirdPartyStastics.onEvent("Navi_Setting_First");

		PoiInfo end = routePoints[6].copy();
		end.szName = getPointName(end);

		// The full seven-entry array goes to the engine, empty waypoint entries included.
		GStatus gStatus = RouteManager.getInstance().setRoutePointArray(
				routePoints);

		ThirdPartyStastics.onEvent("Navi_Setting_End");

		boolean hasMid = false;
		// Checks indices 1..5 for at least one waypoint, to send the waypoint statistics events.
		for (int i = 1; i < 6; i++) {
			if (routePoints[i] != null) {
				hasMid = true;
				break;
			}
		}
		if (hasMid) {
			ThirdPartyStastics.onEvent("Navi_Setting_Way");
			ThirdPartyStastics.onEvent("Set_Waypoint_AddWaypoint");
		}

		ThirdPartyStastics.onEvent("Set_Waypoint_AddWaypoint_Calculate");

		// The engine status from setting the points decides what happens next in
		// doAfterAddJounryPoint.
		doAfterAddJounryPoint(gStatus);
	}

	/**
	 * 添加Slot
	 */
	private void onAddClicked() {
		// A count of 1 is first raised to 2, so the branch below then adds a waypoint row (1 → 3).
		if (slotCount == 1) {
			slotCount++;
		}
		// Rows are added only while the count is 2..6, so at most 7 rows; at 7 a "full" toast is
		// shown.
		if (slotCount >= 2 && slotCount <= 6) {
			slotCount++;
			// 设置各个栏目的可视性
			updateSlotVisibility();
		} else {
			Tool.getTool().showToast(
					R.string.navigatorex_slot_full,
					getApplicationContext());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unless the app must reboot, the row count and points go to ControlsCleaner, which
		// setupPage reads on the next visit.
		if (isNeedFinishAndReboot()) {
			finish();
		} else {
			ControlsCleaner.getInstance().setSlotCount(slotCount);
			ControlsCleaner.getInstance().setRoutePoints(routePoints);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		switch (keyCode) {
		// The first back press resets the page and leaves; later presses, while exiting, go to the
		// base class.
		case KeyEvent.KEYCODE_BACK:
			if (!exiting) {
				exiting = true;
				/* 退出后清空所有数据 */
				routePoints = new PoiInfo[7];
				slotCount = 2;

				if (Tool.LOG) {
					Intent peek = IntentHistoryStack.getInstance().peek();
					Tool.LOG_D("autonavi70_hmi", "NavigatorEx onKeyDown :" + peek + ", " + (peek == null ? "null inntent" : peek.getAction()));
				}

				// Restarts whatever page is on top of IntentHistoryStack.
				IntentHistoryStack.getInstance().popAndStart(this);
				finish();
				processed = true;
			} else {
				processed = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			processed = super.onKeyDown(keyCode, event);
			break;
		}

		return processed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When a reboot is needed the page finishes without building any views.
		if (isNeedFinishAndReboot()) {
			finish();
		} else {
			ThirdPartyStastics.onEvent("Set_Destination_NaviPage");
			setContentView(R.layout.navigatorex);

			// 获取传入数据
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// Intent extras set the initial flags; values from the layer state below override
			// them.
			if (bundle != null) {
				// 选择栏目
				bundle.getInt("current_show_item");
				// 是否隐藏设置目的地
				hideSetDestView = bundle.getBoolean("hide_setdest_view");
				// 是否要插入途经点
				shouldAddWayPoint = bundle.getBoolean("should_add_waypoint");
			}

			// 获取返回数据
			Bundle layerState = PageStateManager.getInstance().getLayerState();
			// Read after the intent extras, so restored values win; a missing key reads as false
			// or 0.
			if (layerState != null) {
				int currentItem = layerState.getInt("mCurrentItem");
				voiceButtonEnabled = layerState.getBoolean("isBtnVoiceEnable");
				shouldAddWayPoint = layerState.getBoolean("shouldAddWayPoint");
				hideSetDestView = layerState.getBoolean("hideSetDestView");
				selectedDestItem = layerState.getInt("selectedDestItem");
				selectedHistoryItem = layerState.getInt("selectedHistoryItem");

			}

			((GDTitle) findViewById(R.id.gdtitle))
					.setText(R.string.navigatorex_title);

			//画面初始化
			boolean hasDest = hideSetDestView;
			// setupPage consumes shouldAddWayPoint, so the flags must be restored before it runs.
			setupPage();
			initRouteResultListener();
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Saves the page flags to PageStateManager and keeps no object across the configuration
		// change.
		saveState();
		return null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The flags are stored in PageStateManager rather than in outState.
		saveState();
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	RouteResultAdapter resultAdapter;

	/**
	 * Joins display names with arrows, skipping null middle points: [A, null, B, C] gives "A → B →
	 * C". Returns null for a null record, fewer than two points, or a missing first or last point.
	 */
	private String joinRoadNames(RouteRecord record) {
		String result = null;
		if (record != null) {
			PoiInfo[] points = record.getWaypoints();
			if (points != null && points.length >= 2 && points[0] != null
					&& points[points.length - 1] != null) {
				result = Tool.replaceRoadName(points[0].getDisplayName());
				for (int i = 1; i < points.length - 1; i++) {
					if (points[i] != null) {
						result += " → "
								+ Tool.replaceRoadName(points[i].getDisplayName());
					}
				}
				result += " → "
						+ Tool.replaceRoadName(points[points.length - 1].getDisplayName());
			}
			
		}

		return result;
	}

	/**
	 * 载入页面的路点：ControlsCleaner 中还没有任何路点时，取当前路线的路点（复制），
	 * 以便随后的 setupPage 显示当前路线。
	 */
	static class RoutePageLoader {
		/**
		 * Returns at once if ControlsCleaner already holds any non-null point, so saved edits are
		 * never overwritten by the current route.
		 */
		RoutePageLoader(NavigatorEx activity) {
			PoiInfo[] saved = ControlsCleaner.getInstance(
					activity.getApplicationContext()).getRoutePoints();
			if (saved != null) {
				for (int i = 0; i < saved.length; i++) {
					if (saved[i] != null) {
						return;
					}
				}
			}
			if (RouteManager.getInstance() == null) {
				return;
			}
			PoiInfo[] journey = RouteManager.getInstance().getJourneyPoints();
			if (journey == null) {
				return;
			}
			PoiInfo[] points = new PoiInfo[7];
			boolean found = false;
			// Copies keep their original indices; entries beyond index 6 are ignored.
			for (int i = 0; i < 7 && i < journey.length; i++) {
				if (journey[i] != null) {
					points[i] = journey[i].copy();
					found = true;
				}
			}
			// ControlsCleaner is written only when at least one point was found.
			if (found) {
				ControlsCleaner.getInstance().setRoutePoints(points);
			}
		}
	}

	/**
	 * 栏目列表的适配器：首行为起点（路点 0），末行为终点（路点 6），其间为途经点（1..5）。
	 * 途经点行带清除按钮。
	 */
	static class SlotAdapter extends BaseAdapter {
		private NavigatorEx activity;
		private Context context;

		SlotAdapter(NavigatorEx activity, Context context) {
			this.activity = activity;
			this.context = context;
		}

		@Override
		public int getCount() {
			// One row per slot; the row count is the activity's slotCount, not the number of
			// filled points.
			return activity.slotCount;
		}

		/**
		 * 行位置对应的路点序号。
		 */
		int slotAt(int position) {
			// Row 0 maps to the start, the last row to the end (6), and other rows to the same
			// index. With 4 rows: 0→0, 1→1, 2→2, 3→6; with 2 rows: 0→0, 1→6.
			if (position <= 0) {
				return 0;
			} else if (position >= getCount() - 1) {
				return 6;
			}
			return position;
		}

		@Override
		public Object getItem(int position) {
			// The row's point, or null for an empty slot or a null array.
			return activity.routePoints == null ? null : activity.routePoints[slotAt(position)];
		}

		@Override
		public long getItemId(int position) {
			return slotAt(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row;
			TextView nameText;
			ImageView clearButton;
			// Rows are built in code; a reused convertView is expected to have the name text at
			// child 0 and the clear button at child 1.
			if (convertView == null) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, activity.dpToPx(50)));
				nameText = new TextView(context);
				nameText.setSingleLine(true);
				row.addView(nameText, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				clearButton = new ImageView(context);
				clearButton.setImageResource(android.R.drawable.ic_menu_delete);
				// Not focusable, so a click on the rest of the row still reaches the list's item
				// click listener.
				clearButton.setFocusable(false);
				row.addView(clearButton, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				row = (LinearLayout) convertView;
				nameText = (TextView) row.getChildAt(0);
				clearButton = (ImageView) row.getChildAt(1);
			}

			// Final so the clear button's listener keeps this row's slot index.
			final int slot = slotAt(position);
			PoiInfo point = (PoiInfo) getItem(position);
			// Empty rows show a hint text by role: start, end, or add waypoint.
			if (point != null) {
				nameText.setText(activity.getPointName(point));
			} else if (slot == 0) {
				nameText.setText(R.string.navigatorex_start_empty);
			} else if (slot == 6) {
				nameText.setText(R.string.navigatorex_end_empty);
			} else {
				nameText.setText(R.string.navigatorex_add_waypoint);
			}

			// Start and end rows get no clear button; the listener is also cleared because rows
			// are reused.
			if (slot == 0 || slot == 6) {
				clearButton.setVisibility(View.GONE);
				clearButton.setOnClickListener(null);
			} else {
				clearButton.setVisibility(View.VISIBLE);
				clearButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 确认后由 ClearSlotsDialogListener 清除该途经点
						activity.linkId = slot;
						activity.removeDialog(DIALOG_CLEAR_MID_POINTS);
						activity.showDialog(DIALOG_CLEAR_MID_POINTS);
					}
				});
			}
			return row;
		}
	}

	/**
	 * 点击栏目：记下栏目对应的路点，弹出设置地点的列表对话框。
	 */
	static class SlotItemClickListener implements AdapterView.OnItemClickListener {
		private NavigatorEx activity;

		SlotItemClickListener(NavigatorEx activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			// The row position is turned into a point index, so the last row always targets the
			// end point (6).
			bundle.putInt("linrId", activity.interceptAdapter.slotAt(position));
			activity.removeDialog(DIALOG_CONFIRM_VOICE_ID);
			activity.showDialog(DIALOG_CONFIRM_VOICE_ID, bundle);
		}
	}

	/**
	 * 拖放栏目：被拖动的路点移到落下的行，其间的路点顺次移动。
	 */
	static class SlotDropListener implements ListViewInterceptor.DropListener {
		private NavigatorEx activity;

		SlotDropListener(NavigatorEx activity) {
			this.activity = activity;
		}

		@Override
		public void drop(int from, int to) {
			// Reorders points in display order and writes them back through slotAt. Example with 4
			// rows [A, B, C, D] at slots 0, 1, 2, 6: dragging row 3 to row 0 gives [D, A, B, C],
			// so start=D, 1=A, 2=B, end=C.
			SlotAdapter adapter = activity.interceptAdapter;
			int count = adapter.getCount();
			// Out-of-range rows, a null array or a drop on the same row change nothing.
			if (activity.routePoints == null || from < 0 || to < 0 || from >= count
					|| to >= count || from == to) {
				return;
			}
			ArrayList<PoiInfo> order = new ArrayList<PoiInfo>();
			for (int i = 0; i < count; i++) {
				order.add(activity.routePoints[adapter.slotAt(i)]);
			}
			PoiInfo moved = order.remove(from);
			order.add(to, moved);
			for (int i = 0; i < count; i++) {
				activity.routePoints[adapter.slotAt(i)] = order.get(i);
			}
			adapter.notifyDataSetChanged();
			// A drop can move an empty row into start or end, so the plan button is re-evaluated.
			activity.updatePlanButton();
		}
	}

	/**
	 * 设置地点的列表对话框：按所选的项为栏目 linkId 取地点。
	 */
	static class ListDialogListener extends ADialogListener {
		private NavigatorEx activity;

		ListDialogListener(NavigatorEx activity) {
			this.activity = activity;
		}

		@Override
		public void onListViewItemSelected(int first, List<String> list) {
			// The list dialog closes before any choice runs, including choices that leave the
			// page.
			if (activity.customDialog != null) {
				activity.customDialog.dismiss();
			}
			int slot = activity.linkId;
			switch (first) {
			case 0:
				// 当前位置
				activity.setCarLocationSlot(slot);
				activity.interceptAdapter.notifyDataSetChanged();
				activity.updatePlanButton();
				break;
			case 1:
				// 搜索地点（含家、公司）
				activity.openSetUserPoi(slot);
				break;
			case 2:
				activity.openFavorite(slot);
				break;
			case 3:
				activity.openHistory(slot);
				break;
			case 4:
				// 地图选点
				activity.startSelectPoi(slot);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 确认清除栏目 linkId 的地点：途经点连同其栏目一起去掉，起点、终点只清空。
	 */
	static class ClearSlotsDialogListener extends ADialogListener {
		private NavigatorEx activity;

		ClearSlotsDialogListener(NavigatorEx activity) {
			this.activity = activity;
		}

		@Override
		public void onSureClicked(List<String> list) {
			int slot = activity.linkId;
			// Waypoints 1..5 lose their row; start and end are only emptied, keeping the row
			// count.
			if (slot >= 1 && slot <= 5) {
				activity.removeSlot(slot);
			} else if ((slot == 0 || slot == 6) && activity.routePoints != null) {
				activity.routePoints[slot] = null;
				activity.interceptAdapter.notifyDataSetChanged();
			}
			activity.updatePlanButton();
		}
	}

	/**
	 * 确认清除全部地点：所有路点清空，恢复为起点、终点两栏。
	 */
	static class ClearAllDialogListener extends ADialogListener {
		private NavigatorEx activity;

		ClearAllDialogListener(NavigatorEx activity) {
			this.activity = activity;
		}

		@Override
		public void onSureClicked(List<String> list) {
			// A fresh seven-entry array and two rows, then the views and plan button are
			// refreshed.
			activity.routePoints = new PoiInfo[7];
			activity.slotCount = 2;
			activity.updateSlotVisibility();
			activity.updatePlanButton();
		}
	}

	/**
	 * 目的地对话框（DIALOG_RESULT_DELETE）或历史路线对话框（DIALOG_HISTORY_REDO_OR_DELETE）的关闭按钮
	 * 与取消：清除所选项并移除对话框，下次显示时重新生成。
	 */
	static class CloseDialogListener extends ADialogListener implements DialogInterface.OnCancelListener {
		private NavigatorEx activity;
		private int dialogId;

		CloseDialogListener(NavigatorEx activity, int dialogId) {
			this.activity = activity;
			this.dialogId = dialogId;
		}

		@Override
		public void onMidBtnClicked() {
			close();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			close();
		}

		/**
		 * Resets the selection index for this dialog kind, then removes the dialog so the next
		 * show rebuilds it.
		 */
		private void close() {
			if (dialogId == DIALOG_RESULT_DELETE) {
				activity.selectedDestItem = -1;
			} else {
				activity.selectedHistoryItem = -1;
			}
			activity.removeDialog(dialogId);
		}
	}

	/** 目的地对话框的关闭按钮。 */
	static class DeleteDestDialogListener extends CloseDialogListener {
		DeleteDestDialogListener(NavigatorEx activity) {
			super(activity, DIALOG_RESULT_DELETE);
		}
	}

	/** 取消目的地对话框：同关闭按钮。 */
	static class DestDialogCancelListener extends CloseDialogListener {
		DestDialogCancelListener(NavigatorEx activity) {
			super(activity, DIALOG_RESULT_DELETE);
		}
	}

	/** 历史路线对话框的关闭按钮。 */
	static class DeleteHistoryDialogListener extends CloseDialogListener {
		DeleteHistoryDialogListener(NavigatorEx activity) {
			super(activity, DIALOG_HISTORY_REDO_OR_DELETE);
		}
	}

	/** 取消历史路线对话框：同关闭按钮。 */
	static class HistoryDialogCancelListener extends CloseDialogListener {
		HistoryDialogCancelListener(NavigatorEx activity) {
			super(activity, DIALOG_HISTORY_REDO_OR_DELETE);
		}
	}

	/**
	 * “查看更多”：打开历史目的地，所选地点作为终点。
	 */
	static class FooterClickListener implements View.OnClickListener {
		private NavigatorEx activity;

		FooterClickListener(NavigatorEx activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Index 6 makes History fill the end point.
			activity.openHistory(6);
		}
	}

	/**
	 * 历史路线：重新载入该路线的路点并算路。列表带头部，位置需减去头部数。
	 */
	static class ResultItemClickListener implements AdapterView.OnItemClickListener {
		private NavigatorEx activity;

		ResultItemClickListener(NavigatorEx activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The header (contentView) takes row 0, so the adapter index is the position minus the
			// header count; clicks on the header or footer fall outside range and are ignored.
			int index = position - activity.resultList.getHeaderViewsCount();
			if (index < 0 || index >= activity.resultAdapter.getCount()) {
				return;
			}
			RouteRecord record = (RouteRecord) activity.resultAdapter.getItem(index);
			PoiInfo[] points = record.getWaypoints();
			if (points == null) {
				return;
			}
			PoiInfo[] slots = new PoiInfo[7];
			int fillCount = 0;
			// Copies at most seven points at their original indices; fillCount counts the non-null
			// ones.
			for (int i = 0; i < 7 && i < points.length; i++) {
				if (points[i] != null) {
					slots[i] = points[i].copy();
					fillCount++;
				}
			}
			activity.routePoints = slots;
			// Example: a record with points at 0, 1 and 6 gives 3 rows (0, 1, 6); fewer than two
			// points still gives 2 rows.
			activity.slotCount = fillCount < 2 ? 2 : fillCount;
			activity.updateSlotVisibility();
			activity.updatePlanButton();
			// Plans at once; onPlanClicked shows a toast and stops if the start or end is missing.
			activity.onPlanClicked();
		}
	}

	/**
	 * 长按历史路线：显示该路线的对话框。
	 */
	static class ResultItemLongClickListener implements AdapterView.OnItemLongClickListener {
		private NavigatorEx activity;

		ResultItemLongClickListener(NavigatorEx activity) {
			this.activity = activity;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			int index = position - activity.resultList.getHeaderViewsCount();
			if (index < 0 || index >= activity.resultAdapter.getCount()) {
				return false;
			}
			// Stored so onCreateDialog can build the text for this record.
			activity.selectedHistoryItem = index;
			activity.removeDialog(DIALOG_HISTORY_REDO_OR_DELETE);
			activity.showDialog(DIALOG_HISTORY_REDO_OR_DELETE);
			// Returning true marks the long press as handled.
			return true;
		}
	}

	/**
	 * 网格中的一项：图标与文字。
	 */
	static class GridItem implements IconTextGridAdapter.Cell {
		/**
		 * Icon and text resource ids read by IconTextGridAdapter through the Cell interface.
		 */
		private NavigatorEx activity;
		int iconResId;
		int textResId;

		GridItem(NavigatorEx activity) {
			this.activity = activity;
		}

		void setIconResource(int resId) {
			iconResId = resId;
		}

		public int getIconId() {
			return iconResId;
		}

		public int getTextId() {
			return textResId;
		}
	}

	/**
	 * 网格的适配器：每项为上图下文的文字视图，至少 50dp 高。
	 */
	static class GridAdapter extends IconTextGridAdapter {
		private NavigatorEx activity;

		GridAdapter(Context context, NavigatorEx activity, ArrayList<GridItem> items) {
			super(context, items);
			this.activity = activity;
		}

		@Override
		protected void styleCell(TextView cell) {
			// Every cell is at least 50dp tall, matching the row height of the point list.
			cell.setMinHeight(activity.dpToPx(50));
		}
	}

	/**
	 * 网格：第一项规划路线，第二项添加途经点。
	 */
	static class GridItemClickListener implements AdapterView.OnItemClickListener {
		private NavigatorEx activity;

		GridItemClickListener(NavigatorEx activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions follow the item order in initGridView: 0 plans like the plan button, 1
			// adds a row like the add button.
			switch (position) {
			case 0:
				activity.onPlanClicked();
				break;
			case 1:
				activity.onAddClicked();
				break;
			default:
				break;
			}
		}
	}
}
