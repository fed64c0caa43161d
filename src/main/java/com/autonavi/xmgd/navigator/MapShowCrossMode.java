/*
 * Shows enlarged junction pictures along a route and lets the user page between them with
 * prev/next buttons or a gallery, then leave to the previous screen. onCreate gets the
 * CrossTitleInfo array from the MapLogicImpl cache, or builds it from the chosen route's maneuver
 * text and caches it there. It takes the start index from a live ShowCrossLogicImpl or the
 * "position" extra, builds the views, then creates ShowCrossLogicImpl over the same array. Each
 * step goes through showCrossLogic and copies its id back into showCrossId and the gallery
 * selection. Leaving pops IntentHistoryStack, and a finishing onDestroy tears down the shared
 * show-cross state.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.CrossTitleInfo;
import com.autonavi.xmgd.controls.DistanceListAdapter;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.RouteGuideHelper;
import com.autonavi.xmgd.controls.RouteItem;
import com.autonavi.xmgd.drivingrecord.DrivingRecordDetailActivity;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.IShowCrossLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.logic.ShowCrossLogicImpl;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDZoomButton;
import com.plugin.installapk.ar.MyCompass;
import com.autonavi.xmgd.view.MyGallery;

import java.util.List;

public class MapShowCrossMode extends GDMapActivity
{
	private static final String TAG = "autonavi.dev";
	RelativeLayout crossPanelLayout;
	RelativeLayout exitBarLayout;
	private Button prevButton;
	private Button nextButton;
	private Button mapButton;
	private View crossBackground;
	private TextView crossText;
	IShowCrossLogic showCrossLogic;
	private INaviLogic naviLogic = null;
	private RouteManager routeManager = null;
	// 标题列表,标题结构体
	CrossTitleInfo[] m_ctis;
	private ShowCrossListener listener;
	private boolean isHaveChild;
	MyGallery viewPager;
	private MyCompass compass;
	private GDImageButton tmcButton;
	private GDZoomButton zoomButton;
	private TextView textView;
	private RelativeLayout bottomLayout;
	/**
	 * Posts layoutRunnable on the main looper; onCreate queues it, so it runs only after onCreate
	 * returns.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	private Runnable layoutRunnable = null;
	DistanceListAdapter adapter;

	ShowCrossEndListener actionListener = new ShowCrossEndListener(this);
	int index = 0;
	/**
	 * Index into m_ctis of the crossing on screen; it is re-read from showCrossLogic after every
	 * prev/next step and fed to the gallery selection.
	 */
	int showCrossId = 0;
	private GManeuverTextList m_mneverText = new GManeuverTextList();
	private int whichRouteIndex;
	/**
	 * While true, onKeyDown consumes every key and exitShowCross returns at once.
	 */
	boolean finishing = false;
	private Handler delayHandler = new CrossHandler(this, Looper.getMainLooper());
	/**
	 * Set by the first BACK press, so later BACK presses go to super.onKeyDown and
	 * returnToPrevious runs at most once from the key.
	 */
	private boolean backPressed = false;

	/**
	 * Night mode pairs the cross_tmc_icon_bg drawable with black text; day mode pairs the _ng
	 * drawable with white text.
	 */
	private void updateTheme(boolean isNightMode)
	{
		if (isNightMode)
		{
			crossBackground.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cross_tmc_icon_bg));
			crossText.setTextColor(getResources().getColor(R.color.black));
		}
		else
		{
			crossBackground.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cross_tmc_icon_bg_ng));
			crossText.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Does nothing when there is no route manager or no current maneuver; only turn id 6 ends the
	 * route, and isNeedDialog is not read.
	 */
	void checkArrival(boolean isNeedDialog)
	{
		if (RouteManager.getInstance() == null)
		{
			return;
		}
		GManeuverInfo man = RouteManager.getInstance().getManeuverInfo();

		if (man == null)
		{
			return;
		}
		if (man.nTurnID == 6) // 到达目的地

		{
			finishRouteRecord(true);

		}

	}

	/**
	 * Deletes the route, then either stops GPS recording (when it is running) or runs auto
	 * scoring, passing recordArrival to both. If either returns true, the Map view action and the
	 * detail class are pushed on the history stack so backing out of the detail lands on the map;
	 * otherwise the map view mode opens. The activity finishes in both cases. It relies on the
	 * routeManager and naviLogic fields that onCreate assigns.
	 */
	private void finishRouteRecord(boolean recordArrival)
	{
		// 删除路线
		ThirdPartyStastics.getInstance().doRouteFinishStatistics();
		routeManager.deleteRoute();

		boolean hasStartRecord = false;
		boolean hasSetRule = false;

		if (DrivingRecordLogic.isGpsRecord)
		{
			hasStartRecord = DrivingRecordLogic.getInstance().stopRecordGps(this, false, true,
					recordArrival);
		}
		else
		{
			hasSetRule = DrivingRecordLogic.getInstance().dealAutoScore(this, recordArrival);
		}
		if (hasSetRule || hasStartRecord)
		{
			IntentHistoryStack.getInstance().pushClassAndAction(Map.class.getName(),
					"com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
			IntentHistoryStack.getInstance().pushClass(DrivingRecordDetailActivity.class.getName());
			startActivity(new Intent(this, DrivingRecordDetailActivity.class));
		}
		else
		{
			gotoMapViewMode();
		}
		finish();
		if (naviLogic.isInOverView() == true)
		{
			naviLogic.recoveryView(false);
		}

	}

	private void initViews()
	{
		viewPager = (MyGallery) this.findViewById(R.id.gallery);
		viewPager.setOnHierarchyChangeListener(new EmptyHierarchyChangeListener(this));
		viewPager.setOnItemSelectedListener(new CrossItemSelectListener(this));

		// The adapter and selection read m_ctis and showCrossId, so onCreate must set both before
		// calling initViews.
		adapter = new DistanceListAdapter(this, m_ctis);
		adapter.setListener(new CrossTouchHelper(this));
		viewPager.setAdapter(adapter);
		viewPager.setGravity(Gravity.NO_GRAVITY);
		viewPager.setSelection(showCrossId);
		long t = System.currentTimeMillis();
		if (Tool.LOG)
			Tool.LOG_D(TAG, "【更新viewpager用时】= " + (System.currentTimeMillis() - t));

		// Each control is handed to a GDMapActivity setter so the base class can drive it.
		compass = (MyCompass) findViewById(R.id.compass);
		setCompass(compass);

		tmcButton = (GDImageButton) findViewById(R.id.btn_tmc);
		setTmcButton(tmcButton);

		zoomButton = (GDZoomButton) findViewById(R.id.zoom_button);
		setZoomButton(zoomButton);

		textView = (TextView) findViewById(R.id.zoom_text);
		setZoomLevelText(textView);

		findViewById(R.id.only_show);

		// 底部条
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_con);
		setButtonContainer(bottomLayout);

		crossPanelLayout = (RelativeLayout) findViewById(R.id.cross_pannel_container);
		exitBarLayout = (RelativeLayout) findViewById(R.id.back_container);
		initCrossPanel();

		ImageView country = (ImageView) findViewById(R.id.volume);
		country.setImageDrawable(getResources().getDrawable(R.drawable.cross_pic_bg));
	}

	/**
	 * Builds the logic over the same m_ctis the gallery shows and enters at showCrossId with no
	 * zoom, lock id 0 and no dialog.
	 */
	private void initShowCrossLogic()
	{
		listener = new ShowCrossListener(this);
		showCrossLogic = ShowCrossLogicImpl.createInstance(this.getApplicationContext(), m_ctis);
		showCrossLogic.setListener(listener);
		int position = showCrossId;
		this.enterShowCross(position, false, 0, false);
	}

	/**
	 * popAndStart reports whether an earlier screen was started; only then are the buttons
	 * disabled, the main map restored and this activity finished. With nothing to pop, the
	 * activity stays.
	 */
	private void returnToPrevious()
	{
		boolean hasPopUp = IntentHistoryStack.getInstance().popAndStart(this);
		if (hasPopUp)
		{
			setCrossButtonsEnabled(false);
			naviLogic.viewMainMap();
			finish();
			if (MapLogicImpl.shareInstance() != null)
				MapLogicImpl.shareInstance().setNeedShowGpsDlg(false);
			// After the pop, the top intent says where the user lands; if it targets
			// MapWholeViewMode or carries the whole-view action, the "show_list" flag is committed
			// to the cache preferences.
			Intent intent = IntentHistoryStack.getInstance().peek();
			boolean needShowPoiList = false;
			if (intent != null)
			{
				boolean isMapWholeViewMode = false;
				if (intent.getComponent() != null)
				{
					if (MapWholeViewMode.class.getName().equals(
							intent.getComponent().getClassName()))
					{
						isMapWholeViewMode = true;
					}
				}
				boolean isWholeAction = "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE"
						.equals(intent.getAction());
				needShowPoiList = isWholeAction || isMapWholeViewMode;
			}
			if (needShowPoiList)
			{
				NaviApplication.cache_autonavi.edit().putBoolean("show_list", true).commit();
			}
		}
	}

	private void initCrossPanel()
	{
		prevButton = (Button) findViewById(R.id.btn_prev);
		prevButton.setOnClickListener(new CrossFirstClickListener(this));
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(new CrossSecondClickListener(this));
		mapButton = (Button) findViewById(R.id.btn_map);
		mapButton.setOnClickListener(new CrossThirdClickListener(this));
		crossBackground = findViewById(R.id.cross_pic_container);
		crossBackground.setOnClickListener(new CrossResetClickListener(this));
		crossText = (TextView) findViewById(R.id.traffic);
		boolean b = NaviSettings.getInstance().isNightMode();
		updateTheme(b);
	}

	/**
	 * Ignored while a fling animation runs; otherwise the fling is stopped before the logic steps
	 * back, and the new id is copied to the field and the gallery.
	 */
	final void showPriorCross()
	{
		if (flingOperator.isRunning())
		{
			return;
		}
		flingOperator.stop();
		showCrossLogic.showPriorCross();
		showCrossId = showCrossLogic.getShowCrossId();
		viewPager.setSelection(showCrossId);
	}

	/**
	 * Same as showPriorCross, but moves to the next cross.
	 */
	final void showNextCross()
	{
		if (flingOperator.isRunning())
		{
			return;

		}
		flingOperator.stop();
		showCrossLogic.showNextCross();
		showCrossId = showCrossLogic.getShowCrossId();
		viewPager.setSelection(showCrossId);
	}

	/**
	 * Shows dialog id 1, the detour choice built in onCreateDialog.
	 */
	final void showCrossDialog()
	{
		showCrossLogic.getShowCrossId();
		showDialog(1);
	}

	/**
	 * 进入显示路口放大图模式
	 * 
	 * @param itemPosition
	 *            路线列表中的item Position
	 */

	public void enterShowCross(int itemPosition, boolean zoom, int lockID, boolean isShowDlg)
	{
		if (Tool.LOG)
			Tool.LOG_D(TAG, "showCrossID = " + itemPosition);
		naviLogic.viewShowCrossMap(itemPosition);
		if (NaviLogic.shareInstance() != null)
			NaviLogic.shareInstance().closeZoomView();
		if (zoom)
			naviLogic.zoomToNoAnim(GZoomLevel.ZOOM_200_M);
		flingOperator.stop();
		showCrossLogic.enterShowCross(itemPosition, lockID);
	}

	public void setCrossButtonsEnabled(boolean available)
	{
		prevButton.setEnabled(available);
		nextButton.setEnabled(available);
		mapButton.setEnabled(available);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		long t_create = System.currentTimeMillis();

		// Returns before any setup; onDestroy checks the same condition so it skips teardown as
		// well.
		if (isNeedFinishAndReboot())
		{
			finish();
			return;
		}

		if (Tool.LOG)
			Tool.LOG_D(TAG, "【MapshowcrossMode】oncreate");
		if (MapLogicImpl.shareInstance() != null)
			MapLogicImpl.shareInstance().setShowCross(true);
		// Without extras, m_ctis stays null and showCrossId stays 0.
		if (getIntent().getExtras() != null)
		{
			isHaveChild = getIntent().getExtras().getBoolean("isHaveChildRoute");
			if (Tool.LOG)
				Tool.LOG_D(TAG, "【MapshowcrossMode】inWhichItem = " + showCrossId);
			whichRouteIndex = getIntent().getExtras().getInt("whickRoute");

			// A title array already cached in MapLogicImpl is reused instead of being rebuilt from
			// the route.
			if (MapLogicImpl.shareInstance() != null
					&& MapLogicImpl.shareInstance().getmCrossTitleInfos() != null)
			{
				m_ctis = MapLogicImpl.shareInstance().getmCrossTitleInfos();
			}
			else if (RouteManager.getInstance() != null)
			{
				// 获取路线列表
				List<RouteItem> routeList = RouteManager.getInstance().getRouteList();
				// One-element array used as an out parameter; on any status other than GD_ERR_OK,
				// m_ctis stays null. whichRouteIndex must be a valid index into the route list, or
				// get throws.
				GManeuverTextList[] mnTextList = new GManeuverTextList[1];
				if (RouteManager.getInstance().getManeuverTextList(
						routeList.get(whichRouteIndex).guideRouteHandle, mnTextList) == GStatus.GD_ERR_OK)
				{
					m_mneverText = mnTextList[0];
					m_ctis = CrossTitleInfo.fromManeuverText(m_mneverText, isHaveChild);
					if (MapLogicImpl.shareInstance() != null)
					{
						MapLogicImpl.shareInstance().setmCrossTitleInfos(m_ctis);
					}
				}
			}
			// A live logic instance takes precedence over the "position" extra, so a recreated
			// activity resumes at the same crossing.
			if (ShowCrossLogicImpl.shareInstance() != null)
			{
				showCrossId = ShowCrossLogicImpl.shareInstance().getShowCrossId();
			}
			else
			{
				showCrossId = getIntent().getExtras().getInt("position", 0);
			}
		}
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.show_cross_mode);

		// naviLogic must be assigned before initShowCrossLogic, because enterShowCross calls it
		// directly.
		naviLogic = NaviLogic.shareInstance();

		routeManager = RouteManager.getInstance();

		initViews();

		layoutRunnable = new CrossRepeatRunnable(this);
		mainHandler.post(layoutRunnable);

		initShowCrossLogic();
		// Sends message 1 to CrossHandler 100 ms after creation.
		delayHandler.sendEmptyMessageDelayed(1, 100);
		if (Tool.LOG)
			Tool.LOG_D(TAG, "【onCreate用时】= " + (System.currentTimeMillis() - t_create));

		MapLogicImpl.shareInstance();
	}

	/**
	 * Id 1 is a confirm dialog whose buttons go to CrossDetourDialogListener. Ids 2 and 3 are
	 * non-cancelable progress dialogs with no title or buttons. Any other id is left to the
	 * superclass.
	 */
	@Override
	protected Dialog onCreateDialog(final int id, Bundle args)
	{
		Dialog dialog = null;
		switch (id)
		{
		case 1:
		{
			dialog = new CustomDialog(this, 0, new CrossDetourDialogListener(this));

			((CustomDialog) dialog).setTitleName(Tool.getString(this.getApplicationContext(),
					R.string.title_mode_select_dialog));
			((CustomDialog) dialog).setTextContent(Tool.getString(this.getApplicationContext(),
					R.string.msg_cross_no_enlarged_picture_detour));
			((CustomDialog) dialog).setBtnSureText(Tool.getString(this.getApplicationContext(),
					R.string.btn_cross_detour));
			((CustomDialog) dialog).setBtnCancelText(Tool.getString(this.getApplicationContext(),
					R.string.btn_back_confirm_dlg_cross));
			break;
		}
		case 2:
		{
			dialog = new CustomDialog(this, 2, null);
			((CustomDialog) dialog).setTitleVisibility(false);
			((CustomDialog) dialog).setButtonVisibility(false);
			// With args, and when Tool.isSDKAbove(HONEYCOMB_MR1) is true, the text is the detour
			// prefix, then the "dest_name" value or the literal default, then a tab; otherwise it
			// uses the fixed calculating text.
			if (args != null)
			{
				if (Tool.isSDKAbove(Build.VERSION_CODES.HONEYCOMB_MR1))
				{
					String toNaviName = args.getString("dest_name", "未知滴道路");
					String resume = getResources().getString(R.string.dlg_detour);
					((CustomDialog) dialog).setProgressBarContent(resume + toNaviName + '\t');
				}
				else
				{
					((CustomDialog) dialog).setProgressBarContent(Tool.getString(this
							.getApplicationContext(), R.string.dlg_calculating_detour_route));
				}
			}
			else
			{
				((CustomDialog) dialog).setProgressBarContent(Tool.getString(this
						.getApplicationContext(), R.string.dlg_calculating_detour_route));
			}
			dialog.setCancelable(false);
			break;
		}
		case 3:
			dialog = new CustomDialog(this, 2, null);
			((CustomDialog) dialog).setTitleVisibility(false);
			((CustomDialog) dialog).setButtonVisibility(false);
			((CustomDialog) dialog).setProgressBarContent(Tool.getString(this
					.getApplicationContext(), R.string.dlg_calculating_detour_route));
			dialog.setCancelable(false);
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (isNeedFinishAndReboot())
		{
			return;
		}
		// Teardown runs only on a real finish: it removes the cross view, destroys the logic,
		// clears the show-cross flag, shows the cursor and returns to the car. Clearing the cached
		// titles makes the next entry rebuild them from the route.
		if (isFinishing())
		{
			if (Tool.LOG)
				Tool.LOG_D(TAG, "【MapShowCrossMode】finishing");
			MapLogicImpl.shareInstance().removeShowCross();
			ShowCrossLogicImpl.Destory();
			showCrossLogic = null;
			listener = null;
			MapLogicImpl.shareInstance().setShowCross(false);
			NaviSettings.getInstance().setParam(GParam.G_MAP_SHOW_CURSOR, 1);
			if (NaviLogic.shareInstance() != null)
				NaviLogic.shareInstance().goCar();
			RouteGuideHelper.reset();
			MapLogicImpl.shareInstance().setmCrossTitleInfos(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		// Returns true, consuming the key, whenever finishing is set.
		if (!finishing)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed)
			{
				backPressed = true;
				returnToPrevious();
			}
			else
			{
				ret = super.onKeyDown(keyCode, event);
			}
		}
		return ret;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Route result listening is tied to visibility; onStop clears it again.
		initRouteResultListener();

	}

	@Override
	protected void onStop()
	{
		super.onStop();
		clearRouteResulListener();

	}

	public void exitShowCross()
	{
		if (finishing)
		{
			return;
		}
		if (Tool.LOG)
			Tool.LOG_D(TAG, "【exitShowCross】");
		if (RouteGuideHelper.getInstance() != null)
		{
			RouteGuideHelper.getInstance();
		}
		exitBarLayout.setVisibility(View.INVISIBLE);
		
		// Origin 1 restores the saved view; any other origin moves the map from the logic toward
		// the car's current coordinate.
		if(showCrossLogic.getOrigin() ==1)
		{
			flingOperator.restoreView();
		}
		else
		{
				GCarInfo info = naviLogic.getCarInfo();
				flingOperator.moveTo(showCrossLogic, info.Coord);
		}
		NaviSettings.getInstance().setParam(GParam.G_MAP_SHOW_CURSOR, 1);
		returnToPrevious();
	}

	/**
	 * Does nothing when showCrossLogic is null, as after a finishing onDestroy. Prev is disabled
	 * on the first crossing, next on the last, and map on the first, the last or a waypoint.
	 * Example: a route with one crossing is both first and last, so all three buttons end up
	 * disabled.
	 */
	public void updateCrossButtons()
	{
		if (showCrossLogic != null)
		{
			// 第一个路口
			if (showCrossLogic.isFirstCross())
				prevButton.setEnabled(false);
			else
				prevButton.setEnabled(true);
			if (showCrossLogic.isLastCross())
				nextButton.setEnabled(false);
			else
				nextButton.setEnabled(true);

			if ((showCrossLogic.isFirstCross() || showCrossLogic.isLastCross() || showCrossLogic
					.isWaypoint()))
				mapButton.setEnabled(false);
			else
				mapButton.setEnabled(true);
		}
	}
}
