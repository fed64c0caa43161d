/*
 * Runs the screen for downloading, updating and deleting city data packages through a bound
 * DataUpdateService, spread over three pager pages: items not downloaded, running download tasks
 * and downloaded items. onCreate starts and binds the service, restores screen state from a bundle
 * kept in the GlobalCity singleton, and registers home-key and connectivity receivers. Once the
 * service reports the data list (onGetDataList), every page is rebuilt from the binder and any
 * pending request in the launch intent is carried out by checkAction. New tasks always go through
 * addDownloadTask, which starts them, asks first on a mobile network, or stops everything when
 * there is none. Forced updates first queue removals; when the service reports onDataRemoved,
 * mUpdateType decides which downloads follow.
 */
package com.autonavi.xmgd.citydata;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.controls.BaseActivity;
import com.autonavi.xmgd.controls.ViewListPagerAdapter;
import com.autonavi.xmgd.utility.CustomDialog;

import java.util.ArrayList;

/**
 * Implements the four service callback interfaces so the binder can report list loading, per-file
 * download progress and errors, overall completion and data removal straight to this activity.
 * onDestroy unregisters each of them.
 */
public class DataUpdate extends BaseActivity implements
		DataUpdateService.IGetDataListListener, DataUpdateService.IFileDownloadListener,
		DataUpdateService.IAllCompletionListener, DataUpdateService.IFileRemovedListener {
	/**
	 * Dialog ids passed to showDialog and removeDialog. Each one is a case in onCreateDialog,
	 * except DIALOG_ID_NOT_ENOUGH_SPACE, which needs an argument bundle and so is built only by
	 * the two-argument overload.
	 */
	private static final int DIALOG_ID_ALL_COMPLETION = 1;
	private static final int DIALOG_ID_MOVE_TO_BACK_OR_PAUSE = 2;
	private static final int DIALOG_ID_NETWORK_ERROR = 3;
	private static final int DIALOG_ID_NOT_ENOUGH_SPACE = 4;
	private static final int DIALOG_ID_CLEAR_TASKS = 5;
	private static final int DIALOG_ID_CHECK_REMOVE_DATA = 6;
	private static final int DIALOG_ID_GETTING_DATA_LIST = 7;	
	private static final int DIALOG_ID_REMOVING_DATA = 8;
	private static final int DIALOG_ID_REMOVE_DOWNLOAD_TASK = 14;
	private static final int DIALOG_ID_ZIP_EXCEPTION = 15;
	private static final int DIALOG_ID_MD5_EXCEPTION = 18;
	private static final int DIALOG_ID_NONE_ACTIVE_NETWORK = 20;
	private static final int DIALOG_ID_NET_NO_WIFI = 21;
	private static final int DIALOG_ID_NET_NO_WIFI_FORCE_ALL_START = 22;
	private static final int DIALOG_ID_NET_NO_WIFI_BROADCAST = 23;
	private static final int DIALOG_ID_NONE_ACTIVE_NETWORK_BROADCAST = 24;
	private static final int DIALOG_ID_NETWORK_ERROR_BROADCAST = 25;
	private static final int DIALOG_ID_GUIDE = 26;
	/**
	 * Page indexes follow the order in which initBaseView adds the inflated pages to mListViews.
	 * Some refresh methods compare getCurrentItem() with the literal 1, so these values must stay
	 * in step with that order.
	 */
	private static final int TAB_UNDOWNLOAD = 0;
	private static final int TAB_DOWNLOADING = 1;
	private static final int TAB_DOWNLOADED = 2;
	private static final int TAB_MAX = 3;
	public static final int ACTION_OPEN_TAB_UNDOWNLOAD = 8801;
	public static final int ACTION_OPEN_TAB_DOWNLOADED = 8803;
	public static final String DATAUPDATE_ACTION = "com.autonavi.xmgd.navigator.dataupdate";
	/**
	 * Launch-intent keys read by checkAction. EXTRA_BUNDLE holds a nested Bundle, and the other
	 * keys are looked up inside that bundle, not on the intent itself.
	 */
	public static final String EXTRA_ACTION = "action";
	public static final String EXTRA_BUNDLE = "bundle";
	public static final String EXTRA_ADDCITY_ADMINCODE = "admincode";
	public static final String EXTRA_WAKE_UP_FRONT = "wake_up_front";
	/**
	 * The three adapters start with null data and receive lists only through setData calls in the
	 * refresh methods, after the binder is available.
	 */
	DownloadingAdapter mDownloadingAdapter;
	DownloadedAdapter mDownloadAdapter;
	UnDownloadAdapter mUnDownloadAdapter;
	ViewPager mViewPager;
	private Button mBtnUnDownload;
	private Button mBtnDownloading;
	private Button mBtnDownload;
	ImageButton btnDeleAllDownloadTask;
	private TextView mTvUnDownloadEmpty;
	private TextView mTvDownloadingEmpty;
	private TextView mTvDownloadEmpty;
	private ExpandableListView mDownloadingListView;
	ExpandableListView mUnDownloadListView;
	ExpandableListView mDownloadListView;
	private ArrayList<View> mListViews;
	private View mUnDownloadView;
	private View mDownloadingView;
	private View mDownloadView;
	private View mNetErrorView;
	private Button mBtnAllStart;
	private Button mBtnAllPause;	
	private Button mBtnUnDownSure;
	private Button mBtnDownloadSure;

	private ImageButton mBtnUnDownCancle;
	private ImageButton mBtnDownloadCancle;
	ViewGroup mGrpDownloadDataBar;
	private ViewGroup mGrpUnDownDataBar;
	private TextView mBtnSelectAll;
	private TextView mBtnUpdateAll;

	/**
	 * Text chosen by onError(int) for a failed list request. It is saved and restored with the
	 * rest of the screen state in the GlobalCity bundle.
	 */
	private String mLastErrorStr;
	/**
	 * Only used at startup to pick the initial page. onPause stores the pager's current item under
	 * this key, so a recreated screen reopens on the same page.
	 */
	private int mCurrentScreen = 0;
	private ViewListPagerAdapter mPagerAdapter;
	/**
	 * Trees of DataItem: top-level items may carry children. Selection is kept both as isSelected
	 * flags on the items and as the index lists below.
	 */
	ArrayList<DataItem> mUnDownloadData;
	ArrayList<DataItem> mDownloadData;

	/**
	 * Selection indexes that survive reloads. GlobalCity.restoreSelect applies them to a freshly
	 * fetched list, and onTaskSelect passes the not-downloaded one to getSelectItemList.
	 */
	ArrayList<Integer> mUnDownloadSelectItem = new ArrayList<Integer>();
	ArrayList<Integer> mDownloadSelectItem = new ArrayList<Integer>();

    /**
     * Group index to re-expand after the list loads, or -1 for none. The two position fields hold
     * the first visible row saved in onPause and are applied with setSelection in
     * refreshAfterGetedCityList.
     */
    int mUnDownloadExpandFlag = -1;
    int mDownloadExpandFlag = -1;
    private int mUnDownloadPosititon = -1;
    private int mDownloadPosititon = -1;

	/**
	 * Snapshot of the service's task list, taken in refreshDownloadingScreen. The all-start and
	 * all-pause buttons read it and do nothing while it is null or empty.
	 */
	private DownloadItem[] mDownloadItems;
	
	DataUpdateService.DataUpdateServiceBinder mBinder;
	/**
	 * Task ids kept for the downloading page. The zip and MD5 ids are set by dealZipException and
	 * dealMD5Exception. All four ids are saved and restored with the screen state.
	 */
	int mDownloadingRemoveId = 0;
	int mForceStartId = -1;
	int mZipExceptionId = 0;
	int mMD5ExceptionId = 0;
	private String mZipErrorStr;
	private String mDownloadErrorStr;
	/**
	 * Count and total all_size of the selected downloaded items, recomputed by
	 * refreshDownloadSelectedInfo. They fill the removal confirmation text, and
	 * DownloadSureClickListener opens that dialog only while the count is above zero.
	 */
	private int mDownloadRemoveCount = 0;
	private long mDownloadRemoveSize = 0;
	private String mMD5ErrorStr;
	/**
	 * True while the downloaded page is in delete mode. In that mode onPause saves nothing, and
	 * neither finish nor onDestroy sends the exit broadcast.
	 */
	private boolean mIsEnterDeleteMode =false;	
	private ServiceConnection mServiceConnection;
	/**
	 * Either -1 or the ordinal of a DataUpdateService.UpdateType. checkAction sets it. For the
	 * forced types it stays set across the removal, so onDataRemoved knows which downloads to
	 * queue next. The force methods reset it to -1 so the follow-up runs once.
	 */
	private int mUpdateType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before GlobalCity.checkScreenSetting and before any
		// findViewById call in initBaseView.
		super.onCreate(savedInstanceState);
		if(GlobalCity.LOG)
		{
			GlobalCity.LOG_I(GlobalCity.TAG,"[DataUpdate] onCreate");  
		}
		setContentView(R.layout.data_update);	
		GlobalCity.checkScreenSetting(DataUpdate.this);
		//启动服务
		startDataUpdateService();		
		Intent enterIntent = new Intent("com.autonavi.xmgd.citydata.ENTER_DATAUPDATE");
		// setPackage limits delivery of the enter broadcast to receivers inside this application.
		enterIntent.setPackage(getPackageName());
		sendBroadcast(enterIntent);
		// State comes from a process-wide bundle that onPause writes and onDestroy clears when
		// finishing, not from savedInstanceState. A screen that is recreated without finishing
		// gets back its lists, selections, error texts and scroll positions.
		Bundle savedBundle = GlobalCity.getInstance().getDataUpdateBundle();
		if(savedBundle !=null)
		{
			mDownloadRemoveCount = savedBundle.getInt("mDownloadRemoveCount");
			mDownloadRemoveSize = savedBundle.getLong("mDownloadRemoveSize");
			mLastErrorStr = savedBundle.getString("mLastErrorStr");
			mLastNetType = savedBundle.getInt("mLastNetType");
			mDownloadData = (ArrayList<DataItem>) savedBundle.getSerializable("mDownloadData");
			
			mUnDownloadData = (ArrayList<DataItem>) savedBundle.getSerializable("mUnDownloadData");
			
			mCurrentScreen = savedBundle.getInt("mCurrentScreen");
			mUnDownloadSelectItem = savedBundle.getIntegerArrayList("mUnDownloadSelectItem");
			mDownloadSelectItem = savedBundle.getIntegerArrayList("mDownloadSelectItem");			
			mDownloadingRemoveId = savedBundle.getInt("mDownloadingRemoveId");
			mZipExceptionId = savedBundle.getInt("mZipExceptionId");
			mMD5ExceptionId = savedBundle.getInt("mMD5ExceptionId");
			mIsNeedStartDownloadWhenHaveWifi = savedBundle.getBoolean("isNeedStartDownloadWhenHaveWifi");
			mIsEnterDeleteMode = savedBundle.getBoolean("mIsEnterDeleteMode");
			mZipErrorStr = savedBundle.getString("mZipErrorStr");
			mDownloadErrorStr = savedBundle.getString("mDownloadErrorStr");
			mMD5ErrorStr = savedBundle.getString("mMD5ErrorStr");			
			// These keys must match the ones written in onPause. Some of them ("forceStartId",
			// "updateType", "isNeedStartDownloadWhenHaveWifi") differ from the field names.
			mForceStartId = savedBundle.getInt("forceStartId");
			mUpdateType = savedBundle.getInt("updateType");
					
	    mUnDownloadExpandFlag = savedBundle.getInt("mUnDownloadExpandFlag");
	    mDownloadExpandFlag = savedBundle.getInt("mDownloadExpandFlag");
	    mUnDownloadPosititon = savedBundle.getInt("mUnDownloadPosititon");
	    mDownloadPosititon = savedBundle.getInt("mDownloadPosititon");
		}
		// 注册home按键监听广播
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Both receivers come from field initializers, which Java runs before onCreate, so they
		// are non-null here. onDestroy unregisters them.
		registerReceiver(mHomePressReceiver, intentFilter);
		// 网络监听
		IntentFilter netStateFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mConnectivityReceiver, netStateFilter);
		// Views are built before binding, because service callbacks such as onGetDataList and
		// onProgressUpdate write to the adapters and views these calls create.
		initBaseView();
		initContentView();

		Intent intent = new Intent(this, DataUpdateService.class);
		intent.setAction("com.autonavi.xmgd.citydata.DATAUPDATE_ACTION_BIND_START");
		mServiceConnection = new DataUpdateServiceConnection(this);
		// BIND_AUTO_CREATE creates the service if it is not already running. The connection object
		// is stored so that onDestroy can unbind it.
		bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Re-downloads the base data item (id 6). mUpdateType is cleared first so a later
	 * onDataRemoved does not repeat this. Any existing task for the item is dropped, every running
	 * task is stopped, and the item goes through addDownloadTask so the network checks apply. If
	 * the service has no such item, nothing is stopped or added.
	 */
	private void forceUpdateBaseAllData()
	{
		mUpdateType = -1;
		ArrayList<DataItem> downloadTasks = new ArrayList<DataItem>();
		// 6 is the id of the base data
		if(mBinder.getDownloadTaskItem(6) != null)
		{
			mBinder.removeDownloadTaskById(6);
		}
		DataItem baseDataItem = mBinder.getDataItemBasiconId(6);
		if (baseDataItem != null)
		{
			mBinder.stopAllDownloadTask();
			downloadTasks.add(baseDataItem);
			addDownloadTask(downloadTasks);
		}
	}

	/**
	 * Queues a download for every item the binder's checkNoMatchData returns; a null result does
	 * nothing. It also clears mUpdateType.
	 */
	private void forceUpdateNoMatch()
	{
		mUpdateType = -1;
		ArrayList<DataItem> noMatchlist = mBinder.checkNoMatchData();
		if (noMatchlist != null)
		{		
			addDownloadTask(noMatchlist);
		}
	}
	/**
	 * Runs the no-match re-download first and the base-data one second. The base step stops all
	 * tasks, including those just added for no-match items, before adding the base item, and
	 * addDownloadTask then starts the queue again according to the network type.
	 */
	private void forceUpdateAllData()
	{
		forceUpdateNoMatch();
		forceUpdateBaseAllData();
	}
	private void dealIntent(Intent intent)
	{
		checkAction(intent);
	}
	/**
	 * Wires the header, the tab buttons and the pager. It must run before initContentView, because
	 * that method looks up widgets inside the page views inflated here.
	 */
	private void initBaseView() {
		ImageButton backButton = (ImageButton) findViewById(R.id.btn_data_update_back);
		backButton.setOnClickListener(new BackClickListener(this));
		mBtnUnDownload = (Button) findViewById(R.id.btn_data_update_tab_unload);
		mBtnUnDownload.setOnClickListener(new FirstTabClickListener(this));
		mBtnDownloading = (Button) findViewById(R.id.btn_data_update_tab_unloading);
		mBtnDownloading.setOnClickListener(new SecondTabClickListener(this));
		mBtnDownload = (Button) findViewById(R.id.btn_data_update_tab_loaded);
		mBtnDownload.setOnClickListener(new ThirdTabClickListener(this));

		btnDeleAllDownloadTask = (ImageButton) findViewById(R.id.btn_data_update_del_all);
		btnDeleAllDownloadTask.setImageResource(R.drawable.selector_data_update_del_all);
		btnDeleAllDownloadTask.setOnClickListener(new ShowDialogClickListener(this));

		
		mListViews = new ArrayList<View>();
		mUnDownloadView = getLayoutInflater().inflate(
				R.layout.data_update_undownload, null);
		mListViews.add(mUnDownloadView);

		mDownloadingView = getLayoutInflater().inflate(
				R.layout.data_update_downloading, null);
		mListViews.add(mDownloadingView);
		
		mDownloadView = getLayoutInflater().inflate(
				R.layout.data_update_downloaded, null);
		mListViews.add(mDownloadView);
		
		mPagerAdapter = new ViewListPagerAdapter(mListViews);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_data_update);
		mViewPager.setAdapter(mPagerAdapter);
		// With an offscreen limit of TAB_MAX the pager keeps all three pages alive, so their list
		// views and adapters stay valid whichever page is showing.
		mViewPager.setOffscreenPageLimit(TAB_MAX);
		mViewPager.setCurrentItem(mCurrentScreen);
		// Highlights the tab button that matches the restored page, because setCurrentItem before
		// a page-change listener is attached reports nothing.
		updateButtonStatus(mCurrentScreen == 0, mCurrentScreen == 1,
				mCurrentScreen == 2);
		mViewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		
		// The no-network overlay is shown by onError(int) after a failed list request and hidden
		// again by onGetDataList.
		mNetErrorView = findViewById(R.id.view_data_update_nonetwork);
		View btnRetry = findViewById(R.id.btn_data_update_retry);
		btnRetry.setOnClickListener(new NetErrorRetryClickListener(this));
			
	}

	/**
	 * Order does not matter among these three, but each one needs its page view from initBaseView.
	 */
	private void initContentView() {
		initUnDownloadViews();
		initDownloadingViews();
		initDownloadViews();
	}

	private void initDownloadViews() {
		mTvDownloadEmpty = (TextView) mDownloadView
				.findViewById(R.id.tv_data_update_empty_loaded);
		mDownloadListView = (ExpandableListView) mDownloadView
				.findViewById(R.id.expanded_data_update_loaded);
		mBtnDownloadSure = (Button) mDownloadView
				.findViewById(R.id.btn_data_update_del_sure);
		mBtnDownloadSure.setOnClickListener(new DownloadSureClickListener(this));

		mBtnDownloadCancle = (ImageButton) mDownloadView
				.findViewById(R.id.btn_data_update_del_cancle);
		mBtnDownloadCancle.setOnClickListener(new DownloadCancelClickListener(this));

		mGrpDownloadDataBar = (ViewGroup) mDownloadView
				.findViewById(R.id.grp_data_update_del);

		 // Created with null data. The last flag is passed as false, and delete mode is later
		 // switched through the adapter's isInDeleteMode field by the update button listener.
		 mDownloadAdapter = new DownloadedAdapter(this,
		 null, mDownloadSelectListener,mUpdateButtonListener,false);

		mDownloadListView.setAdapter(mDownloadAdapter);
		mDownloadListView.setFastScrollEnabled(true);

		// The update-all button is looked up on the activity layout, not on the downloaded page.
		// refreshUpdateAll shows it only on that page when some item has an update.
		mBtnUpdateAll = (TextView) findViewById(R.id.btn_data_update_updata_all);
		mBtnUpdateAll.setOnClickListener(new UpdateAllClickListener(this));

		mDownloadListView.setOnGroupClickListener(new DownloadGroupClickListener(this));
	}

	private void initDownloadingViews() {
		mTvDownloadingEmpty = (TextView) mDownloadingView
				.findViewById(R.id.tv_data_update_empty_loading);
		mDownloadingListView = (ExpandableListView) mDownloadingView
				.findViewById(R.id.expanded_data_update_loading);
		mBtnAllStart = (Button) mDownloadingView
				.findViewById(R.id.btn_data_update_all_start);
		mBtnAllPause = (Button) mDownloadingView
				.findViewById(R.id.btn_data_update_all_pause);

		// The remove and start listeners passed here are the only link from single task rows back
		// to this activity.
		mDownloadingAdapter = new DownloadingAdapter(this, null,
				new DownloadingRemoveListener(this), 
				new DownloadingStartListener(this));
		mDownloadingListView.setAdapter(mDownloadingAdapter);
		mDownloadingListView.setFastScrollEnabled(true);
		mBtnAllStart.setOnClickListener(new AllStartClickListener(this));
		mBtnAllPause.setOnClickListener(new AllPauseClickListener(this));
	}

	private void initUnDownloadViews() {
		mTvUnDownloadEmpty = (TextView) mUnDownloadView
				.findViewById(R.id.tv_data_update_empty_unload);
		mUnDownloadListView = (ExpandableListView) mUnDownloadView
				.findViewById(R.id.expanded_data_update_unload);
		mBtnUnDownSure = (Button) mUnDownloadView
				.findViewById(R.id.btn_data_update_download_sure);
		mBtnUnDownSure.setOnClickListener(new UnDownSureClickListener(this));

		mBtnUnDownCancle = (ImageButton) mUnDownloadView
				.findViewById(R.id.btn_data_update_download_cancle);
		mBtnUnDownCancle.setOnClickListener(new UnDownCancelClickListener(this));
		mGrpUnDownDataBar = (ViewGroup) mUnDownloadView
				.findViewById(R.id.grp_data_update_download);

		mUnDownloadAdapter = new UnDownloadAdapter(this, null,
				mUnDownSelectListener);
		mUnDownloadListView.setAdapter(mUnDownloadAdapter);
		mUnDownloadListView.setFastScrollEnabled(true);
		mUnDownloadListView.setOnGroupClickListener(new UnDownGroupClickListener(this));
		// The select-all button also sits on the activity layout. refreshSelectAll shows it only
		// on the not-downloaded page.
		mBtnSelectAll = (TextView) findViewById(R.id.btn_data_update_select_all);
		mBtnSelectAll.setOnClickListener(new SelectAllClickListener(this));
	}

	private void startDataUpdateService() {
		Intent intent = new Intent(this, DataUpdateService.class);
		intent.setAction("com.autonavi.xmgd.citydata.SERVICE_START_DATAUPDATE_SERVICE");
		intent.setPackage(getPackageName());
		startService(intent);	

	}

	/**
	 * Asks the service for the data list. A null binder finishes the screen with a toast. The
	 * progress dialog is shown only when reqDataList returns false, and it is removed by
	 * onGetDataList or onError(int).
	 */
	final void startGetDataList() {
		if (mBinder == null) {
			finish();
			Toast.makeText(this, "\u7ed1\u5b9a\u670d\u52a1\u4e3anull", Toast.LENGTH_LONG).show();
		} else if (!mBinder.reqDataList()) {
			showDialog(DIALOG_ID_GETTING_DATA_LIST);
		}
	}

	/**
	 * On the first start the binder is usually still null, so the refresh is skipped until the
	 * list arrives. On later starts it tells the service the screen is in front again and reloads
	 * every page.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (mBinder != null) {
			mBinder.setInBackground(false);
			refreshAllScreen();
		}
	}

	/**
	 * Standard onNewIntent does not replace getIntent(), so the new intent is handled directly
	 * here. checkAction removes its bundle, which keeps the later dealIntent(getIntent()) in
	 * refreshAfterGetedCityList from handling the same request twice.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(GlobalCity.LOG)
		{
			GlobalCity.LOG_I(GlobalCity.TAG,"[DataUpdate] onNewIntent");
		}
		dealIntent(intent);
	}
	
	@Override
	public void finish() {
		GlobalCity.LOG_I(GlobalCity.TAG,"[DataUpdate] finish isFinishing:"+isFinishing());
		// isFinishing() is still false on the first call because super.finish() has not run yet,
		// so this sends the exit broadcast only on the first finish and never while in delete
		// mode.
		if (!isFinishing()&&!mIsEnterDeleteMode) {
			Intent quitIntent = new Intent("com.autonavi.xmgd.citydata.EXIT_DATAUPDATE");
			quitIntent.setPackage(this.getPackageName());
			this.sendBroadcast(quitIntent);
		}
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is checked in order. While any task is unzipping the key is swallowed
		// (isAnyTaskUnzip shows a toast). Running tasks open the leave-or-stay choice. A base-data
		// download opens the completion dialog. Otherwise, or with no binder, the screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mBinder != null) {
				if (isAnyTaskUnzip()) {
					return true;
				}
				if (mBinder.isAnyTaskRunning()) {
					showDialog(DIALOG_ID_MOVE_TO_BACK_OR_PAUSE);
					return true;
				}
				if (mBinder.getIsDownloadBaseData()) {
					showDialog(DIALOG_ID_ALL_COMPLETION);
					return true;
				}
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Skipped in delete mode. The bundle written here therefore always stores
		// mIsEnterDeleteMode as false, and a recreated screen never reopens in delete mode.
		if (!mIsEnterDeleteMode)
		{
			Bundle savedBundle = new Bundle();
			savedBundle.putInt("mDownloadRemoveCount", mDownloadRemoveCount);
			savedBundle.putLong("mDownloadRemoveSize", mDownloadRemoveSize);
			savedBundle.putString("mLastErrorStr", mLastErrorStr);
			savedBundle.putInt("mLastNetType", mLastNetType);
			savedBundle.putSerializable("mDownloadData", mDownloadData);
			
			savedBundle.putSerializable("mUnDownloadData", mUnDownloadData);
			// The page is read from the pager, not from mCurrentScreen, because swiping changes
			// the pager without updating that field.
			savedBundle.putInt("mCurrentScreen", mViewPager.getCurrentItem());
			savedBundle
					.putIntegerArrayList("mUnDownloadSelectItem", mUnDownloadSelectItem);
			savedBundle.putIntegerArrayList("mDownloadSelectItem",
					mDownloadSelectItem);
			savedBundle.putInt("mDownloadingRemoveId", mDownloadingRemoveId);
			savedBundle.putInt("mZipExceptionId", mZipExceptionId);
			savedBundle.putInt("mMD5ExceptionId", mMD5ExceptionId);
			savedBundle.putBoolean("isNeedStartDownloadWhenHaveWifi", mIsNeedStartDownloadWhenHaveWifi);
			savedBundle.putBoolean("mIsEnterDeleteMode", mIsEnterDeleteMode);
			savedBundle.putString("mZipErrorStr", mZipErrorStr);
			savedBundle.putString("mDownloadErrorStr", mDownloadErrorStr);
			savedBundle.putString("mMD5ErrorStr", mMD5ErrorStr);					
			savedBundle.putInt("forceStartId", mForceStartId);
			savedBundle.putInt("updateType", mUpdateType);

	    savedBundle.putInt("mUnDownloadExpandFlag", mUnDownloadExpandFlag);
	    savedBundle.putInt("mDownloadExpandFlag", mDownloadExpandFlag);
	    // Scroll positions are read live from the list views. The expand flags are stored as they
	    // are.
	    savedBundle.putInt("mUnDownloadPosititon", mUnDownloadListView.getFirstVisiblePosition());
	    savedBundle.putInt("mDownloadPosititon", mDownloadListView.getFirstVisiblePosition());
	    GlobalCity.getInstance().setDataUpdateBundle(savedBundle);
		}
  }

	@Override
	protected void onDestroy() {
		GlobalCity.LOG_I(GlobalCity.TAG,"[DataUpdate] onDestroy isFinishing:"+isFinishing());
		// The connection is unbound before the service listeners are removed. Both steps use
		// references kept from onCreate and the binding.
		if (mServiceConnection != null)
			unbindService(mServiceConnection);
		if (mBinder != null) {
			mBinder.removeOnGetDataListListener(this);
			mBinder.removeOnAllCompletionListener(this);
			mBinder.removeFileDownloadListener(this);
			mBinder.removeOnFileRemovedListener(this);
		}
		if (mHomePressReceiver != null) {
			try
			{
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered. Any exception here is swallowed so the rest of teardown still runs.
				unregisterReceiver(mHomePressReceiver);
			} catch (Exception e) {}
		}
		if (mConnectivityReceiver != null) {
			try
			{
				unregisterReceiver(mConnectivityReceiver);
			} catch (Exception e) {}
		}
		// Only a finishing screen drops the saved bundle. A screen destroyed for recreation keeps
		// it, so the next onCreate restores from it.
		if (isFinishing()) 
		{
			GlobalCity.getInstance().setDataUpdateBundle(null);
			if (!mIsEnterDeleteMode) 
			{
				Intent quitIntent = new Intent("com.autonavi.xmgd.citydata.EXIT_DATAUPDATE");
				quitIntent.setPackage(this.getPackageName());
				this.sendBroadcast(quitIntent);				
			}
		}
		super.onDestroy();
	}

	/**
	 * With Activity managed dialogs, onCreateDialog runs once per id and the instance is reused
	 * until removeDialog. Texts taken from fields such as mDownloadErrorStr or mZipErrorStr are
	 * fixed at creation. This is why each button listener calls removeDialog, so that the next
	 * showDialog rebuilds the dialog with current text.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ID_ALL_COMPLETION:
			dialog = new CustomDialog(this, 0,
					new DataUpdateAllDialogListener(this));
			((CustomDialog) dialog).setTitleName(getString(R.string.tip));
			((CustomDialog) dialog)
					.setTextContent(getString(R.string.all_data_update_completion));
			((CustomDialog) dialog).setBtnSureText(getString(R.string.ok));
			((CustomDialog) dialog).setBtnCancelText(getString(R.string.cancel));
			dialog.setCancelable(false);
			break;
		case DIALOG_ID_MOVE_TO_BACK_OR_PAUSE:
			// The order of these entries sets the positions handled by TabChooseDialogListener: 0
			// finishes, 1 restarts navigation, 2 closes the dialog.
			final String[] items = {
					getString(R.string.menu_item_back_to_backstage),
					getString(R.string.menu_item_to_leave_navigate),
					getString(R.string.menu_item_return_update) };
			dialog = new CustomDialog(this, 1,
					new TabChooseDialogListener(this));
			((CustomDialog) dialog)
					.setListViewType(1);
			((CustomDialog) dialog).setListViewContent(items);
			((CustomDialog) dialog).setListViewTextGravity(Gravity.CENTER);
			((CustomDialog) dialog).setInitWhichIsChose(0);
			((CustomDialog) dialog).setButtonVisibility(false);
			((CustomDialog) dialog).setTitleName(getString(R.string.choose_one));
			break;
		case DIALOG_ID_NETWORK_ERROR:
			dialog = new CustomDialog(this, 0,
					new NetworkErrorDialogListener(this));
			((CustomDialog) dialog).setSignBtnDouble(false);
			((CustomDialog) dialog).setTitleName(getString(R.string.tip));
			((CustomDialog) dialog).setTextContent(mDownloadErrorStr);
			((CustomDialog) dialog).setBtnMidText(getString(R.string.confirm));
			dialog.setCancelable(false);
			break;
		case DIALOG_ID_NETWORK_ERROR_BROADCAST:
			dialog = new CustomDialog(this, 0,
					new NetworkErrorBroadcastDialogListener(this));
			((CustomDialog) dialog).setSignBtnDouble(false);
			((CustomDialog) dialog).setTitleName(getString(R.string.tip));
			((CustomDialog) dialog).setTextContent(getString(R.string.network_error_broadcast));
			((CustomDialog) dialog).setBtnMidText(getString(R.string.confirm));
			dialog.setCancelable(false);
			break;			
		case DIALOG_ID_CLEAR_TASKS:
			dialog = new CustomDialog(this, 0,
					new ClearTasksDialogListener(this));
			((CustomDialog) dialog).setTitleName(getString(R.string.tip));
			((CustomDialog) dialog)
					.setTextContent(getString(R.string.ask_for_clear_download_tasks));
			((CustomDialog) dialog).setBtnSureText(getString(R.string.ok));
			((CustomDialog) dialog).setBtnCancelText(getString(R.string.cancel));
			break;
			
		case DIALOG_ID_CHECK_REMOVE_DATA:
			dialog = new CustomDialog(this, 0,
					new CheckRemoveDataDialogListener(this));
			((CustomDialog) dialog).setTitleName(getString(R.string.tip));
			((CustomDialog) dialog).setTextContent(getString(
					R.string.downloaded_data_remove_alert,
					mDownloadRemoveCount, GlobalCity.formateFileSize(mDownloadRemoveSize)));
			((CustomDialog) dialog).setBtnSureText(getString(R.string.ok));
			((CustomDialog) dialog).setBtnCancelText(getString(R.string.cancel));
			dialog.setCancelable(false);
			break;
			
		case DIALOG_ID_GETTING_DATA_LIST:
			// Both progress dialogs have no title or buttons and cannot be cancelled, so they stay
			// until code removes them: DIALOG_ID_GETTING_DATA_LIST on list success or failure,
			// DIALOG_ID_REMOVING_DATA on removal success or failure.
			dialog = new CustomDialog(this, 2,
					null);
			((CustomDialog) dialog).setTitleVisibility(false);
			((CustomDialog) dialog).setButtonVisibility(false);
			((CustomDialog) dialog).setProgressBarContent(getString(R.string.geting_data_list));
			dialog.setCancelable(false);
			break;
			
		case DIALOG_ID_REMOVING_DATA:
			dialog = new CustomDialog(this, 2,
					null);
			((CustomDialog) dialog).setProgressBarContent(getString(R.string.removing_data));
			((CustomDialog) dialog).setTitleVisibility(false);
			((CustomDialog) dialog).setButtonVisibility(false);
			dialog.setCancelable(false);
			break;
		case DIALOG_ID_REMOVE_DOWNLOAD_TASK:
			dialog = new CustomDialog(this, 0,
					new RemoveDownloadTaskListener(this));
			((CustomDialog) dialog).setTitleName(getString(R.string.tip));
			((CustomDialog) dialog).setTextContent(getString(R.string.ask_for_clear_download_task));
			((CustomDialog) dialog).setBtnSureText(getString(R.string.ok));
			((CustomDialog) dialog).setBtnCancelText(getString(R.string.cancel));
			break;
		case DIALOG_ID_ZIP_EXCEPTION:
			dialog = new CustomDialog(this, 0, 
					new ZipExceptionDialogListener(this));
			((CustomDialog) dialog).setTitleName(getString(R.string.tip));
			((CustomDialog) dialog).setTextContent(mZipErrorStr);
			((CustomDialog) dialog).setBtnSureText(getString(R.string.ok));
			((CustomDialog) dialog).setBtnCancelText(
					getString(R.string.cancel));
			dialog.setCancelable(false);
			break;
		case DIALOG_ID_MD5_EXCEPTION:
			dialog = new CustomDialog(this, 0, 
					new Md5ExceptionDialogListener(this));
			((CustomDialog) dialog).setTitleName(getString(R.string.tip));
			((CustomDialog) dialog).setTextContent(mMD5ErrorStr);
			((CustomDialog) dialog).setBtnSureText(getString(R.string.ok));
			((CustomDialog) dialog).setBtnCancelText(
					getString(R.string.cancel));
			dialog.setCancelable(false);
			break;
		case DIALOG_ID_NONE_ACTIVE_NETWORK:
			dialog = new CustomDialog(this, 0,
					new NoneActiveNetworkDialogListener(this));
			((CustomDialog) dialog).setTitleName(getString(R.string.tip));
			((CustomDialog) dialog).setTextContent(getString(R.string.none_active_network_today));
			((CustomDialog) dialog).setBtnSureText(getString(R.string.not_remind));
			((CustomDialog) dialog).setBtnCancelText(getString(R.string.dialog_cancel));
			dialog.setCancelable(false);
			break;
		case DIALOG_ID_NONE_ACTIVE_NETWORK_BROADCAST:
			dialog = new CustomDialog(this, 0,
					new NoneActiveNetworkBroadcastDialogListener(this));
			((CustomDialog) dialog).setTitleName(getString(R.string.tip));
			((CustomDialog) dialog).setTextContent(getString(R.string.none_active_network_today));
			((CustomDialog) dialog).setBtnSureText(getString(R.string.not_remind));
			((CustomDialog) dialog).setBtnCancelText(getString(R.string.dialog_cancel));
			dialog.setCancelable(false);
			break;
		case DIALOG_ID_NET_NO_WIFI:
			dialog = new CustomDialog(this, 0,
					new NetNoWifiDialogListener(this));
			((CustomDialog) dialog).setTitleName(getString(R.string.tip));
			((CustomDialog) dialog).setTextContent(getString(R.string.wifi_not_enable_tip_update));
			((CustomDialog) dialog).setBtnSureText(getString(R.string.ok));
			((CustomDialog) dialog).setBtnCancelText(getString(R.string.cancel));
			dialog.setCancelable(false);
			break;
		case DIALOG_ID_NET_NO_WIFI_FORCE_ALL_START:
			dialog = new CustomDialog(this, 0,
					new NetNoWifiForceAllStartDialogListener(this));
			((CustomDialog) dialog).setTitleName(getString(R.string.tip));
			((CustomDialog) dialog).setTextContent(getString(R.string.wifi_not_enable_tip_update));
			((CustomDialog) dialog).setBtnSureText(getString(R.string.ok));
			((CustomDialog) dialog).setBtnCancelText(getString(R.string.cancel));
			dialog.setCancelable(false);
			break;
		case DIALOG_ID_NET_NO_WIFI_BROADCAST:
			dialog = new CustomDialog(this, 0,
					new NetNoWifiBroadcastDialogListener(this));
			((CustomDialog) dialog).setTitleName(getString(R.string.tip));
			((CustomDialog) dialog).setTextContent(getString(R.string.wifi_not_enable_tip_update));
			((CustomDialog) dialog).setBtnSureText(getString(R.string.ok));
			((CustomDialog) dialog).setBtnCancelText(getString(R.string.cancel));
			dialog.setCancelable(false);
        	break;	
        case DIALOG_ID_GUIDE:
        	// The guide is a plain Dialog with an inflated layout instead of a CustomDialog. Its
        	// only button dismisses it and then queues the selected items.
        	dialog = new Dialog(this, R.style.CustomDialog);
			View view = View.inflate(getApplicationContext(),
					R.layout.include_guide_data_update, null);
			TextView mTextView = (TextView) view
					.findViewById(R.id.textview_guide_data_update_top);
			// The word from R.string.more is wrapped in a font tag and the whole string is parsed
			// with Html.fromHtml, so that word is drawn in the given color.
			mTextView.setText(Html.fromHtml(getString(R.string.guide_data_update_top,
					"<font color='#68fe1f'>"+getString(R.string.more)+"</font>")));
			Button mButton = (Button) view
					.findViewById(R.id.button_guide_data_update_i_know);
			// setAllCaps exists only from API 14 (ICE_CREAM_SANDWICH), so the call is guarded by a
			// version check.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				mButton.setAllCaps(false);
			}
			mButton.setOnClickListener(new GuideDialogButtonListener(this));
			dialog.setContentView(view);
			dialog.show();
        	break;
        default:
        	dialog = super.onCreateDialog(id);
        	break;
		}
		return dialog;
	}

	/**
	 * Handles the one dialog that needs arguments. The bundle comes from
	 * GlobalCity.getNoEnoughSpaceDialogBundle and must hold "size" and "needSize" strings. Other
	 * ids go to the framework's default, which calls the one-argument overload.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ID_NOT_ENOUGH_SPACE:
			dialog = new CustomDialog(this, 0,
					new NotEnoughSpaceDialogListener(this));
		
			((CustomDialog) dialog).setTextContent(getString(
					R.string.not_enough_space_dialog,
					args.getString("size"),
					args.getString("needSize")));
			
			((CustomDialog) dialog).setSignBtnDouble(true);
			((CustomDialog) dialog).setTitleVisibility(false);
			((CustomDialog) dialog)
					.setBtnCancelText(getString(R.string.not_enough_space_clear_tasks));
			((CustomDialog) dialog)
					.setBtnSureText(getString(R.string.not_enough_space_wait_to_save));
			dialog.setCancelable(false);
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	public void onAllCompletion() {
	}

	@Override
	public void onStarted(int id) {
	}

	/**
	 * A finished file changes all three pages: it leaves the task list and may now count as
	 * downloaded. So every page is reloaded.
	 */
	@Override
	public void onCompletion(int id) {
		refreshAllScreen();
	}

	/**
	 * Progress ticks only pass the service's current task array to the adapter. They skip the
	 * heavier refreshDownloadingScreen, which also updates empty-state text and buttons.
	 */
	@Override
	public void onProgressUpdate(int id, long size) {
		if(mBinder!=null && mDownloadingAdapter!=null)
		{
			DownloadItem[] lastList = mBinder.getDownloadTaskItemList();
			if(lastList!=null)
			{				
				mDownloadingAdapter.setData(lastList);
			}
		}
	}

	@Override
	public void onPrepared(int id, int count) {
	}

	/**
	 * Handles a failed download task. Every code is logged first. Code 100 goes to the
	 * zip-exception path. Codes 6 and 104 show the space dialog, sized from the needs of the whole
	 * download list. Code 5 and any unlisted code stop all tasks and show the network error dialog
	 * with different texts. Codes 101 and 102 go to the MD5 path with different texts. The
	 * downloading page is refreshed after every path.
	 */
	@Override
	public void onError(int id, int type) {
		GlobalCity.saveDataUpdateLog(type);
		GlobalCity.LOG_I(GlobalCity.TAG,"download data errorCode = " + type);
		if(mBinder==null)
		{
			return;
		}
		if (type == 100) {
			mZipErrorStr = getResources().getString(R.string.data_update_zip_exception);
			dealZipException(id);
		} else if (type == 6
				|| type == 104) {
			// Uses the two-argument showDialog so the bundle reaches onCreateDialog(int, Bundle).
			// Tasks are not stopped on this path.
			showDialog(DIALOG_ID_NOT_ENOUGH_SPACE,
					GlobalCity.getNoEnoughSpaceDialogBundle(mBinder.getNaviPath(),
													mBinder.getDownloadListNeedSpace()));
		}
		else if (type == 5) {
			mBinder.stopAllDownloadTask();
			mDownloadErrorStr = getResources().getString(R.string.network_exception);
			showDialog(DIALOG_ID_NETWORK_ERROR);
		}
		else if (type == 101) {
			mMD5ErrorStr = getResources().getString(R.string.data_update_data_exception);
			dealMD5Exception(id);
		}		
		else if (type == 102) {
			mMD5ErrorStr = getResources().getString(R.string.data_update_soso_data_exception);
			dealMD5Exception(id);
		}
		else {
			mBinder.stopAllDownloadTask();
			mDownloadErrorStr = getResources().getString(R.string.network_error_broadcast);
			showDialog(DIALOG_ID_NETWORK_ERROR);
		}
		refreshDownloadingScreen();
	}

	/**
	 * Records the failing task id, marks it in the downloading adapter and opens the confirmation
	 * dialog. Any exception, such as an adapter that is not yet built, is only logged.
	 */
	private void dealZipException(int id) {
		try {
			mZipExceptionId = id;
			mDownloadingAdapter.setZipExceptionId(mZipExceptionId);
			mDownloadingAdapter.notifyDataSetChanged();
			showDialog(DIALOG_ID_ZIP_EXCEPTION);
		} catch (Exception e) {
			if(GlobalCity.LOG)
			{
				GlobalCity.LOG_E(GlobalCity.TAG,
				"dealZipException error id = " + id, e);
			}
		}
	}
	/**
	 * Same steps as the zip path, but the id goes into mMD5ExceptionId and the dialog shown is
	 * DIALOG_ID_MD5_EXCEPTION with the text from mMD5ErrorStr.
	 */
	private void dealMD5Exception(int id) {
		try {
			mMD5ExceptionId = id;
			mDownloadingAdapter.setZipExceptionId(mMD5ExceptionId);
			mDownloadingAdapter.notifyDataSetChanged();
			showDialog(DIALOG_ID_MD5_EXCEPTION);
		} catch (Exception e) {
			if(GlobalCity.LOG)
			{
				GlobalCity.LOG_E(GlobalCity.TAG,
				"dealMD5Exception error id = " + id, e);
			}
		}
	}
	@Override
	public void onStopped(int id) {
	}

    /**
     * Last network type seen, using the same codes as GlobalCity.getNetWorkType (-1, 0, 1). -1
     * means not yet known. It is set when the broadcast network-error dialog is confirmed and is
     * saved with the screen state.
     */
    int mLastNetType = -1;
	private BroadcastReceiver mHomePressReceiver = new HomePressReceiver(DataUpdate.this);

	/**
	 * Set when the user agrees to continue without Wi-Fi. AllStartClickListener reads it to decide
	 * whether starting paused tasks needs another network check.
	 */
	boolean mIsNeedStartDownloadWhenHaveWifi = false;

	private BroadcastReceiver mConnectivityReceiver = new ConnectivityReceiver(DataUpdate.this);

	/**
	 * Queues a list of items and decides whether they start. If the service refuses the list, the
	 * space dialog is shown with the size needed for just this list. On success, with tasks
	 * pending, Wi-Fi starts them, mobile asks first (confirming calls startDownloadTask(true)),
	 * and no network stops all and shows its dialog. In every success case all pages reload and
	 * the pager jumps to the downloading page without animation. Null or empty lists do nothing.
	 */
	final void addDownloadTask(ArrayList<DataItem> list) {
		if (mBinder != null && list != null && !list.isEmpty()) {
			if (mBinder.addDownloadTaskList(list)) {
				if (mBinder.getDownloadTaskCount() > 0) {
					int netEvnType = GlobalCity
							.getNetWorkType(getApplicationContext());
					// -1: no network, 0: mobile, 1: wifi
					switch (netEvnType) {
					case -1:
						mBinder.stopAllDownloadTask();
						showDialog(DIALOG_ID_NONE_ACTIVE_NETWORK);
						break;
					case 0:
						showDialog(DIALOG_ID_NET_NO_WIFI);
						break;
					case 1:
						mBinder.startDownloadTask(true);
						break;
					default:
						break;
					}
				}
				refreshAllScreen();
				mViewPager.setCurrentItem(TAB_DOWNLOADING, false);
			} else {
				showDialog(DIALOG_ID_NOT_ENOUGH_SPACE,
						GlobalCity.getNoEnoughSpaceDialogBundle(mBinder.getNaviPath(),
														mBinder.getAddDownloadTaskNeedSpace(list)));
				refreshUnDownloadScreen(true);
			}
		}
	}

	/**
	 * Handles city codes sent in the launch intent. The single code {6} is treated specially: if
	 * the base item is listed as neither downloaded nor downloading, it is only selected, and the
	 * guide dialog is shown so that its button queues it. Every other case, including {6} when the
	 * base item is already downloaded or downloading, looks the codes up and queues them at once.
	 */
	private void addExternalTaskToDownload(int[] adminCodeList) {
		if (mBinder == null || adminCodeList == null) {
			return;
		}
		// only the base data (id 6): select it and show the guide
		if (adminCodeList.length == 1 && adminCodeList[0] == 6) {
			if (mUnDownloadData == null) {
				return;
			}
			for (DataItem dataItem : mUnDownloadData) {
				if (dataItem.id == 6
						&& !dataItem.isDownloaded && !dataItem.isDownloading) {
					dataItem.isSelected = true;
					// Passes false so the page reuses the in-memory list. Passing true would fetch
					// a fresh list from the binder and lose the isSelected flag set just above.
					refreshUnDownloadScreen(false);
					showDialog(DIALOG_ID_GUIDE);
					return;
				}
			}
		}
		ArrayList<DataItem> list = mBinder.getDownloadTaskByAdCodeList(adminCodeList);
		addDownloadTask(list);
	}
	
	/**
	 * Queues every selected downloaded item with the service for removal. A group with a non-empty
	 * child list contributes only its selected children, and its own flag is not checked. A group
	 * with no children contributes itself when selected. Nothing is removed until startRemoveData
	 * runs.
	 */
	final void addTaskToRemove() {
		for (DataItem dataItem : mDownloadData) {
			ArrayList<DataItem> children = dataItem.children;
			if (children != null && children.size() > 0) {
				for (DataItem dataItem2 : children) {
					if (dataItem2.isSelected) {
						mBinder.addTaskToRemove(dataItem2);
					}
				}
			} else {
				if (dataItem.isSelected) {
					mBinder.addTaskToRemove(dataItem);
				}
			}
		}
	}

	/**
	 * Fetches a fresh not-downloaded list from the binder and marks every item and child that is
	 * not downloading. Children of a parent that is itself downloading are left untouched. The
	 * adapter and the selection bar are then updated from that list.
	 */
	protected void selectAll() {
		if (mBinder == null) {
			return;
		}
		mUnDownloadData = mBinder.getUnDownloadDataList();
		if (mUnDownloadData != null && mUnDownloadData.size() > 0) {
			for (DataItem dataItem : mUnDownloadData) {
				if (!dataItem.isDownloading) {
					dataItem.isSelected = true;
					if(dataItem.children!=null)
					{
						for (DataItem childItem : dataItem.children) {
							if (!childItem.isDownloading) {
								childItem.isSelected = true;
							}
						}
					}
				}
			}
		}
		if (mUnDownloadAdapter != null) {
			mUnDownloadAdapter.setData(mUnDownloadData);
		}
		refreshUnDownSelectedInfo();
	}
	/**
	 * Queues for removal every item that checkNoMatchData returns. A null result queues nothing.
	 */
	private void addNoMatchDataToRemove()
	{
		ArrayList<DataItem> noMatchlist = mBinder.checkNoMatchData();
		if (noMatchlist != null)
		{
			for (DataItem dataItem : noMatchlist) 
			{
				mBinder.addTaskToRemove(dataItem);
			}
		}
	}
	/**
	 * Carries out a request from the launch intent once the binder exists. The bundle is removed
	 * from the intent first, so repeated calls for the same intent do nothing. Wake-up-front only
	 * switches to the downloading page. City codes take precedence over the action. A missing
	 * action reads as 0 from Bundle.getInt and is compared with the ordinals like any other value.
	 */
	private void checkAction(Intent intent) {
		if (intent == null || mBinder == null) {
			return;
		}
		Bundle extras = intent.getBundleExtra(EXTRA_BUNDLE);
		if (extras == null) {
			return;
		}
		boolean isWakeUpFront = extras.getBoolean(EXTRA_WAKE_UP_FRONT);
		int[] adminCodeList = extras.getIntArray(EXTRA_ADDCITY_ADMINCODE);
		mUpdateType = extras.getInt(EXTRA_ACTION);
		intent.removeExtra(EXTRA_BUNDLE);
		if (isWakeUpFront) {
			if (mViewPager != null) {
				mViewPager.setCurrentItem(TAB_DOWNLOADING);
			}
		} else {
			if (adminCodeList != null) {
				addExternalTaskToDownload(adminCodeList);
			} else if(mUpdateType == DataUpdateService.UpdateType.FORCE_UPDATE_ALL.ordinal())
			{
				addNoMatchDataToRemove();
				mBinder.addTaskToRemove(6);
				startRemoveData();
			}
			else if(mUpdateType == DataUpdateService.UpdateType.FORCE_UPDATE_BASE_ALL.ordinal())
			{
				mBinder.addTaskToRemove(6);
				startRemoveData();				
			}
			else if(mUpdateType == DataUpdateService.UpdateType.FORCE_UPDATE_BASE_ADD.ordinal())
			{
				// Cleared at once because this path does not remove anything first. The base item
				// is queued only if it is not already in the downloading list.
				mUpdateType = -1;
				if (!mBinder.isInDownloadingList(6)) 
				{
					DataItem baseDataItem = mBinder.getDataItemBasiconId(6);
					if (baseDataItem != null)
					{
						ArrayList<DataItem> downloadTasks = new ArrayList<DataItem>();
						downloadTasks.add(baseDataItem);
						addDownloadTask(downloadTasks);
					}
				}
				if (mViewPager != null) {
					mViewPager.setCurrentItem(TAB_DOWNLOADING);
				}
			}
			else if(mUpdateType == DataUpdateService.UpdateType.NO_MATCH.ordinal())
			{
				addNoMatchDataToRemove();
				startRemoveData();
			}
			else if(mUpdateType == DataUpdateService.UpdateType.SIMPLE_UPDATE.ordinal())
			{
				// A simple update has no removal step. updateAll queues every item the service
				// reports as updatable.
				mUpdateType = -1;
				updateAll();
			}
		}
	}

	private class DataUpdateAllDialogListener extends
			DialogBtnListener {
        public DataUpdateAllDialogListener(DataUpdate dataUpdate) {
        }

		/**
		 * The left (sure) button leaves the screen. The right button only closes the dialog, so
		 * the user stays.
		 */
		@Override
		public void onLeftButtonPressed() {
			finish();
		}

		@Override
		public void onLeftButtonPressed(Object userData) {
		}

		@Override
		public void onMidButtonPressed() {
		}

		@Override
		public void onMidButtonPressed(Object userData) {
		}

		@Override
		public void onRightButtonPressed() {
			removeDialog(DIALOG_ID_ALL_COMPLETION);
		}

		@Override
		public void onRightButtonPressed(Object userData) {
		}
	}

	private class TabChooseDialogListener extends
			DialogListViewItemClickListener {

        public TabChooseDialogListener(DataUpdate dataUpdate) {
        }
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 finishes this screen, and downloads continue in the started service.
			// Position 1 finishes and restarts navigation. Position 2 closes the dialog and keeps
			// the screen.
			switch (position) {
			case 0: {
				finish();
				break;
			}
			case 1: {
				restartNavigation();
				break;
			}
			case 2: {
				removeDialog(DIALOG_ID_MOVE_TO_BACK_OR_PAUSE);
				break;
			}
			}
		}
	}

	private class NetworkErrorDialogListener extends DialogBtnListener {

        public NetworkErrorDialogListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onLeftButtonPressed() {

		}

		@Override
		public void onLeftButtonPressed(Object userData) {

		}

		@Override
		public void onMidButtonPressed() {
			removeDialog(DIALOG_ID_NETWORK_ERROR);
		}

		@Override
		public void onMidButtonPressed(Object userData) {

		}

		@Override
		public void onRightButtonPressed() {

		}

		@Override
		public void onRightButtonPressed(Object userData) {

		}

	}
	private class NetworkErrorBroadcastDialogListener extends DialogBtnListener {

        public NetworkErrorBroadcastDialogListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onLeftButtonPressed() {

		}

		@Override
		public void onLeftButtonPressed(Object userData) {

		}

		/**
		 * After confirmation the network type is read again. On mobile, the continue-without-Wi-Fi
		 * flag is set and running tasks are resumed. On Wi-Fi, the flag is cleared and tasks that
		 * have not started are started with a toast. With no network (-1), the dialog only closes.
		 */
		@Override
		public void onMidButtonPressed() {
			removeDialog(DIALOG_ID_NETWORK_ERROR_BROADCAST);
			// resume the background download when confirmed
			    mLastNetType = GlobalCity.getNetWorkType(getApplicationContext());
			    if (mLastNetType == 0)
				{
					mIsNeedStartDownloadWhenHaveWifi = true;
					if (mBinder != null) {
						DataUpdateService service = mBinder.getService();
						if (service != null) {
							boolean isAnyTaskRunning = mBinder.isAnyTaskRunning();
							if (isAnyTaskRunning)
							{
								mBinder.resumeAllDownloadTask(true);
							}
						}
					}
				}
				else if (mLastNetType == 1)
				{
					mIsNeedStartDownloadWhenHaveWifi = false;
					if (mBinder != null) {
						DataUpdateService service = mBinder.getService();
						if (service != null) {
							boolean isAnyTaskUnStart = mBinder.isAnyTaskUnStart();
							if (isAnyTaskUnStart) {
								GlobalCity.getInstance().showToast(getApplicationContext(),
										getString(R.string.start_to_resume_download));
								mBinder.startDownloadTask(false);
							}
						}
					}
				}
		}

		@Override
		public void onMidButtonPressed(Object userData) {

		}

		@Override
		public void onRightButtonPressed() {

		}

		@Override
		public void onRightButtonPressed(Object userData) {

		}

	}

	private class ClearTasksDialogListener extends DialogBtnListener {
        public ClearTasksDialogListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onLeftButtonPressed() {
			removeDialog(DIALOG_ID_CLEAR_TASKS);
			if (mBinder != null) {
				mBinder.clearDownloadTasks();
				refreshRemoveAllTask();
				refreshDownloadingScreen();
			}
		}

		@Override
		public void onLeftButtonPressed(Object userData) {
		}

		@Override
		public void onMidButtonPressed() {
		}

		@Override
		public void onMidButtonPressed(Object userData) {

		}

		@Override
		public void onRightButtonPressed() {
			removeDialog(DIALOG_ID_CLEAR_TASKS);
		}

		@Override
		public void onRightButtonPressed(Object userData) {

		}
	}
	private class CheckRemoveDataDialogListener extends DialogBtnListener {
        public CheckRemoveDataDialogListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onLeftButtonPressed() {
			// Closed before removal begins because startRemoveData opens the removal progress
			// dialog. Selected items are queued first, since the removal task works on what has
			// been queued.
			removeDialog(DIALOG_ID_CHECK_REMOVE_DATA);
			addTaskToRemove();
			startRemoveData();
		}

		@Override
		public void onLeftButtonPressed(Object userData) {
		}

		@Override
		public void onMidButtonPressed() {
		}

		@Override
		public void onMidButtonPressed(Object userData) {

		}

		@Override
		public void onRightButtonPressed() {
			removeDialog(DIALOG_ID_CHECK_REMOVE_DATA);
		}

		@Override
		public void onRightButtonPressed(Object userData) {

		}
	}

	private class NotEnoughSpaceDialogListener extends
			DialogBtnListener {

        public NotEnoughSpaceDialogListener(DataUpdate dataUpdate) {
        }

		/**
		 * The "clear tasks" button stops and clears every download. The other button only
		 * dismisses. "Clear tasks" is the text of the cancel (right) button.
		 */
		@Override
		public void onRightButtonPressed() {
			// Stopping comes before clearing so that no running task is removed while it is
			// active.
			if (mBinder != null) {
				mBinder.stopAllDownloadTask();
				mBinder.clearDownloadTasks();
			}
			removeDialog(DIALOG_ID_NOT_ENOUGH_SPACE);
		}

		@Override
		public void onLeftButtonPressed(Object userData) {

		}

		@Override
		public void onMidButtonPressed() {
		}

		@Override
		public void onMidButtonPressed(Object userData) {

		}

		@Override
		public void onLeftButtonPressed() {
			removeDialog(DIALOG_ID_NOT_ENOUGH_SPACE);
		}

		@Override
		public void onRightButtonPressed(Object userData) {

		}
	}

	private class NoneActiveNetworkDialogListener extends
			DialogBtnListener {
        public NoneActiveNetworkDialogListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onLeftButtonPressed() {
			// The left button (text not_remind) records with GlobalCity that a non-Wi-Fi task
			// exists. It continues only if ensureTaskToStart returns a task. It then sets the
			// continue-without-Wi-Fi flag and starts tasks that have not started, with a toast.
			GlobalCity.setHaveNoneWifiTask(true);
			removeDialog(DIALOG_ID_NONE_ACTIVE_NETWORK);
			DownloadItem downloadItem = null;
			if (mBinder == null) {
				return;
			}
			downloadItem = mBinder.ensureTaskToStart();
			if (downloadItem == null) {
				return;
			}
			mIsNeedStartDownloadWhenHaveWifi = true;
			DataUpdateService service = mBinder.getService();
			if (service != null) {
				boolean isAnyTaskUnStart = mBinder.isAnyTaskUnStart();
				if (isAnyTaskUnStart) {
					GlobalCity.getInstance().showToast(getApplicationContext(),
							getString(R.string.start_to_resume_download));
					mBinder.startDownloadTask(false);
				}
			}
		}

		@Override
		public void onLeftButtonPressed(Object userData) {
		}

		@Override
		public void onMidButtonPressed() {
		}

		@Override
		public void onMidButtonPressed(Object userData) {

		}

		@Override
		public void onRightButtonPressed() {
			// Declining stops every task, so nothing runs while there is no network.
			if (mBinder != null) {
				mBinder.stopAllDownloadTask();
			}
			removeDialog(DIALOG_ID_NONE_ACTIVE_NETWORK);
		}

		@Override
		public void onRightButtonPressed(Object userData) {

		}
	}
	private class NoneActiveNetworkBroadcastDialogListener extends
			DialogBtnListener {
        public NoneActiveNetworkBroadcastDialogListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onLeftButtonPressed() {
			// Broadcast variant of the no-network choice. It refreshes the downloading page and,
			// if ensureTaskToStart finds a task, sets the continue-without-Wi-Fi flag only when
			// the current type is not mobile (0). It starts nothing itself.
			GlobalCity.setHaveNoneWifiTask(true);
			removeDialog(DIALOG_ID_NONE_ACTIVE_NETWORK_BROADCAST);
			refreshDownloadingScreen();
			DownloadItem downloadItem = null;
			if (mBinder == null) {
				return;
			}
			downloadItem = mBinder.ensureTaskToStart();
			if (downloadItem == null) {
				return;
			}
			
			if (GlobalCity.getNetWorkType(getApplicationContext()) != 0) {
				mIsNeedStartDownloadWhenHaveWifi = true;
			}
		}

		@Override
		public void onLeftButtonPressed(Object userData) {
		}

		@Override
		public void onMidButtonPressed() {
		}

		@Override
		public void onMidButtonPressed(Object userData) {

		}

		@Override
		public void onRightButtonPressed() {
			if (mBinder != null) {
				mBinder.stopAllDownloadTask();
			}
			removeDialog(DIALOG_ID_NONE_ACTIVE_NETWORK_BROADCAST);
		}

		@Override
		public void onRightButtonPressed(Object userData) {
		}
	}
	private class NetNoWifiDialogListener extends DialogBtnListener {

        public NetNoWifiDialogListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onLeftButtonPressed() {
			// Confirming the mobile-network warning starts the queued tasks with true. Declining
			// only closes the dialog, so the tasks stay queued but not started.
			removeDialog(DIALOG_ID_NET_NO_WIFI);
			if (mBinder != null) {
				mBinder.startDownloadTask(true);
			}
		}

		@Override
		public void onLeftButtonPressed(Object userData) {
		}

		@Override
		public void onMidButtonPressed() {
		}

		@Override
		public void onMidButtonPressed(Object userData) {

		}

		@Override
		public void onRightButtonPressed() {
			removeDialog(DIALOG_ID_NET_NO_WIFI);
		}

		@Override
		public void onRightButtonPressed(Object userData) {
		}
	}
	
	private class NetNoWifiForceAllStartDialogListener extends DialogBtnListener {

        public NetNoWifiForceAllStartDialogListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onLeftButtonPressed() {
			// Used by all-start when paused tasks were allowed without Wi-Fi. Any task is allowed
			// to start, and then all tasks start with false.
			removeDialog(DIALOG_ID_NET_NO_WIFI_FORCE_ALL_START);
			if (mBinder != null) {
				mBinder.allowAnyTaskStart(true);
				mBinder.startAllDownloadTask(false);
			}
		}

		@Override
		public void onLeftButtonPressed(Object userData) {
		}

		@Override
		public void onMidButtonPressed() {
		}

		@Override
		public void onMidButtonPressed(Object userData) {

		}

		@Override
		public void onRightButtonPressed() {
			removeDialog(DIALOG_ID_NET_NO_WIFI_FORCE_ALL_START);
		}

		@Override
		public void onRightButtonPressed(Object userData) {
		}
	}
	
	private class NetNoWifiBroadcastDialogListener extends DialogBtnListener {

        public NetNoWifiBroadcastDialogListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onLeftButtonPressed() {
			// Only allows tasks to start under the Wi-Fi-only setting and refreshes the list. It
			// does not start anything itself.
			removeDialog(DIALOG_ID_NET_NO_WIFI_BROADCAST);
			if (mBinder != null) {
				mBinder.alloWwifionlyStart(true);
			}
			refreshDownloadingScreen();
		}

		@Override
		public void onLeftButtonPressed(Object userData) {
		}

		@Override
		public void onMidButtonPressed() {
		}

		@Override
		public void onMidButtonPressed(Object userData) {

		}

		@Override
		public void onRightButtonPressed() {
			removeDialog(DIALOG_ID_NET_NO_WIFI_BROADCAST);
		}

		@Override
		public void onRightButtonPressed(Object userData) {
		}
	}

	private class GuideDialogButtonListener implements
			View.OnClickListener {

        public GuideDialogButtonListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onClick(View v) {
			// The guide is closed, and then the selected not-downloaded items go through the
			// normal add path, which includes the network checks.
			removeDialog(DIALOG_ID_GUIDE);
			if (mBinder != null) {
				onTaskSelect();
			}
		}
	}

	/**
	 * The checked listeners are field initializers, so they exist before onCreate hands them to
	 * the adapters in initUnDownloadViews and initDownloadViews.
	 */
	private CompoundButton.OnCheckedChangeListener mUnDownSelectListener = new UnDownloadCheckedListener(this);

	private CompoundButton.OnCheckedChangeListener mDownloadSelectListener = new DownloadCheckedListener(this);

	private class BackClickListener implements View.OnClickListener {

        public BackClickListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	private class SelectAllClickListener implements View.OnClickListener {

        public SelectAllClickListener(DataUpdate dataUpdate) {
        }

		/**
		 * Selection changes are blocked while any task is unzipping. isAnyTaskUnzip shows a toast
		 * in that case.
		 */
		@Override
		public void onClick(View v) {
			if (isAnyTaskUnzip()) {
				return;
			}
			selectAll();
		}
	}

	private class UnDownSureClickListener implements View.OnClickListener {

        public UnDownSureClickListener(DataUpdate dataUpdate) {
        }

		/**
		 * With tasks already queued, the network is checked before selected items are added. Only
		 * Wi-Fi adds them here. Mobile or no network opens the matching dialog without adding the
		 * selection. With an empty queue the selection is added directly, and addDownloadTask does
		 * its own network check.
		 */
		@Override
		public void onClick(View v) {
			if (isAnyTaskUnzip()) {
				return;
			}
			if (mBinder != null && mBinder.getDownloadTaskCount() > 0) {
				int netEvnType = GlobalCity
						.getNetWorkType(getApplicationContext());
				switch (netEvnType) {
				case -1:
					mBinder.stopAllDownloadTask();
					showDialog(DIALOG_ID_NONE_ACTIVE_NETWORK);
					break;
				case 0:
					showDialog(DIALOG_ID_NET_NO_WIFI);
					break;
				case 1:
					onTaskSelect();
					break;
				default:
					break;
				}
			} else {
				onTaskSelect();
			}
		}
	}

	/**
	 * Has a side effect: whenever the service reports an unzipping task, a toast is shown, so
	 * callers only need to return.
	 */
	final boolean isAnyTaskUnzip() {
		if(mBinder != null && mBinder.isAnyTaskUnzip())
		{
			GlobalCity.getInstance().showToast(getApplicationContext(),
					getString(R.string.is_any_task_unzip_tip));
			return true;
		}
		return false;
	}

	/**
	 * Builds the selection from the not-downloaded list and the saved indexes through
	 * GlobalCity.getSelectItemList, then adds it through the normal path.
	 */
	final void onTaskSelect() {
		ArrayList<DataItem> arrayList = GlobalCity.getSelectItemList(
				mUnDownloadData, mUnDownloadSelectItem);
		addDownloadTask(arrayList);
	}

	private class UnDownCancelClickListener implements View.OnClickListener {

        public UnDownCancelClickListener(DataUpdate dataUpdate) {
        }

		/**
		 * Hides the bar, forgets the saved indexes and reloads the list from the binder, which
		 * drops the isSelected flags set on the previous list objects.
		 */
		@Override
		public void onClick(View v) {
			mGrpUnDownDataBar.setVisibility(View.GONE);
			mUnDownloadSelectItem.clear();
			refreshUnDownloadScreen(true);
		}
	}

	private class DownloadSureClickListener implements View.OnClickListener {

        public DownloadSureClickListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onClick(View v) {
			if (isAnyTaskUnzip()) {
				return;
			}
			if (mDownloadRemoveCount > 0) {
				showDialog(DIALOG_ID_CHECK_REMOVE_DATA);
			}
		}
	}

	private class DownloadCancelClickListener implements
			View.OnClickListener {

        public DownloadCancelClickListener(DataUpdate dataUpdate) {
        }

		/**
		 * Reloads the downloaded list, which clears the selection. Delete mode is left only when
		 * it was on, and both the adapter flag and mIsEnterDeleteMode are reset together.
		 */
		@Override
		public void onClick(View v) {
			mGrpDownloadDataBar.setVisibility(View.GONE);
			mDownloadSelectItem.clear();
			refreshDownloadScreen(true);
			
			if (mDownloadAdapter != null && mIsEnterDeleteMode ) {
				mDownloadAdapter.isInDeleteMode = false;
				mIsEnterDeleteMode = false;
			}
		}
	}

	private class AllStartClickListener implements View.OnClickListener {

		public AllStartClickListener(DataUpdate dataUpdate) {
			super();
        }

		/**
		 * First allows every task to start and the Wi-Fi-only start. If no paused task exists or
		 * the continue-without-Wi-Fi flag is false, all tasks start with false. Otherwise Wi-Fi
		 * starts them with true, and any other network asks first. For example, with the flag
		 * true, one PAUSE item and a mobile network, DIALOG_ID_NET_NO_WIFI_FORCE_ALL_START opens.
		 */
		@Override
		public void onClick(View v) {
			if (isAnyTaskUnzip()) {
				return;
			}
			if (mDownloadItems == null || mDownloadItems.length == 0) {
				return;
			}
			mBinder.allowAnyTaskStart(true);
			mBinder.alloWwifionlyStart(true);
			boolean needmoreConfirm = true;
			for (DownloadItem downloadItem : mDownloadItems) {
				if (downloadItem.status == DownLoadStatus.PAUSE
						&& mIsNeedStartDownloadWhenHaveWifi) {
					needmoreConfirm = false;
				}
			}
			if (needmoreConfirm) {
				mBinder.startAllDownloadTask(false);
			} else {
				// on Wi-Fi start all tasks directly, otherwise ask first
				if (GlobalCity.getNetWorkType(getApplicationContext()) == 1) {
					mBinder.startAllDownloadTask(true);
				} else {
					showDialog(DIALOG_ID_NET_NO_WIFI_FORCE_ALL_START);
				}
			}
		}
	}

	private class AllPauseClickListener implements View.OnClickListener {

        public AllPauseClickListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onClick(View v) {
			// Does nothing while the task snapshot from refreshDownloadingScreen is null or empty.
			// Otherwise every task stops.
			if (mDownloadItems == null || mDownloadItems.length == 0) {
				return;
			}
			mBinder.stopAllDownloadTask();
		}
	}

	private class UnDownloadTabClickListener implements View.OnClickListener {

        public UnDownloadTabClickListener(DataUpdate dataUpdate) {
        }

		/**
		 * Moves the pager to the not-downloaded page.
		 */
		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(TAB_UNDOWNLOAD);
		}
	}

	private class DownloadingTabClickListener implements View.OnClickListener {

        public DownloadingTabClickListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(TAB_DOWNLOADING);
		}
	}

	private class DownloadedTabClickListener implements View.OnClickListener {

        public DownloadedTabClickListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(TAB_DOWNLOADED);
		}

	}

	/**
	 * Shared by the per-row update buttons and the downloaded page's update/delete toggle. Any
	 * other view id reads the DataItem from the tag, leaves delete mode and queues that single
	 * item by its id. The toggle button's first press enters delete mode and shows the selection
	 * bar. Its second press writes the selection summary, restores the button text, leaves delete
	 * mode, queues the selected items and starts removal without the confirmation dialog.
	 */
	private View.OnClickListener mUpdateButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (isAnyTaskUnzip()) {
				return;
			}
			if(v.getId() != R.id.btn_downloadedData_update) {
				DataItem dataItem = (DataItem)v.getTag();
				if(dataItem == null) {
					return;
				}
				mIsEnterDeleteMode = false;
				ArrayList<DataItem> list = mBinder.getDownloadTaskByAdCodeList(new int[] { dataItem.id, });
				addDownloadTask(list);
			}else {
					if (!mIsEnterDeleteMode) {
						mIsEnterDeleteMode = true;
						mDownloadAdapter.isInDeleteMode = true;
						String noSelectInfo = getString(R.string.download_state_delete_no_select);
						mBtnDownloadSure.setText(noSelectInfo);
						((TextView)v).setText(R.string.update_delete_sure);
						GlobalCity.getInstance().showToast(getApplicationContext(),
								getString(R.string.update_delete_start_tip));
						mGrpDownloadDataBar.setVisibility(View.VISIBLE);
					} else {
						if (mBinder != null) {
							String size = GlobalCity
									.formateFileSize(mDownloadRemoveSize);
							String info = getString(R.string.download_state_delete_info,
									mDownloadRemoveCount,
									size);
							mBtnDownloadSure.setText(info);
						}
						((TextView)v).setText(R.string.update);
						mIsEnterDeleteMode = false;
						mDownloadAdapter.isInDeleteMode = false;
						addTaskToRemove();
						// Discards any cached confirmation dialog so a later showDialog rebuilds
						// it with the current count and size.
						removeDialog(DIALOG_ID_CHECK_REMOVE_DATA);
						startRemoveData();
					}
			}
		}
	};
	
	private class UpdateAllClickListener implements View.OnClickListener {

        public UpdateAllClickListener(DataUpdate dataUpdate) {
        }

		@Override
		public void onClick(View v) {
			updateAll();
		}

	}
	/**
	 * Every download is stopped before removal begins. The progress dialog is shown only when the
	 * service says the removal task started, and it is removed by onDataRemoved or
	 * onDataRemoveFaild.
	 */
	final void startRemoveData() {
		if (mBinder != null) {
			mBinder.stopAllDownloadTask();
			boolean isSucceed = mBinder.startRemoveDataTask();
			if (isSucceed) {
				showDialog(DIALOG_ID_REMOVING_DATA);
			}
		}
	}
	/**
	 * Queues every item the service reports as updatable. A null list does nothing.
	 */
	final void updateAll() {
		ArrayList<DataItem> arrayList = mBinder.getUpdateDataList();
		if (arrayList != null) {
			addDownloadTask(arrayList);
		}
	}
	/**
	 * The true flags make both item pages fetch fresh lists from the binder and reapply the saved
	 * selection indexes. In-memory isSelected flags not backed by those indexes are lost.
	 */
	final void refreshAllScreen() {
		refreshUnDownloadScreen(true);
		refreshDownloadingScreen();
		refreshDownloadScreen(true);
	}
	
	/**
	 * The selected tab's text turns orange_light and the others white. The selected state is also
	 * set so that state-list backgrounds follow.
	 */
	final void updateButtonStatus(boolean isUnDownloadSelect,
			boolean isDownloadingSelect, boolean isDownloadSelect) {
		mBtnUnDownload.setTextColor(isUnDownloadSelect ? getResources()
				.getColor(R.color.orange_light) : getResources().getColor(
				R.color.white));
		mBtnDownloading.setTextColor(isDownloadingSelect ? getResources()
				.getColor(R.color.orange_light) : getResources().getColor(
				R.color.white));
		mBtnDownload.setTextColor(isDownloadSelect ? getResources().getColor(
				R.color.orange_light) : getResources().getColor(R.color.white));
		mBtnUnDownload.setSelected(isUnDownloadSelect);
		mBtnDownloading.setSelected(isDownloadingSelect);
		mBtnDownload.setSelected(isDownloadSelect);
	}

	/**
	 * Runs after each successful list load. It refreshes the pages, restores the expanded groups
	 * and scroll positions, updates the header buttons, and last handles the launch intent,
	 * because checkAction needs the binder's lists to act on. Exceptions from the expand and
	 * selection calls are printed and ignored, and the remaining steps still run.
	 */
	final void refreshAfterGetedCityList(boolean needRefresh) {
		refreshUnDownloadScreen(needRefresh);
		refreshDownloadingScreen();
		refreshDownloadScreen(needRefresh);
		try {
	         if(mUnDownloadExpandFlag != -1) {
	             mUnDownloadListView.expandGroup(mUnDownloadExpandFlag);
	         }
	         if(mDownloadExpandFlag != -1) {
	             mDownloadListView.expandGroup(mDownloadExpandFlag);
	         }
	         if(mUnDownloadPosititon != -1) {
	             mUnDownloadListView.setSelection(mUnDownloadPosititon);
	         }
	         if(mDownloadPosititon != -1) {
	             mDownloadListView.setSelection(mDownloadPosititon);
	         }
		} catch (Exception e) {
		    e.printStackTrace();
		}
		refreshRemoveAllTask();
		refreshSelectAll();
		refreshAllStartAndPauseButton();
		
		this.dealIntent(this.getIntent());
	}

	/**
	 * Finishes first, and then asks GlobalCity to restart navigation using the application
	 * context, which stays valid after this activity is gone.
	 */
	final void restartNavigation() {
		finish();
		GlobalCity.restartNavigation(this.getApplicationContext());
	}

	/**
	 * Counts selected leaves. An item with children == null counts itself; otherwise only its
	 * selected children count, and the parent's flag is ignored. For example, two selected
	 * children of 10 MB and 20 MB give count 2 and 30 MB. The bar shows only for count > 0. Its
	 * visibility is set only when it changes, and the button text is left as it is when the count
	 * is 0.
	 */
	final void refreshUnDownSelectedInfo() {
		if (mUnDownloadData != null) {
			long selectSize = 0;
			int count = 0;
			for (DataItem dataItem : mUnDownloadData) {
				if (dataItem.children == null) {
					if (dataItem.isSelected) {
						count++;
						selectSize += dataItem.all_size;
					}
				} else {
					for (DataItem dataItem2 : dataItem.children) {
						if (dataItem2.isSelected) {
							count++;
							selectSize += dataItem2.all_size;
						}
					}
				}
			}
			int barVisibility = count > 0 ? View.VISIBLE : View.GONE;
			if (mGrpUnDownDataBar != null
					&& barVisibility != mGrpUnDownDataBar.getVisibility()) {
				mGrpUnDownDataBar.setVisibility(barVisibility);
			}
			if (count > 0 && mBtnUnDownSure != null) {
				mBtnUnDownSure.setText(getString(R.string.download_undownload_data_info,
						count, GlobalCity.formateFileSize(selectSize)));
			}
		}
	}

	/**
	 * Uses the same counting rule as the not-downloaded page, and also stores the result in
	 * mDownloadRemoveCount and mDownloadRemoveSize. The delete button and the removal confirmation
	 * depend on those two fields.
	 */
	final void refreshDownloadSelectedInfo() {
		if (mDownloadData != null) {
			long selectSize = 0;
			int count = 0;
			for (DataItem dataItem : mDownloadData) {
				if (dataItem.children == null) {
					if (dataItem.isSelected) {
						count++;
						selectSize += dataItem.all_size;
					}
				} else {
					for (DataItem dataItem2 : dataItem.children) {
						if (dataItem2.isSelected) {
							count++;
							selectSize += dataItem2.all_size;
						}
					}
				}
			}
			int barVisibility = count > 0 ? View.VISIBLE : View.GONE;
			if (mGrpDownloadDataBar != null
					&& barVisibility != mGrpDownloadDataBar.getVisibility()) {
				mGrpDownloadDataBar.setVisibility(barVisibility);
			}
			if (count > 0 && mBtnDownloadSure != null) {
				String info = getString(R.string.download_state_delete_info, count, GlobalCity.formateFileSize(selectSize));
				mBtnDownloadSure.setText(info);
			}
			mDownloadRemoveCount = count;
			mDownloadRemoveSize = selectSize;
		}
	}

	/**
	 * A true flag, or a list not loaded yet, fetches a new list and reapplies the saved indexes. A
	 * false flag keeps the current list objects, so flags set on them directly survive. The empty
	 * text shows for a null or empty list, and the selection bar is refreshed only when there are
	 * items.
	 */
	final void refreshUnDownloadScreen(boolean isFirstTime) {
		if (mBinder != null) {
			if (isFirstTime || mUnDownloadData == null) {
				mUnDownloadData = mBinder.getUnDownloadDataList();
				GlobalCity
						.restoreSelect(mUnDownloadData, mUnDownloadSelectItem);
			}
			mUnDownloadAdapter.setData(mUnDownloadData);
			if (mUnDownloadData == null || mUnDownloadData.size() == 0) {
				mTvUnDownloadEmpty.setVisibility(View.VISIBLE);
			} else {
				mTvUnDownloadEmpty.setVisibility(View.GONE);
				refreshUnDownSelectedInfo();
			}
		}
	}

	/**
	 * Same reload rule as the not-downloaded page. A non-empty list also updates the update-all
	 * button before the selection summary.
	 */
	final void refreshDownloadScreen(boolean isFirstTime) {
		if (mBinder != null) {
			if (isFirstTime || mDownloadData == null) {
				mDownloadData = mBinder.getDownloadedDataList();
				GlobalCity.restoreSelect(mDownloadData, mDownloadSelectItem);
			}
			mDownloadAdapter.setData(mDownloadData);
			if (mDownloadData == null || mDownloadData.size() == 0) {
				mTvDownloadEmpty.setVisibility(View.VISIBLE);
			} else {
				mTvDownloadEmpty.setVisibility(View.GONE);
				refreshUpdateAll();
				refreshDownloadSelectedInfo();
			}
		}
	}

	/**
	 * Takes a new snapshot of the service's tasks into mDownloadItems. It reads mBinder without a
	 * null check, so callers reach it only once the binder is set. Start and pause show whenever
	 * tasks exist, while delete-all shows only on page 1.
	 */
	final void refreshDownloadingScreen() {
		mDownloadItems = mBinder.getDownloadTaskItemList();
		if (mDownloadItems == null || mDownloadItems.length == 0) {
			mTvDownloadingEmpty.setVisibility(View.VISIBLE);
			mBtnAllStart.setVisibility(View.GONE);
			mBtnAllPause.setVisibility(View.GONE);
			btnDeleAllDownloadTask.setVisibility(View.INVISIBLE);
		} else {
			mTvDownloadingEmpty.setVisibility(View.GONE);
			mBtnAllStart.setVisibility(View.VISIBLE);
			mBtnAllPause.setVisibility(View.VISIBLE);
			if (mViewPager.getCurrentItem() == 1) {
				btnDeleAllDownloadTask.setVisibility(View.VISIBLE);
			}
			else {
				btnDeleAllDownloadTask.setVisibility(View.INVISIBLE);
			}
		}
		this.refreshAllStartAndPauseButton();
		mDownloadingAdapter.setData(mDownloadItems);
	}

	private void refreshAllStartAndPauseButton() {
		if (mBinder != null) {
			// All-start is enabled only when some task is paused. All-pause is enabled, and drawn
			// in the enabled color, only when some task is running.
			if (mBinder.isAnyTaskPause()) {
				mBtnAllStart.setEnabled(true);
			} else {
				mBtnAllStart.setEnabled(false);
			}
			if (mBinder.isAnyTaskRunning()) {
				mBtnAllPause.setEnabled(true);
				mBtnAllPause.setTextColor(getResources().getColor(
						R.color.text_enable));
			} else {
				mBtnAllPause.setEnabled(false);
				mBtnAllPause.setTextColor(getResources().getColor(
						R.color.grey_light));
			}
		}
	}


	/**
	 * INVISIBLE rather than GONE keeps the header layout steady when switching pages. The button
	 * shows only on the not-downloaded page while something remains to download.
	 */
	final void refreshSelectAll() {
		if (mBinder != null) {
			if (mViewPager.getCurrentItem() == TAB_UNDOWNLOAD
					&& mBinder.isAnyTaskUnDownload()) {
				mBtnSelectAll.setVisibility(View.VISIBLE);
			} else {
				mBtnSelectAll.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * Delete-all shows only on the downloading page and only while the service has tasks.
	 */
	final void refreshRemoveAllTask() {
		if (mBinder != null) {

			if (mViewPager.getCurrentItem() == 1) {
				if(mBinder.getDownloadTaskCount() > 0)
					btnDeleAllDownloadTask.setVisibility(View.VISIBLE);
				else
					btnDeleAllDownloadTask.setVisibility(View.INVISIBLE);
			} else {
				btnDeleAllDownloadTask.setVisibility(View.INVISIBLE);
			}	
		}	
	}

	final void refreshUpdateAll() {
		if (mBinder != null) {
			if (mViewPager.getCurrentItem() == TAB_DOWNLOADED
					&& mBinder.isAnyTaskHaveUpdate()) {
				mBtnUpdateAll.setVisibility(View.VISIBLE);
			} else {
				mBtnUpdateAll.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * List loaded: the error overlay and progress dialog are hidden, and every page is rebuilt
	 * with fresh data.
	 */
	@Override
	public void onGetDataList() {
		// 获得数据列表
		mNetErrorView.setVisibility(View.INVISIBLE);
		removeDialog(DIALOG_ID_GETTING_DATA_LIST);
		refreshAfterGetedCityList(true);
	}

	/**
	 * Maps list-request error codes to texts. Exact codes are checked before the ranges. The
	 * ranges are exclusive, so 20000 and 30000 themselves fall to the default text. For example,
	 * 21050 gets data_update_20, while 21099 matches its own case first. The no-network overlay is
	 * shown in every case.
	 */
	@Override
	public void onError(int type) {
		removeDialog(DIALOG_ID_GETTING_DATA_LIST);
		GlobalCity.saveDataUpdateLog(type);
		GlobalCity.LOG_I(GlobalCity.TAG,"get datalist errorCode = " + type);
		if (type == 10008) {
			mLastErrorStr = getResources().getString(R.string.data_update_12);
		}else if (type == 10010) {
			mLastErrorStr = getResources().getString(R.string.data_update_10);
		}else if (type == 10011) {
			mLastErrorStr = getResources().getString(R.string.data_update_11);
		}
		else if (type == 10012) {
			mLastErrorStr = getResources().getString(R.string.data_update_13);
		}
		else if (type == 10013) {
			mLastErrorStr = getResources().getString(R.string.data_update_14);
		}
		else if (type == 10014) {
			mLastErrorStr = getResources().getString(R.string.data_update_15);
		}
		else if (type == 10018) {
			mLastErrorStr = getResources().getString(R.string.data_update_0);
		}
		else if (type == 10016) {
			mLastErrorStr = getResources().getString(R.string.data_update_3);
		}
		else if (type == 10015) {
			mLastErrorStr = getResources().getString(R.string.data_update_2);
		}
		else if (type == 21099) {
			mLastErrorStr = getResources().getString(R.string.data_update_4);
		}
		else if (type == 21029) {
			mLastErrorStr = getResources().getString(R.string.data_update_5);
		}
		else if (type == 21027) {
			mLastErrorStr = getResources().getString(R.string.data_update_6);
		}
		else if (type == 21026) {
			mLastErrorStr = getResources().getString(R.string.data_update_7);
		}
		else if (type == 21013) {
			mLastErrorStr = getResources().getString(R.string.data_update_8);
		}
		else if (type == 21002) {
			mLastErrorStr = getResources().getString(R.string.data_update_9);
		}
		else if(type == 21003){
			mLastErrorStr = getResources().getString(R.string.data_update_1);
		}
		else if(type > 20000 && type < 30000){
			mLastErrorStr = getResources().getString(R.string.data_update_20);
		}
		else if(type > 30000 && type < 40000){
			mLastErrorStr = getResources().getString(R.string.data_update_30);
		}
		else {
			mLastErrorStr = getResources().getString(R.string.data_update_default_error);
		}
		if (mNetErrorView != null)
        {
            mNetErrorView.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * When a removal succeeds, the stored mUpdateType picks the follow-up: all forced data, base
	 * data only, or no-match items. Each follow-up resets mUpdateType, and all pages reload
	 * afterwards.
	 */
	@Override
	public void onDataRemoved() {
		removeDialog(DIALOG_ID_REMOVING_DATA);
		if (mUpdateType ==DataUpdateService.UpdateType.FORCE_UPDATE_ALL.ordinal())
		{
			forceUpdateAllData();
		}
		else if(mUpdateType ==DataUpdateService.UpdateType.FORCE_UPDATE_BASE_ALL.ordinal())
		{
			forceUpdateBaseAllData();
		}
		else if(mUpdateType ==DataUpdateService.UpdateType.NO_MATCH.ordinal())
		{
			forceUpdateNoMatch();
		}
		refreshAllScreen();
	}

	@Override
	public void onDataRemoveFaild() {
		// A failed removal only closes the progress dialog and shows a toast. Pages are not
		// refreshed and mUpdateType is left as it is.
		removeDialog(DIALOG_ID_REMOVING_DATA);
		GlobalCity.getInstance()
				.showToast(this.getApplicationContext(), getString(R.string.downlod_state_remove_failed));
	}
}
