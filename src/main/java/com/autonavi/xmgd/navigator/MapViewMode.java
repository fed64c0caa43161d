/*
 * Drives the main map-browsing screen. onCreate inflates the layout, passes its controls to the
 * base map activity, binds the shared navigation and map engines, and then acts on the launching
 * intent: continue a cached route, show a selected POI, or run an outside view or search request.
 * Keyword searches take one of two paths. Net searches go through PoiSearchLoader and end in
 * dataLoaded and dialog 5. Local name or address searches go through PoiManager and end in
 * onCallback, which moves the map, starts a destination intent or opens dialog 4. Bottom-menu
 * clicks share the clickEnabled gate, which onResume reopens. State passes between screens through
 * the NaviApplication, PageStateManager and MapLogicImpl singletons, and several methods clear it
 * once they have read it.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.carowner.CarOwnerLocal;
import com.autonavi.xmgd.carowner.Global_CarOwner;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.LifecycleHelper;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.PoiListAdapter;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.event.CityChangeEvent;
import com.autonavi.xmgd.event.EventBus;
import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.event.EventManager;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.DemoManager;
import com.autonavi.xmgd.manager.LinkPluginManager;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.SearchCallback;
import com.autonavi.xmgd.manager.TrackManager;
import com.autonavi.xmgd.mapbridge.MapLauncher;
import com.autonavi.xmgd.stats.PluginUsageStats;
import com.autonavi.xmgd.routecache.RouteCacheManager;
import com.autonavi.xmgd.search.AroundSearch;
import com.autonavi.xmgd.search.NetPoi;
import com.autonavi.xmgd.search.PoiSearchLoader;
import com.autonavi.xmgd.search.SearchActivity;
import com.autonavi.xmgd.search.SearchDataListener;
import com.autonavi.xmgd.search.SearchItem;
import com.autonavi.xmgd.thirdparty.PopupNotice;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.tip.AvoidTipItem;
import com.autonavi.xmgd.tip.CallTipItem;
import com.autonavi.xmgd.tip.CurrentPositionTipItem;
import com.autonavi.xmgd.tip.FavoriteTipItem;
import com.autonavi.xmgd.tip.InfoTipItem;
import com.autonavi.xmgd.tip.NearbyTipItem;
import com.autonavi.xmgd.tip.RcTipPayload;
import com.autonavi.xmgd.tip.ReportTipItem;
import com.autonavi.xmgd.tip.RouteTipItem;
import com.autonavi.xmgd.tip.SelectedPoiTipItem;
import com.autonavi.xmgd.tip.SendToPhoneTipItem;
import com.autonavi.xmgd.tip.ShareTipItem;
import com.autonavi.xmgd.tip.TipDetailPayload;
import com.autonavi.xmgd.tip.TipListPayload;
import com.autonavi.xmgd.tip.TipStatePayload;
import com.autonavi.xmgd.tip.TrafficTipItem;
import com.autonavi.xmgd.update.SoftUpdateManager;
import com.autonavi.xmgd.user.GDAccountLogic;
import com.autonavi.xmgd.user.GDAccount_Global;
import com.autonavi.xmgd.user.MyPhotoUtils;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDPageableListView;
import com.autonavi.xmgd.view.GDZoomButton;
import com.plugin.installapk.ar.MyCompass;
import com.autonavi.xmgd.view.SwitchButton;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class MapViewMode extends GDMapActivity implements
		android.view.View.OnClickListener, SearchCallback,
		SearchDataListener<NetPoi> {
	/** [个人]按钮 */
	private ImageButton userButton;
	/** [个人]按钮所在布局 */
	private RelativeLayout personalLayout;
	/** 底部菜单:'导航'按钮 */
	private View navigationButton;
	/** 搜索按钮 */
	private View searchButtonView;
	/** 底部菜单:'服务'按钮 */
	private RelativeLayout serviceButton;
	/** 底部菜单:'周边'按钮 */
	private View nearbyButton;
	/** 底部菜单:'设置' */
	private View settingView;
	/** 顶部按钮所在布局 */
	private RelativeLayout bottomLayout;
	/** 主菜单布局 */
	private View mainMenuView;
	/** 反馈纠错的按钮 */
	private Button feedbackButton;

	/** 地图逻辑 */
	IMapLogic mapLogic;
	/** 事件监听 */
	private EventListener eventListener;
	/** 图层按钮 */
	private GDImageButton layerButton;
	/** 放大缩小控件 */
	private GDZoomButton zoomButton;
	/** 缩放级别文本 */
	private TextView zoomLevelText;
	/** “我的”按钮的悬浮窗的View */
	private View layerPopupView;
	/** “我的”按钮的悬浮窗 */
	PopupWindow layerPopup;
	/** 地图上的指南针 */
	private MyCompass compass;
	/** 图层按钮的布局 */
	private RelativeLayout layerLayout;
	private LifecycleHelper lifecycleHelper;
	/** 公告弹窗监听 */
	private PopupNoticeListener popupListener;
	/** 上次弹窗的时间 */
	private String lastPopupTime;
	/** 当前时间与上次弹窗的时间的时间间隔(单位:s) */
	private double popupIntervalSeconds;
	/** 路况按钮 */
	private GDImageButton tmcButton;
	/** 偏航按钮 */
	private GDImageButton rttcButton;
	/** 车道按钮 */
	private GDImageButton sideButton;

	// 连续引导
	/** 继续引导 */
	private GDImageButton guideButton;
	/** 启动本界面的Intent */
	Intent launchIntent;
	/** 是否已处理过继续引导 */
	private boolean continueGuideDealt = false;

	// 搜索
	/** 联网搜索加载器 */
	PoiSearchLoader searchLoader;
	/** 搜索结果 */
	GDPageableListView<NetPoi> resultListView;
	/** 搜索结果:长列表 */
	private PoiListAdapter resultAdapter;
	/** 搜索结果:弹窗 */
	private CustomDialog searchResultDialog;
	/** External actions poi ( link ) */
	PoiInfo[] externalPois;

	/** 多个搜索结果的"长列表"弹窗 */
	private CustomDialog poiListDialog;
	/** Category搜索结果 */
	private ExpandableListView expandableList = null;
	/**
	 * Adapter for the expandable list in dialog 4. initPoiList seeds it from PageStateManager's
	 * stored POI list, and onCallback replaces its data when a local search returns more than one
	 * result.
	 */
	PoiListAdapter groupAdapter = null;

	/** 显示在地图上的POI(用于显示弹窗) */
	PoiInfo showMapPoi;

	/** 引擎接口--用于地图移动等 */
	INaviLogic naviLogic;
	/** Tip点击事件处理 */
	private NavigationActionListener actionListener = new NavigationActionListener(
			this);
	/**
	 * Gate against double taps. Each case in onClick runs only while this is true and sets it to
	 * false. onResume, the unsupported-language branch of startVoiceCommand and the failure
	 * branches of openNearby and openCarOwner set it back to true.
	 */
	boolean clickEnabled = true;
	/** 退出App的确认对话框 */
	private CustomDialog exitConfirmDialog;

	/**
	 * 顶部布局基本按钮 - 初始化所需资源,依赖控件
	 * 
	 */
	private void initTopViews() {
		userButton = (ImageButton) findViewById(R.id.mapview_user);
		personalLayout = (RelativeLayout) findViewById(R.id.personal_layout);
		bottomLayout = (RelativeLayout) findViewById(R.id.top_top_layout);
		userButton.setOnClickListener(this);

		// The search and voice-search buttons use their own listener objects rather than this
		// activity's onClick, whose switch has no case for them.
		searchButtonView = findViewById(R.id.button_search);
		searchButtonView.setOnClickListener(new SearchButtonClickListener(this));

		findViewById(R.id.button_voice_search).setOnClickListener(
				new VoiceSearchClickListener(this));
	}

	/** 处理语音信息 */
	void startVoiceCommand() {
		// Voice commands are only sent when the system language resolves to simplified or
		// traditional Chinese. Any other language gets a toast, and clickEnabled is reopened
		// because nothing leaves this screen on that path.
		GLanguage temp_lan_global = Tool
				.getSystemLanguage(getApplicationContext());
		if ((temp_lan_global == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
				|| (temp_lan_global == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)) {
			// The broadcast targets the speech receiver action inside this app's own package.
			// FLAG_INCLUDE_STOPPED_PACKAGES lets it reach a package in the stopped state. The
			// extras carry id 30 plus a nested bundle with type 0.
			Intent intent = new Intent("com.plugin.installapk.speechcommand.speechreceiver");
			intent.putExtra("id", 30);
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent.putExtra("bundle", bundle);
			intent.setPackage("com.autonavi.xmgd.navigator");
			sendBroadcast(intent);
		} else {
			Tool.getTool().showToast(R.string.sound_unsupport_dialog,
					getApplicationContext());
			clickEnabled = true;
		}
	}

	/**
	 * True only when naviLogic is set and equals the shared NaviLogic instance. onLocateClicked
	 * forwards to the base class only in that case, so a null naviLogic makes the locate action do
	 * nothing.
	 */
	private boolean isShareNaviLogic() {
		if (naviLogic == null) {
			return false;
		}
		return naviLogic.equals(NaviLogic.shareInstance());
	}


	/** 退出导航 */
	void exitApp() {
		// Finishes this screen first, then starts Map with the exit action inside this package.
		// The quit scheme in handleSchema also ends here.
		finish();
		Intent intent = new Intent(this, Map.class);
		intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
		intent.setPackage("com.autonavi.xmgd.navigator");
		startActivity(intent);
	}

	/**
	 * Offers a cached unfinished route only when RouteCacheManager holds one. The extra
	 * imm_continue_guide set to true resumes it at once; otherwise dialog 2 asks first. onCreate
	 * calls this only for the continue-to-guide action and only while continueGuideDealt is false.
	 */
	private void checkContinueGuide() {
		boolean direct = getIntent().getBooleanExtra(
				"imm_continue_guide", false);
		if (RouteCacheManager.getInstance().hasContinueRoute()) {
			if (direct) {
				continueGuide();
			} else {
				showDialog(2);
			}
		}
	}

	/** 继续以前未结束的导航 */
	void continueGuide() {
		// Any status other than GD_ERR_FAILED goes on to doAfterAddJounryPoint. The cache is
		// cleared in both cases, so the same route is not offered again.
		GStatus status = RouteCacheManager.getInstance().resumeContinueRoute();
		if (status != GStatus.GD_ERR_FAILED) {
			doAfterAddJounryPoint(status);
		}
		RouteCacheManager.getInstance().clearContinueRoute();
	}

	/**
	 * "我的"按钮--用于加载头像 - 头像处理
	 * 
	 */
	private void updateUserAvatar() {
		// A logged-in user gets the stored photo if it exists and decodes. Otherwise, or when
		// logged out, the default icon for the current day or night mode is shown.
		// applyDayNightStyle calls this so the default icon follows a mode switch.
		boolean isNightMode = NaviSettings.getInstance().isNightMode();
		if (userButton != null) {
			Bitmap bitmap = null;
			// 登陆+头像 -->显示头像
			if (GDAccount_Global.isLogin) {
				GDAccountLogic accountLogic = GDAccountLogic
						.getInstance(getApplication());
				bitmap = loadPhotoBitmap(accountLogic.getUsername());
			}
			if (bitmap != null) {
				// The corner radius is the map_border dimension cast to int pixels minus 25; for
				// example, a 40 px border gives a 15 px radius.
				bitmap = Tool.GetRoundedCornerBitmap(bitmap,
						(int) getResources().getDimension(R.dimen.map_border)
								- 25);
				userButton.setImageBitmap(bitmap);
			} else { // 没有头像 -->显示默认头像
				if (isNightMode) {
					userButton.setImageDrawable(getResources().getDrawable(
							R.drawable.mymap_botton_icon_toux));
				} else {
					userButton.setImageDrawable(getResources().getDrawable(
							R.drawable.mymap_botton_icon_toux_day));
				}
			}
		}
	}
	/** 显示"我的"按钮弹开的地图偏好设置选项 */
	final void showLayerPopup() {
		// The popup is skipped entirely when settings are unavailable or the compass setting reads
		// 0.
		if (NaviSettings.getInstance() == null
				|| NaviSettings.getInstance()
						.getSetting(NaviSettings.compass) == 0) {
			return;
		}

		// A new view and PopupWindow are built on every call and stored in layerPopup, which
		// PopupCloseClickListener dismisses.
		layerPopupView = LayoutInflater.from(this).inflate(R.layout.pop_layer,
				null);
		layerPopup = new PopupWindow(this);
		layerPopup.setContentView(layerPopupView);
		layerPopup.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		layerPopup.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
		// A PopupWindow needs a background drawable for outside touches to reach it. The
		// transparent color keeps the map visible, and focusable lets the window take key events.
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		layerPopup.setBackgroundDrawable(colorDrawable);
		layerPopup.setOutsideTouchable(true);
		layerPopup.setFocusable(true);
		layerPopup.setOnDismissListener(new MapDialogDismissListener(this));
		// 最外层的点击事件
		layerPopupView.findViewById(R.id.pop_outside).setOnClickListener(
				new MapDialogDismissClickListener(this));
		// 点击地图的LL的点击,点击后不予处理
		layerPopupView.findViewById(R.id.map_layer_tab).setOnClickListener(
				new EmptyClickListener(this));
		// tmc
		SwitchButton tmcOption = (SwitchButton) layerPopupView
				.findViewById(R.id.map_tmc);
		// The listener is attached before setChecked(false), so the initial state is set with the
		// listener already in place.
		tmcOption.setOnCheckedChangeListener(new ToggleSettingListener(this));
		tmcOption.setChecked(false);
		layerPopupView.findViewById(R.id.map_close).setOnClickListener(
				new PopupCloseClickListener(this));
		// The popup is shown centred on the window and shifted up by the user button's height.
		// With no user button, the popup is built but never shown.
		if (userButton != null) {
			layerPopup.showAtLocation(userButton, Gravity.CENTER, 0,
					0 - userButton.getHeight());
		}
	}

	/***
	 * 联网搜索-点击“搜索”按钮的初始化 poi列表
	 * 
	 */
	private void initPoiList() {
		// The loader is fetched with 17002. The same instance is reused by handleViewIntent and
		// read for page numbers in dataLoaded, onCreateDialog and onPrepareDialog.
		searchLoader = PoiSearchLoader.getInstance(17002);
		// Initialize ResultAdapter
		resultAdapter = new PoiListAdapter();
		resultAdapter.initInflater(this);
		resultAdapter.setExpanded(false);
		resultAdapter.setData(null, null);
		groupAdapter = new PoiListAdapter();
		groupAdapter.initInflater(this);
		groupAdapter.setExpanded(false);
		// The group adapter is seeded from PageStateManager's stored list, so local results stored
		// by onCallback survive a recreation of this screen.
		groupAdapter.setData(PageStateManager.getInstance().getPoiList(), null);
		groupAdapter.setHideDivider(true);

		// While an outside SHOWMAP or NAVIGATE request is still pending, this screen registers
		// with PoiManager again under 10007 so that onCallback keeps receiving that search's
		// results.
		if (NaviApplication.getExternalAction() != null) {
			PoiManager.getInstance().addEntry(this, 10007);
		}

		// "单点搜索"的外部调用
		MapLogicImpl mapLogicImpl = MapLogicImpl.shareInstance();
		// Net results that dataLoaded kept in MapLogicImpl are restored here into resultAdapter.
		if (null != mapLogicImpl) {
			externalPois = mapLogicImpl.getExternalPoiList();
		}

		if (externalPois != null) {
			resultAdapter.setData(externalPois, null);
		}

		// 初始化联网搜索"长列表"
		resultListView = new GDPageableListView<NetPoi>(this, false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		resultListView.setLayoutParams(lp);
		resultAdapter.setSelectionListener(new PoiListDialogListener(this));
		resultListView.setPadding(0, 0, 25, 0);
		resultListView.setBackgroundColor(0);
		resultListView.setCacheColorHint(0);
		resultListView.setDivider(getResources().getDrawable(
				R.drawable.list_divider));
		resultListView.setAdapter(resultAdapter);
		resultListView.setGroupIndicator(null);
		// Both this activity and the list view listen to the loader, and the list view also gets
		// it as its data-loader handler. onDestroy undoes all three.
		searchLoader.addListener(this);// 实现SearchDataListener接口
		searchLoader.addListener(resultListView);
		resultListView.setDataLoaderHandler(searchLoader);
		resultListView.setOnGroupClickListener(new PoiGroupClickListener(this));
	}

	/*
	 * 清除路线轨迹
	 */
	void clearRouteTrace() {
		// Clears the displayed track in four places: the demo run, TrackManager's track (only if
		// one already exists), the engine track layer via an empty GTrackLineInfo array with an
		// empty GRect, and the map's trace signs and start/end markers.
		DemoManager demoManager = DemoManager.getInstance();

		if (demoManager != null)
			demoManager.stopDemo();

		if (TrackManager.peekInstance() != null)
			TrackManager.peekInstance().clearTrack();

		if (naviLogic != null) {
			GTrackLineInfo[] lineInfos = new GTrackLineInfo[0];// 传空来消除轨迹图层的轨迹
			GRect rect = new GRect();
			naviLogic.setTrackLineInfo(lineInfos, rect);

		}

		if (mapLogic != null) {
			mapLogic.showTraceSigns(null, 0);
			mapLogic.showTraceStartAndEndPoint(null);
		}
	}

	/** 加载头像bitmap */
	private Bitmap loadPhotoBitmap(String username) {
		// Returns null when the file is missing. BitmapFactory.decodeFile also returns null for an
		// undecodable file, and updateUserAvatar then falls back to the default icon.
		Bitmap bitmap = null;
		String filePath = MyPhotoUtils.NEW_PHOTO_DIR_PATH + "/"
				+ MyPhotoUtils.getPhotoFileName(username);
		File file = new File(filePath);
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(filePath);

		}
		return bitmap;
	}

	/** 解析外界传递的geo URI */
	private HashMap<String, Object> parseGeoUri(Uri uri) {
		// Returns a map with the keys coord and keyword, either of which may be null. A non-geo
		// scheme gives both as null, which handleViewIntent reports with the error toast.
		HashMap<String, Object> map = new HashMap<String, Object>();
		String keyword = null;
		GCoord coord = null;
		if (uri.getScheme().equals("geo")) {
			// The scheme-specific part is URL-decoded once more, matching handleExtraIntent, which
			// URL-encodes the keyword before building the geo Uri.
			String data = URLDecoder.decode(uri.getSchemeSpecificPart()
					.toString().trim());
			if (data.contains("?")) {
				int index = data.indexOf('?');
				// Three characters from the question mark on are skipped, which covers a ?q=
				// prefix. For example, 0,0?q=park gives the keyword park and leaves the data as
				// 0,0.
				keyword = data.substring(index + 3);
				data = data.substring(0, index);
			}

			// The first part is latitude and the second longitude, each scaled by 1000000 into an
			// int; for example, 39.5,116.5 becomes x 116500000 and y 39500000. A part that is
			// exactly the text 0 leaves coord null, so the geo:0,0?q= form falls through to the
			// keyword search. A missing part or a non-numeric value throws, and handleViewIntent
			// catches it.
			String[] latlon = data.split(",");
			if (!latlon[0].equals("0") && !latlon[1].equals("0")) {
				coord = new GCoord((int) (Double.parseDouble(latlon[1]) * 1000000),
						(int) (Double.parseDouble(latlon[0]) * 1000000));
				GCoord[] gdCoords = new GCoord[1];
				// The WGS coordinate is converted into the engine's coordinate system. If the
				// conversion yields nothing, the unconverted value is kept.
				naviLogic.WGSToGDCoord(coord, gdCoords);
				if (gdCoords[0] != null) {
					coord = gdCoords[0];
				}
			}
		}
		map.put("coord", coord);
		map.put("keyword", keyword);
		return map;
	}

	/**
	 * 处理schema动作
	 */
	void handleSchema(Context context, String schema) {
		// Schemes are matched by prefix. openURL hands the rest of the string to
		// MapLauncher.openUri, openAmap wraps it in a show-minimap extend action, and quit exits
		// the app. closeDialog and any other scheme do nothing.
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi rzc", "[MapViewMode] doAction schema:"
					+ schema);
		}
		if (schema.startsWith("autonavi://openURL?")) {
			// String.replace removes every occurrence of the prefix, leaving the text after it as
			// the uri.
			String uri = schema.replace("autonavi://openURL?", "");
			MapLauncher.getInstance().openUri(context, uri);
		} else if (schema.startsWith("autonavi://openAmap?")) {
			String uri = schema.replace("autonavi://openAmap?", "");
			Bundle paramExtend = new Bundle();
			paramExtend.putString("param_show_minimap_uri", uri);
			Bundle params = new Bundle();
			params.putString("extend_action_name", "action_show_minimap");
			params.putBundle("extend_action_param", paramExtend);
			MapLauncher.getInstance().handleExtendAction(context, params);
		} else if (schema.startsWith("autonavi://quit")) {
			exitApp();
		} else if (schema.startsWith("autonavi://closeDialog")) {
		}
	}

	/**
	 * 弹出公告
	 * 
	 * @param intent
	 */
	private void checkPopupNotice(Intent intent) {
		// When an update manager exists, the notice waits for its response. Once the response is
		// received, the notice shows only when the update status is 0; before that, the shared
		// event listener is added to EventBus, and onDestroy removes it. Without an update
		// manager, the notice check runs at once.
		if (SoftUpdateManager.getInstance() != null) {
			if (SoftUpdateManager.getInstance().isResponseReceived()) {
				if (SoftUpdateManager.getInstance().getUpdateInfo().status == 0) {
					showPopupNotice(intent);
				}
			} else {
				EventBus.getInstance().addListener(eventListener);
			}
		} else {
			showPopupNotice(intent);
		}
	}

	/** 在地图上显示POI的Tip */
	private boolean showPoiOnMap(boolean first, PoiInfo poi) {
		// Returns false without drawing when poi or mapLogic is null, and true after drawing.
		// first selects the show calls (from showTipInfo) over the update calls (from
		// onShowTipRequested). tipType 1 uses the full tip, tipType 3 uses the RC tip filled by
		// layerLogic, and any other value uses the general tip built below.
		boolean result = false;
		if (poi == null) {
			return false;
		}
		if (mapLogic == null) {
			return false;
		}
		IMapLogic.IMapView mapView = mapLogic.getMapView();
		// This event is counted for every non-null poi once mapLogic exists, before the tip type
		// is examined.
		ThirdPartyStastics.onEvent("Set_Destination_Move_Map");
		if (poi.tipType == 1) {
			if (first) {
				mapView.showFullTipPoi(poi,
						NaviSettings.getInstance().isNightMode());
			} else {
				mapView.updateFullTipPoi(poi,
						NaviSettings.getInstance().isNightMode());
			}
			result = true;
		} else if (poi.tipType == 3) {
			layerLogic.getTipContent(poi);
			RcTipPayload payload = new RcTipPayload();
			payload.setActivity(this);
			payload.setActionListener(actionListener);
			if (first) {
				mapView.showRCTipPoi(poi, payload,
						NaviSettings.getInstance().isNightMode());
			} else {
				mapView.updateRCTipPoi(poi, payload,
						NaviSettings.getInstance().isNightMode());
			}
			result = true;
		} else {
			TipDetailPayload tipDetail = new TipDetailPayload();
			tipDetail.setActionListener(actionListener);

			TipStatePayload state = new TipStatePayload();
			state.setActionListener(actionListener);
			// tips类型
			new NearbyTipItem().setActionListener(actionListener);
			SelectedPoiTipItem selectedPoiItem = new SelectedPoiTipItem();
			selectedPoiItem.setActionListener(actionListener);
			CurrentPositionTipItem currentPositionItem = new CurrentPositionTipItem();
			currentPositionItem.setActionListener(actionListener);

			TipListPayload tipList = new TipListPayload();
			tipList.setActivity(this);
			tipList.setActionListener(actionListener);

			// Ten fixed categories go in first, and the branch taken below appends exactly one
			// more. The navi-tip path is the exception: it passes no category list at all.
			ArrayList<Class> categories = new ArrayList<Class>();
			// 添加Tips分类
			categories.add(NearbyTipItem.class);
			categories.add(FavoriteTipItem.class);
			categories.add(ShareTipItem.class);
			categories.add(CallTipItem.class);
			categories.add(InfoTipItem.class);
			categories.add(RouteTipItem.class);
			categories.add(AvoidTipItem.class);
			categories.add(ReportTipItem.class);
			categories.add(SendToPhoneTipItem.class);
			categories.add(TrafficTipItem.class);

			// When the map has not been moved, the poi stands for the current position: its name
			// is overwritten with the cur_position string and the current-position item is used.
			// After a move, naviTip selects the compact navi tip; otherwise the selected-POI tip
			// is used.
			if (!naviLogic.isMapMoved()) {
				categories.add(CurrentPositionTipItem.class);
				tipList.setCategories(categories);
				poi.szName = Tool.getString(getApplicationContext(),
						R.string.cur_position);
				if (first) {
					mapView.showTipPoi(poi, currentPositionItem, tipDetail, state, tipList,
							NaviSettings.getInstance().isNightMode());
				} else {
					mapView.updateTipPoi(poi, currentPositionItem, tipDetail, state, tipList,
							NaviSettings.getInstance().isNightMode());
				}
			} else {
				if (poi.naviTip) {
					if (first) {
						mapView.showNaviTipPoi(poi, selectedPoiItem,
								NaviSettings.getInstance().isNightMode());
					} else {
						mapView.updateNaviTipPoi(poi, selectedPoiItem,
								NaviSettings.getInstance().isNightMode());
					}
				} else {
					categories.add(SelectedPoiTipItem.class);
					tipList.setCategories(categories);
					if (first) {
						mapView.showTipPoi(poi, selectedPoiItem, tipDetail, state, tipList,
								NaviSettings.getInstance().isNightMode());
					} else {
						mapView.updateTipPoi(poi, selectedPoiItem, tipDetail, state,
								tipList, NaviSettings.getInstance()
										.isNightMode());
					}
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * 公告弹窗处理
	 * 
	 * @param intent
	 */
	void showPopupNotice(Intent intent) {
		// Skipped for a null intent and for the continue-to-guide action. Otherwise the notice
		// thread starts only when no popup time was stored (the default "0") or more than 24 *
		// 3600 = 86400 seconds have passed, and only with a network. For example, a gap of 90000
		// seconds qualifies and 80000 does not.
		if (intent != null
				&& !"com.autonavi.xmgd.navigator.MapView.ACTION_CONTINUE_TO_GUIDE".equals(intent.getAction())) {
			if ("0".equals(lastPopupTime) || popupIntervalSeconds > 24 * 3600) {
				if (Tool.isNetworkAvailable(getApplicationContext())) {
					PopupNotice.getInstance().dealPopupThread(
							getApplicationContext());
				}
			}
		}
	}

	/** 处理路径计算错误异常 */
	private void handleRouteError(Intent intent) {
		// Acts only when both the launching intent and the intent kept in NaviApplication carry
		// the route-error action. A stored routeStatus other than GD_ERR_OK (the default when
		// absent) shows the failure and is then reset to OK. The stored intent is cleared either
		// way, so the error shows once.
		if (intent != null && intent.getAction() != null) {
			if ("com.autonavi.xmgd.navigator.MapViewMode.ACTION_VIEW_MAP_ROUTE_ERROR".equals(intent.getAction())) {
				Intent extraItent = NaviApplication.getExtraItent();
				if (extraItent != null
						&& "com.autonavi.xmgd.navigator.MapViewMode.ACTION_VIEW_MAP_ROUTE_ERROR".equals(extraItent
								.getAction())) {
					GStatus routeStatus = GStatus.valueOf(extraItent.getIntExtra("routeStatus",
							GStatus.GD_ERR_OK.nativeValue));
					// 路径结果错误,显示信息
					if (routeStatus != GStatus.GD_ERR_OK) {
						GCalRouteType.valueOf(extraItent.getIntExtra(
								"calRouteType", 0));
						showRouteCalculationFail(routeStatus);

						// 重置错误信息
						extraItent.putExtra("routeStatus",
								GStatus.GD_ERR_OK.nativeValue);
					}
					NaviApplication.setExtraItent(null);
				}
			}
		}
	}

	/** 处理从外界传递进来的 URI ,包括:URI坐标,URI关键字 */
	private void handleViewIntent(Intent intent) {
		// A coordinate takes priority over a keyword: it is reverse-geocoded, and the map moves to
		// the result and shows its tip. A keyword starts a fresh net search whose results arrive
		// in dataLoaded while progress dialog 3 shows. Neither of them, or any exception including
		// a bad number in the URI, gives the error toast.
		try {
			Uri uri = intent.getData();
			if (uri == null) {
				return;
			}
			HashMap<String, Object> map = parseGeoUri(uri);
			String keyword = (String) map.get("keyword");
			GCoord coord = (GCoord) map.get("coord");

			if (coord != null) {
				PoiInfo poi = mapLogic.getPOIFromCoord(coord); // 逆地理编码
				if (poi != null) {
					naviLogic.moveMap(poi.Coord.x, poi.Coord.y,
							GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
					showTipInfo(poi);
				}
			} else if (keyword != null) {
				searchLoader.addListener(MapViewMode.this);// 实现SearchDataListener接口
				searchLoader.addListener(resultListView);
				resultAdapter.setData(null, null);
				resultAdapter.notifyDataSetChanged();
				// resultAdapter is emptied before the search starts so older results are not shown
				// meanwhile. The loader is then reset, started with the keyword and system
				// language, and asked for its next page.
				searchLoader.reset();
				searchLoader.startSearch(keyword,
						100000, 0, false,
						Tool.getSystemLanguage(this));
				searchLoader.loadNext();
				showDialog(3);
			} else {
				Tool.getTool().showToast(
						Tool.getString(getApplicationContext(),
								R.string.toast_error_uri), this);
			}
		} catch (NumberFormatException e) {
			Tool.getTool().showToast(
					Tool.getString(getApplicationContext(),
							R.string.toast_error_uri), this);
		} catch (Exception e) {
			Tool.getTool().showToast(
					Tool.getString(getApplicationContext(),
							R.string.toast_error_uri), this);
		} finally {
			// The finally block clears the selected POI and the stored extra intent on every path,
			// so the same request is not handled twice.
			PageStateManager.getInstance().setSelectedPoi(null);
			NaviApplication.setExtraItent(null);
		}
	}

	/** 处理外部单点搜索 */
	private void handleExternalAction(Intent intent) {
		// Resolves the area extra to an admin code using the current locale; -1 means unknown and
		// drops the pending external action. Otherwise the keyword extra is searched by name, or
		// failing that the address extra, with 10007. A GD_ERR_OK start shows progress dialog 3,
		// and results come back through onCallback. If neither extra is present, the error toast
		// is shown.
		String regionName = intent.getStringExtra("area");
		String strName = intent.getStringExtra("keyword");
		String address = intent.getStringExtra("address");
		int admincode = PoiManager.getInstance().resolveAdcodeByLocale(
				regionName, getResources().getConfiguration().locale);
		if (admincode == -1) {
			Tool.getTool().showToast(R.string.sound_city_not_exit, this);
			NaviApplication.setExternalAction(null);
		} else {
			PoiManager.getInstance().setCurrentAdcode(admincode);
			PoiManager.getInstance().addEntry(this, 10007);
			if (strName != null) {
				if (PoiManager.getInstance().searchName(strName,
						Tool.getSystemLanguage(this),
						10007) == GStatus.GD_ERR_OK) {
					showDialog(3);
				}
			} else if (address != null) {
				if (PoiManager.getInstance().searchAddress(address,
						Tool.getSystemLanguage(this),
						10007) == GStatus.GD_ERR_OK) {
					showDialog(3);
				}
			} else {
				Tool.getTool().showToast(R.string.toast_error_uri, this);
			}
		}
	}

	/** 进入导航主界面 */
	private void openNavigation() {
		// Pushes the target class on the history stack before starting it and finishing this
		// screen. openNearby, openSearch and the user button follow the same order.
		IntentHistoryStack.getInstance().pushClass(NavigatorEx.class.getName());
		Intent intent = new Intent(this, NavigatorEx.class);
		startActivity(intent);
		finish();
	}

	/** 进入车主服务界面 */
	private void openCarOwner() {
		// Blocked while an ASDL session runs or the link plugin is connected, with the click gate
		// reopened because no screen is started. Otherwise the car-owner bundle is cleared and
		// CarOwnerLocal starts on top of this screen, which stays alive.
		if ((AsdlManager.peekInstance() != null && AsdlManager.peekInstance()
				.isRunning())
				|| LinkPluginManager.getInstance().isConnected()) {
			clickEnabled = true;
			Tool.getTool().showToast(getString(R.string.link_module_error),
					this);
		} else {
			Global_CarOwner.getInstance().setCarOwnerBundle(null);
			Intent intent = new Intent(this, CarOwnerLocal.class);
			startActivity(intent);
		}
	}

	/** 进入周边检索主界面 */
	private void openNearby() {
		// Both failure paths reopen clickEnabled because this screen stays in front. Nearby search
		// is allowed only when the map center resolves to a valid admin code.
		GMapCenterInfo mapCenterInfo = naviLogic.getMapCenterInfo();
		if (mapCenterInfo == null) {
			Tool.getTool().showToast(R.string.mapview_info_invalid, this);
			clickEnabled = true;
			return;
		}

		// 检查是否支持当前地图中心点所在城市
		int nAdcode = PoiManager.getInstance().getFirstAdcode(
				mapCenterInfo.CenterCoord);

		if (!PoiManager.getInstance().isValidAdcode(nAdcode)) {
			Tool.getTool().showToast(R.string.mapview_info_invalid, this);
			clickEnabled = true;
			return;
		}

		IntentHistoryStack.getInstance().pushClass(AroundSearch.class.getName());
		Intent searchIntent = new Intent(this, AroundSearch.class);
		Bundle searchBundle = new Bundle();
		// The nearby screen gets the center coordinate as lon and lat ints, the road name, and
		// search style 10, the same style openSearch passes.
		searchBundle.putInt("lon", (mapCenterInfo.CenterCoord.x));
		searchBundle.putInt("lat", (mapCenterInfo.CenterCoord.y));
		searchBundle.putString("name", mapCenterInfo.szRoadName);
		searchBundle.putInt("mSearchStyle", 10);
		searchIntent.putExtra("bundle", searchBundle);

		PageStateManager.getInstance().setPoiState(null);
		startActivity(searchIntent);
		finish();
	}

	/**
	 * 底部菜单按钮 - 初始化所需资源,依赖控件
	 * 
	 */
	private void initBottomButtons() {
		mainMenuView = findViewById(R.id.main_menu_layout);

		navigationButton = findViewById(R.id.navigation_button);
		navigationButton.setOnClickListener(this);
		serviceButton = (RelativeLayout) findViewById(R.id.service_button_layout);
		serviceButton.setOnClickListener(this);
		nearbyButton = findViewById(R.id.nearby_around_button);
		nearbyButton.setOnClickListener(this);
		settingView = findViewById(R.id.setting_button);
		settingView.setOnClickListener(this);

		// "导航"图标
		navigationButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.yellow_button_bg));
		ImageView imageView = (ImageView) navigationButton
				.findViewById(R.id.navigation_icon);
		imageView.setImageDrawable(getResources().getDrawable(
				R.drawable.navi_icon));
		TextView textView = (TextView) navigationButton
				.findViewById(R.id.navigation_text);
		textView.setTextColor(getResources().getColorStateList(
				R.color.bottom_button_text_color));

		// 服务图标
		serviceButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.white_button_bg));

		ImageView serviceIcon = (ImageView) serviceButton
				.findViewById(R.id.service_icon);
		serviceIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.service_icon));

		TextView serviceText = (TextView) serviceButton
				.findViewById(R.id.service_text);
		serviceText.setTextColor(getResources().getColorStateList(
				R.color.bottom_button_text_color));

		// With the link plugin connected, the service button gets a different icon and a plain
		// text color; openCarOwner refuses to open in that state.
		if (LinkPluginManager.getInstance().isConnected()) {
			serviceIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.link_navi_service_icon_bg));
			serviceText.setTextColor(getResources().getColor(
					R.color.setting_text));
		}

		// 周边图标

		nearbyButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.white_button_bg));
		ImageView nearbyIcon = (ImageView) nearbyButton
				.findViewById(R.id.nearby_around_icon);
		nearbyIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.nearby_icon));
		TextView nearbyText = (TextView) nearbyButton
				.findViewById(R.id.nearby_around_text);
		nearbyText.setTextColor(getResources().getColorStateList(
				R.color.bottom_button_text_color));

		// 设置图标
		settingView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.setting_button_bg));

		ImageView settingIcon = (ImageView) settingView
				.findViewById(R.id.setting_icon);
		settingIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.setting_icon));
		TextView settingText = (TextView) settingView
				.findViewById(R.id.setting_text);
		settingText.setTextColor(getResources().getColorStateList(
				R.color.bottom_button_text_color));
	}

	/** 更新[地图配置]的头部小红点 */
	private void updateLayerButtonTip() {
		if (layerButton == null)
			return;

		// Each red-dot updater places its dot with its own dimension offsets and type key.
		// onCreate calls all three once after the views are bound, and updateRedPoints calls them
		// again later.
		PluginUsageStats.getInstance().attachTip(layerLayout, layerButton,
				getResources().getDimensionPixelSize(R.dimen.layer_red_tip_x),
				getResources().getDimensionPixelSize(R.dimen.layer_red_tip_y),
				"type_layer");
	}

	/** 更新[服务]的头部小红点 */
	private void updateServiceTip() {
		if (serviceButton == null)
			return;

		PluginUsageStats.getInstance().attachTip(serviceButton,
				serviceButton.findViewById(R.id.service_text),
				getResources().getDimensionPixelSize(R.dimen.service_red_tip_x),
				getResources().getDimensionPixelSize(R.dimen.service_red_tip_y),
				"type_service");
	}

	/** 更新[个人]的头部小红点 */
	private void updatePersonalTip() {
		if ((bottomLayout == null) || (userButton == null))
			return;

		PluginUsageStats.getInstance().attachTip(personalLayout, userButton,
				getResources().getDimensionPixelSize(R.dimen.personal_red_tip_x),
				getResources().getDimensionPixelSize(R.dimen.personal_red_tip_y),
				"type_personal");

	}

	/***
	 * 联网搜索-点击"搜索"按钮
	 * 
	 */
	final void openSearch() {
		// The search screen opens for the admin code at the map center, after the stored map state
		// is cleared.
		int nAdcode = naviLogic.getMapCenterAdmincode();
		IntentHistoryStack.getInstance().pushClass(SearchActivity.class.getName());
		PageStateManager.getInstance().setMapState(null);
		Intent searchIntent = new Intent(this, SearchActivity.class);
		Bundle searchBundle = new Bundle();
		searchBundle.putInt("admincode", nAdcode);
		searchBundle.putInt("mSearchStyle", 10);
		searchIntent.putExtra("bundle", searchBundle);
		startActivity(searchIntent);
		finish();
	}

	@Override
	public void showTipInfo(final PoiInfo poi) {
		// After the base class runs, the tip is drawn with first set to true, which uses the show
		// calls. onShowTipRequested uses the update calls instead and returns whether a tip was
		// drawn.
		super.showTipInfo(poi);
		showPoiOnMap(true, poi);
	}

	@Override
	public void applyDayNightStyle(boolean isNightMode) {
		// Refreshes the avatar as well, because the default avatar icon differs between day and
		// night.
		updateUserAvatar();
		super.applyDayNightStyle(isNightMode);
	}

	@Override
	public boolean onShowTipRequested(final PoiInfo poi) {
		super.onShowTipRequested(poi);

		return showPoiOnMap(false, poi);
	}

	@Override
	public void citySearchResult(ArrayList<SearchItem> paramArrayList) {

	}

	/** 当联网搜索的"长列表"的数据加载完成时 */
	@Override
	public void dataLoaded(ArrayList<NetPoi> datas, boolean status, String query) {
		// A failed load and an empty list each produce a toast. Otherwise each NetPoi is converted
		// using the system language, and the array is kept both here and in MapLogicImpl so that
		// initPoiList can restore it.
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Map] dataLoaded");
		}
		if (status == false) {
			Tool.getTool().showToast(
					Tool.getString(MapViewMode.this,
							R.string.poi_item_search_error), this);
		} else if (datas == null || datas.size() == 0) {
			Tool.getTool().showToast(
					Tool.getString(MapViewMode.this,
							R.string.easyui_poi_list_error), this);
		} else {
			int size = datas.size();
			PoiInfo[] pois = new PoiInfo[size];
			for (int i = 0; i < size; i++) {
				NetPoi netPoi = datas.get(i);
				pois[i] = netPoi.toPoiInfo(Tool
						.getSystemLanguage(MapViewMode.this));

			}
			externalPois = pois;
			MapLogicImpl mapLogicImpl = MapLogicImpl.shareInstance();
			if (null != mapLogicImpl) {
				mapLogicImpl.setExternalPoiList(externalPois);
			}

			resultAdapter.setData(externalPois, null);

			// 设置更多"长列表"的标题信息
			int pageIndex = searchLoader.getCurrentPage();
			int pageCount = searchLoader.getTotalCount();
			if (searchResultDialog != null && searchResultDialog.isShowing()) {
				searchResultDialog.setTitleName(Tool
						.getString(getApplicationContext(),
								R.string.mymap_poi_msg)
						+ "(" + pageCount + "/" + pageIndex + ")");
			} else
				showDialog(5);
		}
		// Progress dialog 3 is dismissed on every outcome. Activity.dismissDialog throws
		// IllegalArgumentException when that id was never shown, and that exception is caught and
		// only logged.
		try {
			dismissDialog(3);
		} catch (Exception e) {
			if (Tool.LOG) {
				Tool.LOG_E("autonavi70_hmi", "[Map] dataLoaded Exception = "
						+ e.toString());
			}
		}
	}

	/** 显示地图上的控件 */
	@Override
	protected void onPrepareMap() {
		// onPrepareMap shows the map controls and onEnterMap hides the same set, so the two lists
		// must be kept in step. The guide button uses reverseShow and reverseHide, and the rttc
		// button is touched only when the ecompass setting is 2 or 3.
		super.onPrepareMap();

		layerButton.show();
		zoomButton.show();
		guideButton.reverseShow();
		layerLayout.setVisibility(View.VISIBLE);
		mainMenuView.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		tmcButton.show();

		if (NaviSettings.getInstance() != null) {
			int newRttcSelect = NaviSettings.getInstance().getSetting(
					NaviSettings.ecompass);
			if (Tool.LOG) {
				Tool.LOG_D("autonavi.chz", "newRttcSelect = " + newRttcSelect);
			}
			if (newRttcSelect == 2 || newRttcSelect == 3) {
				rttcButton.reverseShow();
			}
		}
	}

	/** 隐藏地图上的控件 */
	@Override
	protected void onEnterMap() {
		// Mirrors onPrepareMap: the same controls, the same reverse calls and the same ecompass
		// condition.
		super.onEnterMap();

		layerButton.hide();
		zoomButton.hide();
		guideButton.reverseHide();
		layerLayout.setVisibility(View.INVISIBLE);
		mainMenuView.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
		tmcButton.hide();

		if (NaviSettings.getInstance() != null) {
			int newRttcSelect = NaviSettings.getInstance().getSetting(
					NaviSettings.ecompass);
			if (newRttcSelect == 2 || newRttcSelect == 3) {
				rttcButton.reverseHide();
			}
		}
	}

	@Override
	protected void onLocateClicked() {
		if (isShareNaviLogic()) {
			super.onLocateClicked();
		}
	}

	@Override
	public void clearTip() {
		// Also removes the tip that showPoiOnMap drew. The back key calls this when the map has
		// been moved.
		super.clearTip();
		if (mapLogic != null) {
			mapLogic.getMapView().removeTipPoi(true);
		}
	}

	@Override
	public void onCallback(GStatus errCode, PoiInfo[] pois, int nRequestId) {
		// The result list is stored first, so even an empty result replaces any earlier list.
		// Dialog 3 is removed on both paths, which discards it rather than hiding it.
		PageStateManager.getInstance().setPoiList(pois);

		if (pois == null || pois.length == 0) {
			Tool.getTool().showToast(R.string.easyui_poi_list_error, this);
			try {
				removeDialog(3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				removeDialog(3);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A single result acts on the pending external action: SHOWMAP moves the map and shows
			// the tip, and NAVIGATE sends the POI to the set-destination action in this package.
			// Afterwards the PoiManager entry, the external action and the stored list are all
			// cleared. With more results, those are kept and dialog 4 lists them.
			if (pois.length == 1) {
				PoiInfo info = pois[0];

				if ("com.autonavi.xmgd.action.SHOWMAP".equals(NaviApplication.getExternalAction())) {
					if (info != null) {
						naviLogic.moveMap(info.Coord.x, info.Coord.y,
								GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
						showTipInfo(info);
					}
				} else if ("com.autonavi.xmgd.action.NAVIGATE".equals(NaviApplication.getExternalAction())) {
					Intent intent = new Intent();
					intent.setPackage("com.autonavi.xmgd.navigator");
					intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
					intent.putExtra("atuonavi_action_param_poi", info);
					startActivity(intent);
				}

				PoiManager.getInstance().removeEntry(this);
				NaviApplication.setExternalAction(null);
				PageStateManager.getInstance().setPoiList(null);

			} else {
				groupAdapter.setData(pois, null);
				groupAdapter.notifyDataSetChanged();
				showDialog(4);
			}
		}
	}

	/**
	 * Each case checks and closes the click gate before acting. The user, navigation and nearby
	 * cases finish this screen on success, while settings and service start over it and rely on
	 * onResume to reopen the gate.
	 */
	@Override
	public void onClick(View v) {
		// 防止点击过快造成bug
		switch (v.getId()) {
		case R.id.mapview_user:
			if (clickEnabled) {
				clickEnabled = false;
				ThirdPartyStastics.onEvent("Map_User");
				IntentHistoryStack.getInstance().pushClass(ProfileActivity.class.getName());
				Intent userIntent = new Intent(this, ProfileActivity.class);
				startActivity(userIntent);
				finish();
			}
			break;
		case R.id.navigation_button:
			if (clickEnabled) {
				clickEnabled = false;
				ThirdPartyStastics.onEvent("Map_Navigation_Button");
				openNavigation();
			}
			break;
		case R.id.nearby_around_button:
			if (clickEnabled) {
				clickEnabled = false;
				ThirdPartyStastics.onEvent("Map_Nearby_Button");
				openNearby();
			}
			break;
		case R.id.service_button_layout:
			if (clickEnabled) {
				clickEnabled = false;
				ThirdPartyStastics.onEvent("Map_Service_Button");
				openCarOwner();
			}
			break;
		case R.id.setting_button:
			if (clickEnabled) {
				clickEnabled = false;
				ThirdPartyStastics.onEvent("Map_Setting");
				startActivity(new Intent(this, NaviSetting.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Everything is skipped when the base class asks for a finish and reboot. onDestroy checks
		// the same flag before removing the listeners added here.
		super.onCreate(savedInstanceState);
		if (!isNeedFinishAndReboot()) {
			setContentView(R.layout.map_mode_view);

			// continueGuideDealt is restored from saved state so a recreated screen does not offer
			// the cached route a second time.
			if (savedInstanceState != null) {
				continueGuideDealt = savedInstanceState
						.getBoolean("isDealedContinueGuide",
								continueGuideDealt);
			}

			eventListener = new MapEventHandler(this);
			CityChangeEvent.getInstance().addListener(eventListener);

			EventManager.getInstance().addListener(eventListener);
			popupListener = new PopupNoticeListener(this);
			// 开始监听弹窗消息
			PopupNotice.getInstance().addPopupNoticeListener(popupListener);

			if (NaviApplication.cache_autonavi == null) {
				NaviApplication.cache_autonavi = this.getApplicationContext()
						.getSharedPreferences("autonavi", MODE_PRIVATE);
			}
			// The interval in seconds is now/1000 minus the stored value; with the default "0", it
			// equals the full epoch seconds. It must be set before checkPopupNotice, which reads
			// both fields.
			lastPopupTime = NaviApplication.cache_autonavi.getString(
					"last_time_popup", "0");
			long now = System.currentTimeMillis();
			double time = (((now / 1000) * 1.0) - Double
					.parseDouble(lastPopupTime));
			popupIntervalSeconds = time;
			if (Tool.LOG) {
				Tool.LOG_I("autonavi70_hmi_rzc", "lastPopupTime = "
						+ lastPopupTime + ", time = " + time);
			}

			launchIntent = getIntent();
			checkPopupNotice(launchIntent);

			// The shared engine objects are bound after the popup check, which does not use them.
			// They must be bound before the view setup and intent handling below, which call them.
			naviLogic = NaviLogic.shareInstance();
			mapLogic = MapLogicImpl.shareInstance();
			mapLogic.onCreate(this.getApplication(), new MapLogicCallback(this));
			mapLogic.doFirstEnter();

			getApplicationContext();
			zoomButton = (GDZoomButton) findViewById(R.id.map_button_zoom);
			setZoomButton(zoomButton);
			zoomLevelText = (TextView) findViewById(R.id.map_zoom_text);
			setZoomLevelText(zoomLevelText);
			updateZoomLevelText();
			guideButton = (GDImageButton) findViewById(R.id.map_guide_container);
			setGuideButton(guideButton);

			compass = (MyCompass) findViewById(R.id.map_compass);
			setCompass(compass);
			layerLayout = (RelativeLayout) findViewById(R.id.map_layer_button_layout);
			layerButton = (GDImageButton) findViewById(R.id.map_maplayerdrawer);
			setButtonContainer(layerLayout);
			// 新偏航提示
			rttcButton = (GDImageButton) findViewById(R.id.map_rttc_button);
			setRttcButton(rttcButton);

			initBottomButtons();
			initTopViews();

			// 路况按钮TMC
			tmcButton = (GDImageButton) findViewById(R.id.map_tmc_button);
			setTmcButton(tmcButton);

			// 车道按钮
			sideButton = (GDImageButton) findViewById(R.id.map_side_button);
			setSideButton(sideButton);
			// 反馈纠错按钮
			feedbackButton = (Button) findViewById(R.id.feedback_button);
			setFeedbackButton(feedbackButton);

			// The tip popup area sits below the top bar and between the compass and the traffic
			// button, filling the rest of the content view.
			RelativeLayout rl = (RelativeLayout) getContentView();
			RelativeLayout.LayoutParams rlLayoutPaRelativeLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlLayoutPaRelativeLayout.addRule(RelativeLayout.BELOW,
					R.id.top_top_layout);
			rlLayoutPaRelativeLayout.addRule(RelativeLayout.LEFT_OF,
					R.id.map_tmc_button);
			rlLayoutPaRelativeLayout.addRule(RelativeLayout.RIGHT_OF,
					R.id.map_compass);
			initTipPopup(rl, rlLayoutPaRelativeLayout);

			lifecycleHelper = new LifecycleHelper(getApplicationContext());
			setLifecycleHelper(lifecycleHelper);

			updateLayerButtonTip();
			updateServiceTip();
			updatePersonalTip();

			// [个人]头像 (默认/已登录/未登录)
			updateUserAvatar();

			// for 联网搜索
			initPoiList();

			Tool.LOG_D("autonavi_wuxd", " MapViewMode onCreate " + launchIntent);

			// Intent handling comes after initPoiList because the search action reaches
			// handleViewIntent and handleExternalAction, which use searchLoader, resultAdapter and
			// resultListView.
			if (launchIntent != null) {
				String myAction = launchIntent.getAction();
				Tool.LOG_D("autonavi_wuxd", " MapViewMode onCreate action:"
						+ myAction);
				if ("com.autonavi.xmgd.navigator.MapView.ACTION_CONTINUE_TO_GUIDE".equals(myAction)) {
					// Guarded by continueGuideDealt, which onSaveInstanceState stores, so the
					// cached route is checked once per launch even across recreation.
					if (!continueGuideDealt) {
						checkContinueGuide();
						continueGuideDealt = true;
					}
				} else if ("com.autonavi.xmgd.navigator.MapView.ACTION_SHOWMAP".equals(myAction)) {
					showMapPoi = PageStateManager.getInstance()
							.getSelectedPoi();

					// With local map data at the POI, the map moves there and shows its tip.
					// Without it, dialog 217 from the base class receives the coordinate and name.
					// The selected POI and extra intent are then cleared on both paths.
					if (showMapPoi != null) {
						if (PoiManager.getInstance().hasMapData(
								showMapPoi.Coord)) {
							naviLogic.moveMap(showMapPoi.Coord.x,
									showMapPoi.Coord.y,
									GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
							showTipInfo(showMapPoi);
						} else {
							Bundle notifyPara = new Bundle();
							notifyPara.putSerializable("latLng",
									showMapPoi.Coord);
							notifyPara.putString("poiName",
									showMapPoi.getName());
							showDialog(217, notifyPara);
						}
					}
					PageStateManager.getInstance().setSelectedPoi(null);
					NaviApplication.setExtraItent(null);

				} else if ("com.autonavi.xmgd.navigator.MapView.ACTION_SEARCH".equals(myAction)) {
					handleExtraIntent();
				}
			}

			// 第一次进入mapview显示语音交互说明
			if (NaviApplication.cache_autonavi.getBoolean(
					"map_dialog_zhiling_setting", true)) {
				// Runs while the preference is true, including when it was never set. The
				// WindowTokenWaiter is posted to a Handler created on the main thread, so it runs
				// after onCreate returns.
				final Handler handler = new Handler();
				handler.post(new WindowTokenWaiter(this, handler));
			}
			handleRouteError(launchIntent);

			// The flag is cleared right after launch, so each request starts the minimap once.
			if (NaviApplication.getIsStartMiniMap()) {
				MapLauncher.getInstance().launchMinimap(getApplicationContext());
				NaviApplication.setIsStartMiniMap(false);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result;
		// Activity creates each id once and caches it, so the dynamic title of dialog 5 is also
		// refreshed in onPrepareDialog. Dialog 3 is a non-cancelable progress box, 4 and 5 are
		// list dialogs, 1 asks to exit, 2 asks to continue guiding, and 11 and 12 show a notice.
		// Other ids go to the base class.
		switch (id) {
		case 3: {
			CustomDialog dialog = new CustomDialog(this, 2, null);
			dialog.setTitleVisibility(false);
			dialog.setButtonVisibility(false);
			dialog.setProgressBarContent(Tool.getString(
					getApplicationContext(), R.string.mymap_poi_wait));
			dialog.setCancelable(false);
			result = dialog;
			break;
		}
		case 4:// 用于Category搜索结果
		{
			expandableList = new ExpandableListView(getApplicationContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			expandableList.setLayoutParams(lp);
			expandableList.setPadding(0, 0, 25, 0);

			expandableList.setAdapter(groupAdapter);
			expandableList.setGroupIndicator(null);
			expandableList.setFastScrollEnabled(true);
			expandableList
					.setOnGroupClickListener(new PoiListGroupClickListener(this));
			poiListDialog = new CustomDialog(this, 3, null);
			poiListDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.mymap_poi_msg));
			poiListDialog.setPushCustomView(expandableList);
			poiListDialog.setButtonVisibility(false);
			Display d = poiListDialog.getWindow().getWindowManager()
					.getDefaultDisplay();
			// The list takes 75 percent of the display height in portrait and 65 percent in
			// landscape; for example, 1280 px in portrait gives 960 and 720 px in landscape gives
			// 468.
			if (d.getHeight() > d.getWidth()) {
				poiListDialog
						.setCustomViewHeight((int) (d.getHeight() * 0.75));
			} else {
				poiListDialog
						.setCustomViewHeight((int) (d.getHeight() * 0.65));
			}
			poiListDialog.setOnCancelListener(new RouteSelectCancelListener(
					this));
			result = poiListDialog;
			break;
		}
		case 5: // 用于联网搜索出的“搜索结果”,显示多个搜索结果
		{
			int pageIndex = searchLoader.getCurrentPage();
			int pageCount = searchLoader.getTotalCount();
			searchResultDialog = new CustomDialog(this, 3, null);

			searchResultDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.mymap_poi_msg)
					+ "(" + pageCount + "/" + pageIndex + ")");
			searchResultDialog.setPushCustomView(resultListView);
			searchResultDialog.setButtonVisibility(false);
			Display d = searchResultDialog.getWindow().getWindowManager()
					.getDefaultDisplay();
			if (d.getHeight() > d.getWidth()) {
				searchResultDialog
						.setCustomViewHeight((int) (d.getHeight() * 0.75));
			} else {
				searchResultDialog
						.setCustomViewHeight((int) (d.getHeight() * 0.65));
			}
			searchResultDialog
					.setOnCancelListener(new MapDismissListener(this));
			result = searchResultDialog;
			break;
		}
		case 1: {
			exitConfirmDialog = new CustomDialog(this, 0,
					new MapExitDialogListener(this));
			exitConfirmDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.mymap_exit));
			exitConfirmDialog.setTextContent(Tool.getString(
					getApplicationContext(), R.string.mymap_exit_divide));
			exitConfirmDialog.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.map_ok));
			exitConfirmDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.map_cancel));

			result = exitConfirmDialog;
			break;
		}
		case 2: {
			CustomDialog continueGuidingDialog = new CustomDialog(this, 0,
					new MapViewDialogListener(this));
			continueGuidingDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.mymap_name));
			continueGuidingDialog.setTextContent(Tool.getString(
					getApplicationContext(), R.string.intent_navi_continue_ask));
			continueGuidingDialog.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.map_ok));
			continueGuidingDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.map_cancel));
			continueGuidingDialog.setCancelable(false);
			result = continueGuidingDialog;
			break;
		}
		// 公告弹窗:单个按钮
		case 11: {
			CustomDialog noticeDialog = new CustomDialog(this, 0,
					new NoticeMidButtonListener(this));
			noticeDialog.setBtnType(1);
			noticeDialog.setTitleName(PopupNotice.getInstance()
					.getPopupTitle());
			noticeDialog.setSignBtnDouble(false);
			noticeDialog.setTextContent(PopupNotice.getInstance()
					.getPopupContent());

			// Reads the first button entry of the notice data, so the list must hold at least one
			// entry. Dialog 12 reads entries 1 and 0 for the sure and cancel buttons and needs
			// two.
			noticeDialog.setBtnMidText(PopupNotice.getInstance()
					.getPopupDataList().get(0).btnTitle);
			noticeDialog.setCancelable(true);
			result = noticeDialog;
			break;
		}
		case 12: {
			CustomDialog noticeDialog = new CustomDialog(this, 0,
					new NoticeButtonListener(this));
			noticeDialog.setBtnType(1);
			noticeDialog.setTitleName(PopupNotice.getInstance()
					.getPopupTitle());
			noticeDialog.setTextContent(PopupNotice.getInstance()
					.getPopupContent());
			noticeDialog.setBtnSureTextColor(getResources().getColor(
					R.color.red));
			noticeDialog.setBtnSureText(PopupNotice.getInstance()
					.getPopupDataList().get(1).btnTitle);
			noticeDialog.setBtnCancelText(PopupNotice.getInstance()
					.getPopupDataList().get(0).btnTitle);
			result = noticeDialog;
			break;
		}
		default: {
			result = super.onCreateDialog(id);
			break;
		}
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Loader listeners, the list handler and the PoiManager entry are released whenever they
		// exist. Event and popup listeners are released only when onCreate got far enough to add
		// them.
		super.onDestroy();

		// for 联网搜索
		if (searchLoader != null) {
			searchLoader.removeListener(this);
			searchLoader.removeListener(resultListView);
		}
		if (resultListView != null) {
			resultListView.setDataLoaderHandler(null);
		}

		if (PoiManager.getInstance() != null) {
			PoiManager.getInstance().removeEntry(this);
		}

		if (!isNeedFinishAndReboot()) {
			if (eventListener != null) {
				EventManager.getInstance().removeListener(eventListener);
				CityChangeEvent.getInstance().removeListener(eventListener);
				EventBus.getInstance().removeListener(eventListener);
			}
			if (popupListener != null) {
				PopupNotice.getInstance().removePopupNoticeListener();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back first drops the tip of a moved map and stops any fling. Only when the map has not
		// been moved does it ask to exit with dialog 1. The back key always returns true, so the
		// system does not finish the activity itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (naviLogic.isMapMoved()) {
				clearTip();
				flingOperator.stop();
			} else {
				showDialog(1);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Only forwards to the base class. launchIntent and getIntent keep the intent from
		// onCreate, because setIntent is not called.
		super.onNewIntent(intent);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle extras) {
		// Runs before every show of dialog 5 and rewrites its title with the loader's current
		// total and page, in the same format as dataLoaded.
		super.onPrepareDialog(id, dialog, extras);

		switch (id) {
		case 5: {
			int pageIndex = searchLoader.getCurrentPage();
			int pageCount = searchLoader.getTotalCount();
			((CustomDialog) dialog).setTitleName(Tool.getString(
					getApplicationContext(), R.string.mymap_poi_msg)
					+ "(" + pageCount + "/" + pageIndex + ")");
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "[onRestart]");
		}
		// Refreshes the rttc state each time the stopped screen comes back.
		updateNewRttcStatus();
	}

	@Override
	protected void onResume() {
		// The click gate reopens before the base resume. This covers screens started from onClick
		// that did not finish this one.
		clickEnabled = true;
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("isDealedContinueGuide", continueGuideDealt);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The route result listener is attached in onStart and cleared in onStop, so it is only
		// active while the screen is visible.
		initRouteResultListener();
	}

	@Override
	protected void onStop() {
		super.onStop();
		clearRouteResulListener();
	}

	/** 处理外部传入的Intent(查看地图、单点搜索、导航等) */
	protected void handleExtraIntent() {
		// Dispatches on the action of the intent kept in NaviApplication. ACTION_VIEW goes to
		// handleViewIntent after closing any open result dialogs. The share-position action shows
		// its coordinate directly. SHOWMAP and NAVIGATE store the action for onCallback, then
		// search by net keyword or locally. Each path clears the stored intent, either directly or
		// in the finally block of handleViewIntent.
		Intent extraItent = NaviApplication.getExtraItent();
		if (extraItent == null) {
			NaviApplication.setExtraItent(null);
		} else {
			if (Intent.ACTION_VIEW.equals(extraItent.getAction())) {
				if (searchResultDialog != null && searchResultDialog.isShowing()) {
					searchResultDialog.dismiss();
				}
				if (poiListDialog != null && poiListDialog.isShowing()) {
					poiListDialog.dismiss();
				}
				handleViewIntent(extraItent);
			} else if ("com.autonavi.xmgdplugin.shareposition.action.showmap".equals(extraItent.getAction())) {
				// A shared link (Nothing, SharePosition.buildShowMapIntent): its place, by its name.
				NaviApplication.setExtraItent(null);
				// A missing lon or lat defaults to 0, and the name comes from the name extra,
				// which may be null.
				PoiInfo poi = new PoiInfo(new GCoord(extraItent.getIntExtra("lon", 0),
						extraItent.getIntExtra("lat", 0)));
				poi.szName = extraItent.getStringExtra("name");
				naviLogic.moveMap(poi.Coord.x, poi.Coord.y, GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
				showTipInfo(poi);
			} else if ("com.autonavi.xmgd.action.SHOWMAP".equals(extraItent.getAction())
					|| "com.autonavi.xmgd.action.NAVIGATE".equals(extraItent.getAction())) {
				NaviApplication.setExternalAction(extraItent.getAction());
				NaviApplication.setExtraItent(null);

				// A target keyword is rewritten into geo:0,0?q= plus the encoded keyword.
				// parseGeoUri turns that into a null coordinate and a keyword, so the net search
				// runs in handleViewIntent. Without a target, the area, keyword and address extras
				// go to the local search.
				String keyword = extraItent.getStringExtra("target");
				if (keyword != null) {
					extraItent.setData(Uri.fromParts("geo", "0" + "," + "0"
							+ "?q=" + URLEncoder.encode(keyword), null));
					if (searchResultDialog != null
							&& searchResultDialog.isShowing()) {
						searchResultDialog.dismiss();
					}
					if (poiListDialog != null && poiListDialog.isShowing()) {
						poiListDialog.dismiss();
					}
					handleViewIntent(extraItent);
				} else {
					handleExternalAction(extraItent);
				}
			}
		}
	}

	@Override
	protected void updateRedPoints() {
		super.updateRedPoints();

		// The three dots are refreshed only when the usage stats instance exists.
		if (PluginUsageStats.getInstance() != null) {
			updateLayerButtonTip();
			updateServiceTip();
			updatePersonalTip();
		}
	}


	/** The close button of the map preference popup closes the popup. */
	static class PopupCloseClickListener implements View.OnClickListener {
		private final MapViewMode viewMode;

		PopupCloseClickListener(MapViewMode viewMode) {
			this.viewMode = viewMode;
		}

		@Override
		public void onClick(View v) {
			// layerPopup stays null until showLayerPopup has built it.
			if (viewMode.layerPopup != null) {
				viewMode.layerPopup.dismiss();
			}
		}
	}
}
