/*
 * Runs the map-data download manager screen, which drives a bound DataUpdateService through its
 * ManageDataBinder. The activity shows two tabs: the service's download queue, and the
 * already-downloaded data as an expandable group/child list. Users can pick new data in
 * DataPicker, delete selected data, check for and apply a new data version, and install a
 * downloaded .apk. mService stays null until onServiceConnected, so nearly every action checks it
 * first. The service reports progress, completion, removals and the latest data list through the
 * listener callbacks, which update the views and the flags. Flags and lists go into the
 * saved-state bundle, and the VersionCheckHandler is carried across configuration changes as the
 * non-configuration instance.
 */
package com.autonavi.xmgd.dataupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.autonavi.xmgd.download.DownloadInterface;
import com.autonavi.xmgd.download.DownloadTask;
import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.tocustomer.ValidateHandler;
import com.autonavi.xmgd.util.Tool;
import com.autonavi.xmgd.widget.ListTabView;

import java.io.File;
import java.util.ArrayList;

/**
 * Every listener interface here is registered on the binder in onServiceConnected.
 * onVersionCheckResult is the only callback that hops to the UI thread itself before touching
 * dialogs.
 */
public class DataUpdate extends Activity implements ServiceConnection,
DownloadInterface.OnStartedListener, DownloadInterface.OnStoppedListener, DownloadInterface.OnPreparedListener,
DownloadInterface.OnProgressUpdateListener, DownloadInterface.OnCompletionListener, DownloadInterface.OnErrorListener,
DataUpdateService.OnAllCompletionListener, DataUpdateService.OnLastestDataListGettedListener, View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, DataRemover.OnDataRemovedListener, VersionCheckHandler.OnVersionCheckResultListener{

	/**
	 * These extras carry a software package to download: its name, URL and size. parseIntent reads
	 * them. EXTRA_IS_ALL_COMPLETION is read from the launching intent in onServiceConnected
	 * instead.
	 */
	public static final String EXTRA_SOFT_NAME = "EXTRA_SOFT_NAME";
	public static final String EXTRA_SOFT_URL = "EXTRA_SOFT_URL";
	public static final String EXTRA_IS_ALL_COMPLETION = "EXTRA_ALL_COMPLETION";
	public static final String EXTRA_SOFT_SIZE = "EXTRA_SOFT_SIZE";
	/**
	 * These are managed-dialog ids for showDialog. onCreateDialog builds each dialog once.
	 * onPrepareDialog rewrites the message of the remove-confirmation and new-version dialogs
	 * every time they are shown.
	 */
	private static final int DIALOG_ID_CONNECTING = 0;
	private static final int DIALOG_ID_ALL_COMPLETION = 1;
	private static final int DIALOG_ID_MOVE_TO_BACK_OR_PAUSE = 2;
	private static final int DIALOG_ID_NONE_ACTIVE_NETWORK = 3;
	private static final int DIALOG_ID_NETWORK_ERROR = 4;
	private static final int DIALOG_ID_NOT_ENOUGH_SPACE = 5;
	private static final int DIALOG_ID_CLEAR_TASKS = 6;
	private static final int DIALOG_ID_CHECK_REMOVE_DATA = 7;
	private static final int DIALOG_ID_NAVIGATOR_HAS_EXITED = 8;
	private static final int DIALOG_ID_AUTH_EXPIRED = 9;
	private static final int DIALOG_ID_SOFTWARE_DOWNLOADED = 10;
	private static final int DIALOG_ID_REMOVING_DATA = 11;
	private static final int DIALOG_ID_CHECKING_DATA_VERSION = 12;
	private static final int DIALOG_ID_NO_NEW_VERSION = 13;
	private static final int DIALOG_ID_FOUND_NEW_VERSION = 14;
	private static final int DIALOG_ID_CHECK_UPDATE_DATA = 15;
	private static final int DIALOG_ID_ALL_DATA_HAS_BEEN_DELETED = 16;
	private static final int DIALOG_ID_GETTING_LASTEST_DATA_LIST = 17;
	/**
	 * Holds the result of bindService, so doUnbindService only unbinds a connection that was
	 * actually made.
	 */
	private boolean mIsBound = false;
	/**
	 * Becomes true on the first connection. onWindowFocusChanged and onActivityResult read it to
	 * skip connecting-dependent work.
	 */
	private boolean mIsConnected = false;
	private DataUpdateService.ManageDataBinder mService;
	private boolean mIsTasksResumed = false;
	/**
	 * Records whether downloads were running when they were paused for picking data or removing
	 * data. resumeDownloadTasks, onActivityResult and onDataRemoved read it to decide whether to
	 * restart.
	 */
	private boolean mHasStarted = false;
	/**
	 * Set when a data download completes or data is removed. onAllTasksCompletion shows the
	 * completion dialog only when this is true.
	 */
	private boolean mIsDataChanged = false;
	/**
	 * Set by extiNavigator. It makes the back key ask whether to start the navigator again instead
	 * of simply shutting down.
	 */
	private boolean mIsNavigatorExited = false;
	/**
	 * Keeps insertSoftwareDownload from queueing the software package more than once. It is saved
	 * across recreation.
	 */
	private boolean mIsSoftwareTaskInserted = false;
	/**
	 * Limits the no-active-network dialog to one showing per saved activity state.
	 */
	private boolean mIsNetworkChecked = false;
	/**
	 * Items chosen in DataPicker or rebuilt from the latest data list. onDownloadTasksSelected
	 * turns them into tasks and then nulls them. If the service is not yet bound,
	 * resumeDownloadTasks applies them later.
	 */
	private ArrayList<DataItem> mSelectedItems;
	/**
	 * Totals computed by refreshSelectedInfo for the selected downloaded items. They are formatted
	 * into the remove-confirmation dialog.
	 */
	private long mSelectedTotalSize;
	private int mSelectedItemCount;
	/**
	 * Tree of downloaded data: groups whose optional children are the selectable leaves. It is
	 * saved in the bundle so the selection survives recreation.
	 */
	ArrayList<DataItem> mDownloadedDataList;
	/**
	 * A value of -1 means no tab was restored, so onCreate leaves the ListTabView's default tab.
	 */
	private int mCurrentTab = -1;
	
	/**
	 * Bundle keys written by onSaveInstanceState and read back by restoreInstanceState. A key
	 * changed in one place must change in the other.
	 */
	private final String SAVE_KEY_HAS_TASKS_RESUMED = "SAVE_KEY_IS_FIRST_START";
	private final String SAVE_KEY_HAS_STARTED = "SAVE_KEY_IS_STARTED";
	private final String SAVE_KEY_IS_DATA_CHANGED = "SAVE_KEY_IS_DATA_CHANGED";
	private final String SAVE_KEY_IS_NAVIGATOR_EXITED = "SAVE_KEY_IS_NAVIGATOR_EXITED";
	private final String SAVE_KEY_IS_SOFTWARE_TASK_INSERT = "SAVE_KEY_IS_SOFTWARE_TASK_INSERT";
	private final String SAVE_KEY_SOFTWARE_SAVE_PATH = "SAVE_KEY_SOFTWARE_SAVE_PATH";
	private final String SAVE_KEY_IS_NETWORK_CHECKED = "SAVE_KEY_IS_NETWORK_CHECKED";
	private final String SAVE_KEY_NETWORK_INFO = "SAVE_KEY_NETWORK_INFO";
	private final String SAVE_KEY_DOWNLOADED_DATA_LIST = "SAVE_KEY_DOWNLOADED_DATA_LIST";
	private final String SAVE_KEY_LIST_TAB_VIEW_CURRENT_TAB = "SAVE_KEY_LIST_TAB_VIEW_CURRENT_TAB";
	private final String SAVE_KEY_VERSION_ITEM = "SAVE_KEY_VERSION_ITEM";
	
	private String mSoftwareName;
	private String mSoftwareUrl;
	private int mSoftwareSize;
	/**
	 * Path of the finished .apk, kept so the install dialog still has it after the activity is
	 * recreated.
	 */
	private String mSoftwareSavePath;	
	private BroadcastReceiver mConnectivityReceiver;
	/**
	 * The last network seen by the connectivity receiver. The receiver compares against it so the
	 * warning toast appears only when the network type changes.
	 */
	private NetworkInfo mActiveNetworkInfo;
	/**
	 * Makes the connecting dialog a first-focus-only event.
	 */
	private boolean mFirstFocus = true;
	/**
	 * Ids of the selected downloaded leaves, rebuilt by refreshSelectedInfo. Used as the removal
	 * list and to re-mark selections after reloadDownloadedDataList.
	 */
	private ArrayList<Integer> mSelectedDataIds;
	LayoutInflater mLayoutInflater;
	private final int REQUEST_CODE_PICK_DATA = 0;
	private ListTabView mListTabView;
	private TextView mTxtNetworkTip;
	private ListView mDownloadTaskListView;
	private DownloadTaskListAdapter mDownloadTaskListAdapter;
	private ExpandableListView mDownloadedDataListView;
	private DownloadedDataListAdapter mDownloadedDataListAdapter;
	ViewGroup mGrpDownloadedDataBar;
	/**
	 * Set from the checkbox in the update-data dialog. After a delete-all, onDataRemoved uses it
	 * to choose between downloading the queued new data and telling the user that everything was
	 * deleted.
	 */
	private boolean mAutoDownloadData = true;
	/**
	 * Created lazily in checkDataVersion and handed across configuration changes. Its result
	 * arrives in onVersionCheckResult.
	 */
	private VersionCheckHandler mDataVersionCheckHandler;
	/**
	 * The version found by the last check. onPrepareDialog builds the new-version message from its
	 * description list.
	 */
	private VersionCheckHandler.VersionItem mVersionItem;
	Button mBtnDeleteData;
	
	/**
	 * Detaches the version-check handler from this instance through clearRef before returning it
	 * for the next instance. restoreNonConfigurationInstance reattaches it as context and
	 * listener.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		if(mDataVersionCheckHandler != null){
			mDataVersionCheckHandler.clearRef();
		}
		return mDataVersionCheckHandler;
	}
	
	private void restoreNonConfigurationInstance(){
		mDataVersionCheckHandler = (VersionCheckHandler) getLastNonConfigurationInstance();
		if(mDataVersionCheckHandler != null){
			mDataVersionCheckHandler.setContext(this);
			mDataVersionCheckHandler.setOnResultListener(this);
		}
	}
	
	/**
	 * The tab index is saved as -1 when the ListTabView does not exist yet. That matches the
	 * "nothing restored" value that onCreate checks.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(SAVE_KEY_NETWORK_INFO, mActiveNetworkInfo);
		outState.putBoolean(SAVE_KEY_HAS_TASKS_RESUMED, mIsTasksResumed);
		outState.putBoolean(SAVE_KEY_HAS_STARTED, mHasStarted);
		outState.putBoolean(SAVE_KEY_IS_DATA_CHANGED, mIsDataChanged);
		outState.putBoolean(SAVE_KEY_IS_NAVIGATOR_EXITED, mIsNavigatorExited);
		outState.putBoolean(SAVE_KEY_IS_SOFTWARE_TASK_INSERT, mIsSoftwareTaskInserted);
		outState.putString(SAVE_KEY_SOFTWARE_SAVE_PATH, mSoftwareSavePath);
		outState.putBoolean(SAVE_KEY_IS_NETWORK_CHECKED, mIsNetworkChecked);
		outState.putSerializable(SAVE_KEY_DOWNLOADED_DATA_LIST, mDownloadedDataList);
		outState.putInt(SAVE_KEY_LIST_TAB_VIEW_CURRENT_TAB, mListTabView != null ? mListTabView.getCurrentTab() : -1);
		outState.putSerializable(SAVE_KEY_VERSION_ITEM, mVersionItem);
	}
	
	/**
	 * Runs first in onCreate, because mCurrentTab and mDownloadedDataList must be known before the
	 * views and the service connection use them. With a null bundle, for example a fresh start,
	 * every field keeps its initializer.
	 */
	private void restoreInstanceState(Bundle savedState){
		restoreNonConfigurationInstance();
		if(savedState != null){
			mActiveNetworkInfo = savedState.getParcelable(SAVE_KEY_NETWORK_INFO);
			mIsTasksResumed = savedState.getBoolean(SAVE_KEY_HAS_TASKS_RESUMED);
			mHasStarted = savedState.getBoolean(SAVE_KEY_HAS_STARTED);
			mIsDataChanged = savedState.getBoolean(SAVE_KEY_IS_DATA_CHANGED);
			mIsNavigatorExited = savedState.getBoolean(SAVE_KEY_IS_NAVIGATOR_EXITED);
			mIsSoftwareTaskInserted = savedState.getBoolean(SAVE_KEY_IS_SOFTWARE_TASK_INSERT);
			mSoftwareSavePath = savedState.getString(SAVE_KEY_SOFTWARE_SAVE_PATH);
			mIsNetworkChecked = savedState.getBoolean(SAVE_KEY_IS_NETWORK_CHECKED);
			mDownloadedDataList = (ArrayList<DataItem>) savedState.getSerializable(SAVE_KEY_DOWNLOADED_DATA_LIST);
			mCurrentTab = savedState.getInt(SAVE_KEY_LIST_TAB_VIEW_CURRENT_TAB, -1);
			mVersionItem = (VersionCheckHandler.VersionItem) savedState.getSerializable(SAVE_KEY_VERSION_ITEM);
		}
	}
	
    /**
     * A new software request can arrive while the activity is alive. parseIntent queues it right
     * away only if the service is already bound; otherwise onServiceConnected does it.
     */
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		parseIntent(intent);
	}

    /**
     * The custom title feature must be requested before setContentView, or the window rejects it.
     * The order after that matters: restore state, build the views, check authorization, then
     * register the receiver and bind.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreInstanceState(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);		
		setContentView(R.layout.data_update);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		((TextView)findViewById(R.id.title_text)).setText(R.string.mapDataDownloadManager);
		parseIntent(getIntent());
		mLayoutInflater = getLayoutInflater();
		mListTabView = (ListTabView) findViewById(R.id.listTab);
		mListTabView.setTitle(0, R.string.downloadQueue);
		mListTabView.setTitle(1, R.string.downloadedData);
		if(mCurrentTab != -1){
			mListTabView.setCurrentTab(mCurrentTab);
		}
		mTxtNetworkTip = (TextView) findViewById(R.id.txtNetworkTip);
		findViewById(R.id.toggleDownload).setOnClickListener(this);
		findViewById(R.id.pickDataToDownload).setOnClickListener(this);	

		mDownloadTaskListView = (ListView) findViewById(R.id.lstDownloadTasks);
		mDownloadTaskListAdapter = new DownloadTaskListAdapter();
		mDownloadTaskListView.setAdapter(mDownloadTaskListAdapter);
		
		mDownloadedDataListView = (ExpandableListView)findViewById(R.id.lstDownloadedData);
		mDownloadedDataListAdapter = new DownloadedDataListAdapter();
		mDownloadedDataListView.setAdapter(mDownloadedDataListAdapter);
		mDownloadedDataListView.setOnGroupClickListener(this);
		mDownloadedDataListView.setOnChildClickListener(this);
		
		mGrpDownloadedDataBar = (ViewGroup)findViewById(R.id.grpDownloadedDataBar);
		mBtnDeleteData = (Button)findViewById(R.id.btnDeleteData);
		mBtnDeleteData.setOnClickListener(this);
		findViewById(R.id.btnClearSelection).setOnClickListener(this);
		// A validation result of zero or less counts as expired. The early return then skips both
		// receiver registration and binding. That leaves mConnectivityReceiver null and mIsBound
		// false, so onDestroy skips unregistering and unbinding.
		int result = ValidateHandler.checkValidate(this);
		Global.sIsAuthExpired = result <= 0;
		if (Global.sIsAuthExpired) {
			showDialog(DIALOG_ID_AUTH_EXPIRED);
			return;
		}
		// The network tip is hidden first, then shown only for a connected non-Wi-Fi network,
		// naming its subtype. Example: going from Wi-Fi to mobile shows the tip and a toast. A
		// second mobile broadcast keeps the tip but shows no toast, because the type is unchanged.
		mConnectivityReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				ConnectivityManager cntmng = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo nNetInfo = cntmng.getActiveNetworkInfo();
				mTxtNetworkTip.setVisibility(View.GONE);
				if (nNetInfo != null && nNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
					mTxtNetworkTip.setVisibility(View.VISIBLE);
					mTxtNetworkTip.setText(getString(R.string.networkWarnTip, nNetInfo.getSubtypeName()));
					if (mActiveNetworkInfo == null || mActiveNetworkInfo.getType() != nNetInfo.getType()) {
						Toast.makeText(DataUpdate.this, R.string.downloadWarn, Toast.LENGTH_LONG).show();
					}
				}
				mActiveNetworkInfo = nNetInfo;
			}
		};

		IntentFilter nIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mConnectivityReceiver, nIntentFilter);
		
		
		// The service is announced by broadcast and then bound with BIND_AUTO_CREATE, which
		// creates it if it is not already running.
		sendBroadcast(new Intent("com.autonavi.xmgd.action.START_DATA_UPDATE_SERVICE"));
		doBindService();

	}

	/**
	 * Each release is guarded, because the auth-expired path in onCreate returns before the
	 * receiver is registered and the service is bound.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mDataVersionCheckHandler != null){
			mDataVersionCheckHandler.clearRef();
		}
		if(mConnectivityReceiver != null){
			unregisterReceiver(mConnectivityReceiver);
		}
		doUnbindService();
	}
	
	/**
	 * A missing size defaults to 0. Both the name and the URL must be present before a software
	 * task is queued. Without a bound service the values just wait for onServiceConnected.
	 */
	private void parseIntent(Intent intent){
		mSoftwareName = intent.getStringExtra(EXTRA_SOFT_NAME);
		mSoftwareUrl = intent.getStringExtra(EXTRA_SOFT_URL);
		mSoftwareSize = intent.getIntExtra(EXTRA_SOFT_SIZE, 0);
		if((mSoftwareName != null && mSoftwareUrl != null) && mService != null){
			insertSoftwareDownload();
		}
	}
	
	/**
	 * Downloads are stopped, the package task is inserted and the queue is committed only when no
	 * .apk task is already queued. Downloads restart either way, and the flag blocks a second
	 * insertion. When the name or URL is missing, the flag stays false and only the start button
	 * is refreshed.
	 */
	private void insertSoftwareDownload(){
		DataUpdateService.ManageDataBinder service = mService;
		if(service != null && !mIsSoftwareTaskInserted){
			if (mSoftwareName != null && mSoftwareUrl != null) {
				boolean hasSoftwareTask = false;
				DownloadTask[] ditems = service.getDownloadTaskItems();
				// Only the first five tasks are scanned. With eight queued tasks, indices 0 to 4
				// are checked.
				int len = Math.min(5, ditems.length);
				// a task saving to an .apk file is a software download
				for (int i = 0; i < len; i++) {
					String saveFilePath = ditems[i].saveFilePath;
					if (saveFilePath != null && saveFilePath.endsWith(".apk")) {
						hasSoftwareTask = true;
						break;
					}
				}
				if (!hasSoftwareTask) {
					// Downloads are halted before the queue is changed and restarted by
					// startDownloadTask below. The last insert argument is 1 when removal tasks
					// are pending and 0 otherwise.
					stopTask();
					int result = service.insertDownloadTask(mSoftwareName,
							mSoftwareUrl, mSoftwareSize, service
									.getRemoveListSize() > 0 ? 1 : 0);
					// A result of 0 shows the not-enough-space dialog, but the queue is still
					// committed and the list refreshed.
					if (result == 0) {
						showDialog(DIALOG_ID_NOT_ENOUGH_SPACE);
					}
					service.commitDownloadTasks();
					updateDownloadTaskData();
				}
				startDownloadTask();
				mIsSoftwareTaskInserted = true;
			}
			activateStartButton();
		}
	}
	
	/**
	 * On the first start the service is not bound yet; onServiceConnected makes the same
	 * setInBackground(false) call.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if(mService != null){
			mService.setInBackground(false);
		}
	}

	private void doBindService() {
		mIsBound = bindService(new Intent(this, DataUpdateService.class), this, BIND_AUTO_CREATE);
	}

	/**
	 * Unbinding a connection that was never bound throws IllegalArgumentException, which is why
	 * mIsBound guards the call. The flag is reset so a second call does nothing.
	 */
	private void doUnbindService() {
		if (mIsBound) {
			if (mService != null) {
				mService.clearCallback();
			}
			unbindService(this);
			mIsBound = false;
		}
	}

	/**
	 * The connecting dialog can only be shown once the window has focus. It appears at most once,
	 * and only if the binding has not already completed.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {		
		if (hasFocus && mFirstFocus) {
			mFirstFocus = false;
			if (!mIsConnected) {
				showDialog(DIALOG_ID_CONNECTING);
			}
		}
	}

	/**
	 * dismissDialog throws IllegalArgumentException for a managed dialog that was never shown,
	 * which happens when the connection beats the first focus. The exception is swallowed.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try{
			dismissDialog(DIALOG_ID_CONNECTING);
		}catch(IllegalArgumentException e){
		}
		mIsConnected = true;
		DataUpdateService.ManageDataBinder nService = (DataUpdateService.ManageDataBinder) service;
		mService = nService;
		nService.setOnStartedListener(this);
		nService.setOnStoppedListener(this);
		nService.setOnPreparedListener(this);
		nService.setOnProgressUpdateListener(this);
		nService.setOnCompletionListener(this);
		nService.setOnErrorListener(this);
		nService.setOnAllCompletionListener(this);
		nService.setOnDataRemovedListener(this);
		nService.setOnLastestDataListGettedListener(this);
		nService.setInBackground(false);
		// A launch flagged as all-complete treats the data as changed and goes straight to the
		// completion path. Otherwise the queue is loaded, any pending picker selection is applied,
		// and any software request is inserted.
		if (getIntent().getBooleanExtra(EXTRA_IS_ALL_COMPLETION, false)) {
			mIsDataChanged = true;
			onAllCompletion();
		}else{
			resumeDownloadTasks();
			insertSoftwareDownload();
		}
		// A list restored from the bundle is reused, so checked items survive rotation. Otherwise
		// the list comes fresh from the service.
		if(mDownloadedDataList == null){
			reloadDownloadedDataList();
		}else{
			updateDownloadedDataList(mDownloadedDataList);
		}
		mIsBound = true;
	}

	/**
	 * Only the reference is dropped. mIsBound stays true so onDestroy still unbinds.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		mService = null;
	}

	/**
	 * Rows carry their task id as tag, set in updateDownloadItemView. A task whose row is scrolled
	 * off screen has no view and is skipped.
	 */
	@Override
	public void onStarted(int id) {
		if(mService != null){
			View downItem = mDownloadTaskListView.findViewWithTag(id);
			if(downItem != null){
				updateRunningIndicator(downItem, id, mService.getDownloadTaskDownloadedSize(id), mService.getDownloadTaskTotalSize(id));
			}
		}
	}

	/**
	 * Only unfinished tasks hide their spinner. A task whose downloaded size has reached its total
	 * keeps the tinted indicator set by updateRunningIndicator.
	 */
	@Override
	public void onStopped(int id) {
		if(mService != null){
			if(mService.getDownloadTaskDownloadedSize(id) < mService.getDownloadTaskTotalSize(id)){
				View downItem = mDownloadTaskListView.findViewWithTag(id);
				if(downItem != null){
					ProgressBar running = (ProgressBar) downItem.findViewById(R.id.runningIndicator);
					if(running != null){
						running.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onPrepared(int id, int resultCode) {
	}

	@Override
	public void onProgressUpdate(int id, long downSize) {
		updateDownloadProgress(id, downSize);

	}

	/**
	 * A completed task saving to an .apk is the software package: downloads stop, its path is kept
	 * and the install prompt opens. Any other completion marks the data as changed. The row then
	 * slides out to the right, and the downloaded list is reloaded to include the new data.
	 */
	@Override
	public void onCompletion(int id) {
		if(mService != null){
			DownloadTask item = mService.getDownloadTaskItem(id);
			String saveFilePath = item != null ? item.saveFilePath : null;
			boolean isSoftwareTask = saveFilePath != null && saveFilePath.endsWith(".apk"); 
			if(isSoftwareTask){
				stopTask();
				mSoftwareSavePath = saveFilePath;	
				showDialog(DIALOG_ID_SOFTWARE_DOWNLOADED);
			}else{
				mIsDataChanged = true;
			}
			activateStartButton();
			throwTaskItem(id, true);
			if(mDownloadedDataListAdapter != null){
				reloadDownloadedDataList();
			}
		}
		
	}

	@Override
	public void onError(int id, int errorCode) {
	}

	@Override
	public void onAllCompletion() {
		onAllTasksCompletion();
	}
	
	/**
	 * Reports not running while no service is bound.
	 */
	private boolean isRunning(){
		return mService == null ? false : mService.isRunning();
	}
	
	/**
	 * The network check runs at most once per saved state. The service is started even when no
	 * network is active.
	 */
	private void startDownloadTask(){
		if(mService != null){
			if(!mIsNetworkChecked){
				ConnectivityManager cntmng = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo nNetInfo = cntmng.getActiveNetworkInfo();
				if(nNetInfo == null){
					showDialog(DIALOG_ID_NONE_ACTIVE_NETWORK);
					mIsNetworkChecked = true;
				}
			}
			mService.start();
			activateStartButton();
		}
	}
	
	/**
	 * The toggle is unchecked here as well, so it matches the stopped state.
	 */
	private void stopTask(){
		if(mService != null){
			mService.stop();
			((ToggleButton)findViewById(R.id.toggleDownload)).setChecked(false);
		}
	}

	/**
	 * A selection returned from DataPicker before the binding completed is applied here. Downloads
	 * that were running before the pause are restarted. The start button is synced last, after the
	 * queue has changed.
	 */
	private void resumeDownloadTasks() {
		DataUpdateService.ManageDataBinder service = mService;
		if (service != null) {		
			DownloadTask[] items = service.getDownloadTaskItems();
			updateDownloadTaskData(items);
			if(mSelectedItems != null){
				onDownloadTasksSelected();
			}
			if (mHasStarted && mService != null) {
				mService.start();
			}
			activateStartButton();
			mIsTasksResumed = true;
		}
	}
	
	/**
	 * The row fades out (isThrowRight false) rather than sliding. The list refresh comes from
	 * throwTaskItem after the animation delay.
	 */
	private void removeDownloadTask(int id){
		if(mService != null){
			mService.removeDownloadTask(id);
			mService.commitDownloadTasks();
			throwTaskItem(id, false);
			activateStartButton();
		}
	}
	/**
	 * The list is refreshed only after the medium animation time, so the row's animation plays
	 * before the adapter rebinds. The refresh still happens when the row is not visible.
	 */
	private void throwTaskItem(Object tag, boolean isThrowRight){
		if(mService != null){
			View taskItem = mDownloadTaskListView.findViewWithTag(tag);
			if(taskItem != null){
				Animation anim = AnimationUtils.loadAnimation(this, isThrowRight ? android.R.anim.slide_out_right : android.R.anim.fade_out);
				taskItem.startAnimation(anim);
			}
			mDownloadTaskListView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					updateDownloadTaskData();				
				}
			}, getResources().getInteger(android.R.integer.config_mediumAnimTime));
		}
	}
	
	/**
	 * An unknown total (0 or less) hides the spinner. A finished task, for example 100 of 100
	 * bytes, shows it tinted with a multiply filter. A partial task, for example 50 of 100, shows
	 * it untinted only while the service reports the task as started.
	 */
	private void updateRunningIndicator(View parent, int id, long downSize, long supposeSize){
		if(mService != null && parent != null){
			ProgressBar running = (ProgressBar) parent.findViewById(R.id.runningIndicator);
			if(running != null){
				if(supposeSize > 0){
					if(downSize >= supposeSize){
						running.getIndeterminateDrawable().setColorFilter(0xff880000, PorterDuff.Mode.MULTIPLY);
						running.setVisibility(View.VISIBLE);						
					}else{
						running.getIndeterminateDrawable().setColorFilter(null);
						running.setVisibility(mService.isDownloadTaskStarted(id) ? View.VISIBLE : View.INVISIBLE);
					}
				}else{
					running.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * Sizes are cast to int for the ProgressBar. The percentage uses integer division, so 37 of
	 * 200 bytes shows 18, and a zero total shows 0. Once complete, the row's remove button is
	 * disabled.
	 */
	private void updateDownloadProgress(View downItem, int id, long downSize, long supposeSize){
		if(downItem != null){
			ProgressBar progressBar = (ProgressBar)downItem.findViewById(R.id.progressBar);
			progressBar.setMax((int)supposeSize);
			progressBar.setProgress((int)downSize);
			((TextView) downItem.findViewById(R.id.progressText)).setText(
					getString(R.string.downloadTaskDownSize,
					Tool.formateFileSize(downSize), Tool
							.formateFileSize(supposeSize)));
			((TextView)downItem.findViewById(R.id.txtPercentage)).setText(
			getString(R.string.downloadTaskDownPercentage,
			supposeSize > 0 ? 100 * downSize / supposeSize : 0L));
			if (supposeSize > 0 && downSize >= supposeSize) {
				downItem.findViewById(R.id.removeTask).setEnabled(false);
			}
			updateRunningIndicator(downItem, id, downSize, supposeSize);
		}
	}
	
	/**
	 * Used for progress callbacks. A row that is off screen gives a null view, which the overload
	 * ignores.
	 */
	private void updateDownloadProgress(int id, long downSize){
		View downItem = mDownloadTaskListView.findViewWithTag(id);
		updateDownloadProgress(downItem, id, downSize, mService.getDownloadTaskTotalSize(id));
	}
	
	/**
	 * The condition assigns mHasStarted from whether downloads are running, and stops them in that
	 * case. onActivityResult restarts them when the picker returns nothing.
	 */
	private void pickData(){
		if(mHasStarted = isRunning() && mService != null){
			mService.stop();
		}		
		Intent intent = new Intent(DataUpdate.this, DataPicker.class);
		startActivityForResult(intent, REQUEST_CODE_PICK_DATA);
	}
	
	/**
	 * The toggle is enabled only while the service has tasks to run, and it is checked only while
	 * they run. Without a service it is disabled and unchecked.
	 */
	private void activateStartButton(){
		boolean allowed = mService != null && mService.hasTaskToRun();
		ToggleButton toggleDownload = (ToggleButton)findViewById(R.id.toggleDownload);
		toggleDownload.setEnabled(allowed);
		if(!allowed){
			toggleDownload.setChecked(false);
		}else{
			toggleDownload.setChecked(isRunning());
		}
	}
	
	/**
	 * After this broadcast, doBack offers to start the navigator again instead of just shutting
	 * down.
	 */
	private void extiNavigator(){
		sendBroadcast(new Intent("com.autonavi.xmgd.icar.ACTION_EXIT_NAVIGATOR"));
		mIsNavigatorExited = true;
	}
	private void restartNavigator(){
		extiNavigator();
		startNavigator();
	}
	
	/**
	 * Stops the download service before finishing, so nothing keeps running after the navigator is
	 * relaunched.
	 */
	private void startNavigator(){
		sendBroadcast(new Intent("com.autonavi.xmgd.action.START_NAVIGATOR"));
		stopService(new Intent(this, DataUpdateService.class));
		finish();
	}
	
	/**
	 * Unlike shutdown, this stops neither the downloads nor the service; it only marks the service
	 * as in the background before the activity closes.
	 */
	private void moveToBackground(){
		mService.setInBackground(true);
		finish();		
	}
	
	/**
	 * Running downloads send the activity to the background. If the navigator was exited, the user
	 * is asked about it. Otherwise everything is stopped.
	 */
	private void doBack(){
		if(isRunning()){
			moveToBackground();
		}else if(mIsNavigatorExited){
			showDialog(DIALOG_ID_NAVIGATOR_HAS_EXITED);
		}else{
			shutdown();
		}
	}

	private void shutdown(){
		stopTask();
		stopService(new Intent(this, DataUpdateService.class));
		finish();
	}

	/**
	 * Runs the completion path afterwards, so an emptied queue can still raise the completion
	 * dialog when data changed.
	 */
	private void clearAllTasks(){
		if(mService != null){
			mService.clearTasks();
			mService.commitDownloadTasks();
			updateDownloadTaskData();
			onAllTasksCompletion();
		}
	}
	
	/**
	 * The move-to-back dialog may never have been shown, which makes dismissDialog throw. The
	 * completion dialog appears only after a data change.
	 */
	private void onAllTasksCompletion(){
		activateStartButton();
		if(mIsDataChanged){
			try{
				dismissDialog(DIALOG_ID_MOVE_TO_BACK_OR_PAUSE);
			}catch(IllegalArgumentException e){				
            }
			showDialog(DIALOG_ID_ALL_COMPLETION);
		}
	}
	
	/**
	 * Compares a running total against the service's available space. Example: with 500 available
	 * and items of 200, 250 and 100, the first two are added (totals 200 and 450); at 550 the
	 * dialog appears and the loop stops, keeping the first two. A zero result from addDownloadTask
	 * also stops it. The selection is cleared only when a service is bound.
	 */
	private void onDownloadTasksSelected(){
		DataUpdateService.ManageDataBinder service = mService;
		if(service != null){
			if(mSelectedItems != null && mSelectedItems.size() > 0){
				long availableSize = service.getAvailableDownloadSize();
				long totalSize = 0;
				for(DataItem item : mSelectedItems){
					totalSize += item.size;
					int result = availableSize<totalSize ? 0 : service.addDownloadTask(item.name, item.sourceUrl, item.size, item.id);
					if (result == 0) {
						showDialog(DIALOG_ID_NOT_ENOUGH_SPACE);
						break;
					}
				}
				service.commitDownloadTasks();
				updateDownloadTaskData();
				startDownloadTask();
			}
			mSelectedItems = null;
		}
	}
	
	/**
	 * An ACTION_VIEW intent with the package-archive MIME type hands the file to the system
	 * installer. A failure to start it is ignored, and the dialog's handler shuts down anyway.
	 */
	private void installNewVersionSoftware(){
        Intent intent = new Intent();  
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);  
        intent.setDataAndType(Uri.fromFile(new File(mSoftwareSavePath)),  
        "application/vnd.android.package-archive");
		try {
			startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Remembers whether downloads were running, stops them, queues one removal per selected id,
	 * and exits the navigator. The service is then started to work through the removals. The
	 * progress dialog is shown before the selection check.
	 */
	private void startDataRemoveTask(){
		DataUpdateService.ManageDataBinder service = mService;
		if(service != null){
			showDialog(DIALOG_ID_REMOVING_DATA);
			ArrayList<Integer> selectedIds = mSelectedDataIds;
			if(selectedIds != null && selectedIds.size() > 0){
				mHasStarted = service.isRunning();
				stopTask();
				for(int id : selectedIds){
					service.addRemoveTask(id);
				}
				extiNavigator();
				service.start();
			}
		}
	}
	
	/**
	 * Called once per removal; a remainCount of zero or less marks the last one. A real data id
	 * means a selective delete: downloads resume only if they were running before. The id -1 comes
	 * from deleteAllData. Auto-update then starts the queue that onLastestDataListGetted built;
	 * otherwise the user is told all data is gone.
	 */
	@Override
	public void onDataRemoved(int dataId, int remainCount) {
		mIsDataChanged = true;
		if(remainCount <= 0){
			dismissDialog(DIALOG_ID_REMOVING_DATA);
			if(dataId > -1){
				if(!mHasStarted){
					stopTask();
				}else{
					startDownloadTask();
				}
			}else{
				if(mAutoDownloadData){
					Toast.makeText(this, R.string.newVersionDataIsDownloading, Toast.LENGTH_LONG).show();
					startDownloadTask();
				}else{
					showDialog(DIALOG_ID_ALL_DATA_HAS_BEEN_DELETED);
				}
			}
			reloadDownloadedDataList();
		}
	}
	
	/**
	 * Back is always consumed and routed through doBack. Every other key goes to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:			
			doBack();
			break;
		default:handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	/**
	 * The picker returns its choice under EXTRA_SELECTED_ITEM. With nothing chosen, downloads
	 * paused in pickData are restarted. If the service is not bound yet, resumeDownloadTasks
	 * handles the selection later.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case REQUEST_CODE_PICK_DATA:
			if(resultCode == RESULT_OK){
				mSelectedItems = (ArrayList<DataItem>) data.getSerializableExtra("EXTRA_SELECTED_ITEM");
			}
			if(mSelectedItems != null && mSelectedItems.size() > 0){
				onDownloadTasksSelected();
			}else if(mIsConnected){
				if(mHasStarted && mService != null){
					mService.start();
				}
				activateStartButton();
			}
			break;
		}		
	}
	
	/**
	 * Passing true also empties the download queue; passing false keeps it and drops only pending
	 * removals. The removal task with id -1 is what onDataRemoved treats as delete-everything.
	 * mHasStarted is cleared because the downloads were stopped here on purpose.
	 */
	private void deleteAllData(boolean clearDownloadTask){
		DataUpdateService.ManageDataBinder service = mService;
		if(service != null){
			extiNavigator();
			stopTask();
			if(clearDownloadTask){
				clearAllTasks();
			}else{
				service.clearRemoveTasks();
			}
			mHasStarted = false;
			service.addRemoveTask(-1);
			service.start();
			showDialog(DIALOG_ID_REMOVING_DATA);
		}
	}
	
	/**
	 * The handler is created once and reused for later checks. The progress dialog stays up until
	 * onVersionCheckResult dismisses it or the user cancels.
	 */
	private void checkDataVersion(){
		DataUpdateService.ManageDataBinder service = mService;
		if(service != null){
			if(mDataVersionCheckHandler == null){
				mDataVersionCheckHandler = new VersionCheckHandler(this, 1, service.getLocalDataVersion());
				mDataVersionCheckHandler.setOnResultListener(this);
			}
			showDialog(DIALOG_ID_CHECKING_DATA_VERSION);
			mDataVersionCheckHandler.postVersionCheckCase();
		}
	}
	
	/**
	 * With auto-download, the latest data list is fetched first, and deletion follows in
	 * onLastestDataListGetted. Without it, all data and the whole queue are deleted right away.
	 */
	private void updateDataNow(boolean autoDownloadData){
		mAutoDownloadData = autoDownloadData;
		if(autoDownloadData){
			showDialog(DIALOG_ID_GETTING_LASTEST_DATA_LIST);
			if(mService != null){
				mService.requestLastestDataList();
			}
		}else{
			deleteAllData(true);		
		}
	}
	
	/**
	 * A null list means the request failed. Otherwise the new download queue is built before
	 * deleteAllData(false) runs, so onDataRemoved has tasks to start. Example: downloaded ids {3,
	 * 12}; the latest list has id 3 with a URL, id 5 required with a URL, and id 9 not downloaded,
	 * so 3 and 5 are queued. Deletion runs even when nothing was downloaded.
	 */
	@Override
	public void onLastestDataListGetted(ArrayList<DataItem> dataList) {
		dismissDialog(DIALOG_ID_GETTING_LASTEST_DATA_LIST);
		if(dataList == null){
			showDialog(DIALOG_ID_NETWORK_ERROR);
		}else{
			ArrayList<DataItem> downloadedDataList = mDownloadedDataList;
			if(downloadedDataList != null && downloadedDataList.size() > 0){
				ArrayList<Integer> downloadedIds = new ArrayList<Integer>();
				for(DataItem item : downloadedDataList){
					downloadedIds.add(item.id);
					ArrayList<DataItem> children = item.children;
					if(children != null && children.size() > 0){
						for(DataItem citem : children){
							downloadedIds.add(citem.id);
						}
					}
				}
				if(downloadedIds.size() > 0){
					ArrayList<DataItem> selectedList = new ArrayList<DataItem>(); 
					mSelectedItems = selectedList;
					for(DataItem item : dataList){
						if((downloadedIds.contains(item.id) || item.isRequired)
						   && item.sourceUrl != null && item.sourceUrl.length() > 0){
							selectedList.add(item);
						}
						ArrayList<DataItem> children = item.children;
						if(children != null && children.size() > 0){
							for(DataItem citem : children){
								if((downloadedIds.contains(citem.id) || citem.isRequired)
										&& citem.sourceUrl != null && citem.sourceUrl.length() > 0){
									selectedList.add(citem);
								}
							}
						}
					}
					if(selectedList.size() > 0){
						clearAllTasks();
						onDownloadTasksSelected();
					}
				}
			}
			deleteAllData(false);
		}
	}

	/**
	 * The result may arrive off the UI thread, so dialog work is posted to it. Codes -1 and -2
	 * show a network error. Code 0 shows whether a new version exists. Any other code only
	 * dismisses the progress dialog.
	 */
	@Override
	public void onVersionCheckResult(final int resultCode, final boolean hasNewVersion, final VersionCheckHandler.VersionItem versionItem) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dismissDialog(DIALOG_ID_CHECKING_DATA_VERSION);
				switch(resultCode){
				case -2:
				case -1:
					showDialog(DIALOG_ID_NETWORK_ERROR);
					break;
				case 0:
					if(hasNewVersion){
						mVersionItem = versionItem;
						showDialog(DIALOG_ID_FOUND_NEW_VERSION);
					}else{
						showDialog(DIALOG_ID_NO_NEW_VERSION);
					}
					break;
				}
			}
		});
	}

	 @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.data_update, menu);
		return true;
	}

	 /**
	  * The clear item is visible only on the queue tab (tab 0), and enabled only while the service
	  * has tasks to run.
	  */
	 @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		int currentTab = mListTabView.getCurrentTab();
		menu.findItem(R.id.menu_clear).setVisible(currentTab == 0).setEnabled(mService != null && mService.hasTaskToRun());
		return true;
	}

	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.menu_clear:
			showDialog(DIALOG_ID_CLEAR_TASKS);
			break;
		case R.id.menu_checkDataVersion:
			checkDataVersion();
			break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id){
		// Not cancelable, so the user waits for onServiceConnected to dismiss it.
		case DIALOG_ID_CONNECTING:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(getString(R.string.serviceConnecting));
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;
		case DIALOG_ID_ALL_COMPLETION:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.tip)
			.setMessage(R.string.allCompletion)
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								
				@Override
				public void onClick(DialogInterface dialog, int which) {
					restartNavigator();
				}
			})
			.setNegativeButton(android.R.string.no, null)
			.create();
			break;
		case DIALOG_ID_MOVE_TO_BACK_OR_PAUSE:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.tip)
			.setMessage(R.string.moveToBackOrPause)
			.setPositiveButton(R.string.moveToBack, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					moveToBackground();					
				}
			}).setNegativeButton(R.string.pauseThenQuit, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					shutdown();					
				}
			}).create();
			break;
		// The settings button opens wireless settings. A device without that screen just leaves
		// the dialog closed.
		case DIALOG_ID_NONE_ACTIVE_NETWORK:
			dialog = new AlertDialog.Builder(DataUpdate.this)
			.setTitle(R.string.tip)
			.setMessage(R.string.noneActiveNetwork)
			.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
					} catch (ActivityNotFoundException e) {
					}
				}
			}).setNegativeButton(android.R.string.cancel, null).create();
			break;
		case DIALOG_ID_NETWORK_ERROR:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.tip)
			.setMessage(R.string.messageNetworkError)
			.setPositiveButton(android.R.string.ok, null)
			.create();
			break;
		case DIALOG_ID_NOT_ENOUGH_SPACE:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.tip)
			.setMessage(R.string.notEnoughSpace)
			.setPositiveButton(android.R.string.ok, null)
			.create();
			break;
		case DIALOG_ID_CLEAR_TASKS:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.tip)
			.setMessage(R.string.clearAllTasksOrNot)
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					clearAllTasks();					
				}
			}).setNegativeButton(android.R.string.no, null).create();
			break;
		// The message here is a placeholder. onPrepareDialog fills in the selected count and size
		// every time it is shown.
		case DIALOG_ID_CHECK_REMOVE_DATA:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.tip)
			.setMessage(R.string.checkRemoveData)
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startDataRemoveTask();					
				}
			}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
						
				}
			}).create();
			break;
		// Cancelling counts as declining: both shut down without restarting the navigator.
		case DIALOG_ID_NAVIGATOR_HAS_EXITED:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.tip)
			.setMessage(R.string.navigatorHasExited)
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startNavigator();					
				}
			}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					shutdown();					
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					shutdown();					
				}
			}).create();
			break;
		// OK closes the activity, which has neither registered the receiver nor bound the service.
		case DIALOG_ID_AUTH_EXPIRED:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.authExpired)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							}).create();		
			break;
		// Not cancelable, so the user must go through install-then-shutdown.
		case DIALOG_ID_SOFTWARE_DOWNLOADED:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle(R.string.alert_dialog_title)
			.setCancelable(false)
			.setMessage(R.string.newVersionSoftDownloaded)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					installNewVersionSoftware();
					shutdown();
				}
			}).create();		
			break;
		// Cancelling drops the pending removals that startDataRemoveTask or deleteAllData queued.
		case DIALOG_ID_REMOVING_DATA:
			ProgressDialog nProgressDialog = new ProgressDialog(this);
			nProgressDialog.setIndeterminate(true);
			nProgressDialog.setMessage(getString(R.string.dataRemoving));
			nProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					if(mService != null){
						mService.clearRemoveTasks();
					}
				}
			});
			dialog = nProgressDialog;
			break;
		case DIALOG_ID_CHECKING_DATA_VERSION:
			nProgressDialog = new ProgressDialog(this);
			nProgressDialog.setIndeterminate(true);
			nProgressDialog.setMessage(getString(R.string.checkingDataVersion));
			nProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					mDataVersionCheckHandler.abort();
				}
			});
			dialog = nProgressDialog;
			break;
		case DIALOG_ID_NO_NEW_VERSION:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.tip)
			.setMessage(R.string.noneNewVersion)
			.setPositiveButton(android.R.string.ok, null)
			.create();
			break;
		case DIALOG_ID_FOUND_NEW_VERSION:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.tip)
			.setMessage(R.string.foundNewVersion)
			.setPositiveButton(R.string.updateNow, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showDialog(DIALOG_ID_CHECK_UPDATE_DATA);
				}
			})
			.setNegativeButton(R.string.donotUpdate, null)
			.create();
			break;
		// The content view is inflated once for this managed dialog, so the checkbox keeps its
		// state between showings. It is read at click time.
		case DIALOG_ID_CHECK_UPDATE_DATA:
			View content = View.inflate(this, R.layout.data_update_check_update_data, null);
			final CheckBox ckbAutoDownloadData = (CheckBox) content.findViewById(R.id.ckbAutoDownloadData);
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.tip)
			.setView(content)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					updateDataNow(ckbAutoDownloadData.isChecked());
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.create();
			break;
		case DIALOG_ID_ALL_DATA_HAS_BEEN_DELETED:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.tip)
			.setMessage(R.string.allDataHasBeenDeleted)
			.setCancelable(false)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startNavigator();					
				}
			})
			.create();			
			break;
		case DIALOG_ID_GETTING_LASTEST_DATA_LIST:
			nProgressDialog = new ProgressDialog(this);
			nProgressDialog.setIndeterminate(true);
			nProgressDialog.setMessage(getString(R.string.gettingLastestDataList));
			nProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {				
				@Override
				public void onCancel(DialogInterface dialog) {
					if(mService != null){
						mService.abortRequestLastestDataList();
					}
				}
			});
			dialog = nProgressDialog;
			break;
		default:dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * Runs before each showing, so the messages reflect the current selection and version item.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);		
		switch(id){
		case DIALOG_ID_CHECK_REMOVE_DATA:
			((AlertDialog)dialog).setMessage(getString(R.string.checkRemoveData, mSelectedItemCount, Tool.formateFileSize(mSelectedTotalSize)));
			break;
		case DIALOG_ID_FOUND_NEW_VERSION:
			ArrayList<String> desList = mVersionItem.descriptionList;
			if(mVersionItem != null && desList != null && desList.size() > 0){
				// The descriptions are joined with newlines and no trailing separator, so ["a",
				// "b"] becomes "a\nb".
				String descs = "";
				int count = 0;
				for(String desc : desList){
					if(count > 0){
						descs += "\n";
					}
					descs += desc;
					count++;
				}
				AlertDialog nDialog = (AlertDialog) dialog;
				nDialog.setMessage(descs);
			}
			break;
		}		
	}

	/**
	 * A ToggleButton flips its checked state before the click listener runs, so isChecked is the
	 * state the user just chose.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.pickDataToDownload:
			pickData();
			break;
		case R.id.toggleDownload:
			boolean isChecked = ((ToggleButton) v).isChecked();
			if (isChecked) {
				startDownloadTask();
			} else {
				stopTask();
			}
			break;
		case R.id.btnDeleteData:
			showDialog(DIALOG_ID_CHECK_REMOVE_DATA);
			break;
		case R.id.btnClearSelection:
			clearDownloadedDataSelection();
			break;
		}
	}

	private void updateDownloadTaskData(){
		if(mService != null){
			updateDownloadTaskData(mService.getDownloadTaskItems());
		}
	}
	
	private void updateDownloadTaskData(DownloadTask[] data){
		mDownloadTaskListAdapter.setDownloadTasks(data);
	}
	
	/**
	 * Holds the array from the service. A null array shows an empty list.
	 */
	private class DownloadTaskListAdapter extends BaseAdapter {
		
		private DownloadTask[] mDownloadTasks;
		
		public void setDownloadTasks(DownloadTask[] downloadTasks){
			mDownloadTasks = downloadTasks;	
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mDownloadTasks != null ? mDownloadTasks.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return mDownloadTasks != null ? mDownloadTasks[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return mDownloadTasks != null ? mDownloadTasks[position].id : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.data_update_task_item, parent, false);
			}
			updateDownloadItemView(convertView, mDownloadTasks[position]);
			return convertView;
		}
		
	}
	
	/**
	 * The row is tagged with its task id so callbacks can find it with findViewWithTag. A recycled
	 * row is retagged on every bind. The task's own tag holds a data id, or -1 when absent. Tasks
	 * whose data id is 6 or 7 get no remove button; every other task's button carries the task id.
	 */
	void updateDownloadItemView(View view, DownloadTask downloadItem){
		final int taskId = downloadItem.id;
		view.setTag(taskId);
		((TextView)view.findViewById(R.id.description)).setText(downloadItem.aliasName);
		final View removeTask = view.findViewById(R.id.removeTask);
		final int dataId = downloadItem.tag != null ? (Integer)downloadItem.tag : -1;
		if(dataId == 6 || dataId == 7){
			removeTask.setVisibility(View.INVISIBLE);
		}else{
			removeTask.setVisibility(View.VISIBLE);
			removeTask.setOnClickListener(mRemoveOnClickListener);
			removeTask.setTag(taskId);
		}			
		updateDownloadProgress(view, taskId, downloadItem.downloadedSize, downloadItem.totalSize);
	}

	/**
	 * One listener serves every row. It reads the task id from the button's tag and ignores views
	 * without an Integer tag.
	 */
	private final View.OnClickListener mRemoveOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if(tag instanceof Integer){
				int taskId= (Integer) tag;
				removeDownloadTask(taskId);
			}			
		}
	};

	/**
	 * Only a childless group with an enabled checkbox toggles and consumes the click. Returning
	 * false for groups with children lets the list expand or collapse them.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		final CheckBox ckbSelected = (CheckBox) v.findViewById(R.id.isSelected);
		boolean handled;
		if(ckbSelected.isEnabled() && mDownloadedDataListAdapter.getChildrenCount(groupPosition) <= 0){
			ckbSelected.toggle();
			handled = true;
		}else{
			handled = false;
		}
		return handled;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		final CheckBox ckbSelected = (CheckBox) v.findViewById(R.id.isSelected);
		boolean handled;
		if(ckbSelected.isEnabled()){
			ckbSelected.toggle();
			handled = true;
		}else{
			handled = false;
		}
		return handled;
	}
	
	/**
	 * Reads the activity's mDownloadedDataList directly, so callers replace the list and then
	 * notify. Every id is 0 and ids are not stable.
	 */
	private class DownloadedDataListAdapter extends BaseExpandableListAdapter implements CompoundButton.OnCheckedChangeListener{
		private final LayoutInflater mLayoutInflater = LayoutInflater.from(DataUpdate.this);

		@Override
		public int getGroupCount() {
			return mDownloadedDataList != null ? mDownloadedDataList.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int count;
			if(mDownloadedDataList != null && mDownloadedDataList.size() > 0){
				ArrayList<DataItem> children = mDownloadedDataList.get(groupPosition).children;
				count = children != null ? children.size() : 0;
			}else{
				count = 0;
			}
			return count;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mDownloadedDataList != null ? mDownloadedDataList.get(groupPosition) : null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Object child;
			if(mDownloadedDataList != null && mDownloadedDataList.size() > 0){
				ArrayList<DataItem> children = mDownloadedDataList.get(groupPosition).children;
				child = children != null && children.size() > 0 ? children.get(childPosition) : null;
			}else{
				child = null;
			}
			return child;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {			
			return false;
		}
		
		/**
		 * The tag and listener are set before setChecked, so the listener sees the item being
		 * bound. Because the selected state already matches, onCheckedChanged makes no change when
		 * a recycled view is rebound.
		 */
		private void fillContent(View convertView, DataItem item){
			TextView name = (TextView) convertView.findViewById(R.id.name);
			name.setText(item.name);
			TextView supposeSize = (TextView) convertView.findViewById(R.id.supposeSize);
			supposeSize.setText(Tool.formateFileSize(item.size));
			CheckBox ckbSelected = (CheckBox)convertView.findViewById(R.id.isSelected);
			ckbSelected.setTag(item);
			ckbSelected.setOnCheckedChangeListener(this);
			ckbSelected.setChecked(item.isSelected);
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.data_update_data_item, null);
			}
			DataItem item = (DataItem) getGroup(groupPosition);
			fillContent(convertView, item);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.data_update_data_item, null);
			}
			DataItem item = (DataItem) getChild(groupPosition, childPosition);
			// Child rows show the extra icon. Group rows leave it as the layout defines.
			convertView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
			fillContent(convertView, item);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * A group's new state is pushed to its children only when they do not already all match
		 * it. Example: checking a group with two of three children selected selects all three. A
		 * parent's state after a child changes is settled in refreshSelectedInfo.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			DataItem item = (DataItem) buttonView.getTag();
			if(item != null && item.isSelected != isChecked){
				item.isSelected = isChecked;
				ArrayList<DataItem> children = item.children;
				if(children != null && children.size() > 0){
					boolean isAllSelected = true;
					for(DataItem cit : children){
						if(!cit.isSelected){
							isAllSelected = false;
							break;
						}
					}
					if((isChecked && !isAllSelected) || (!isChecked && isAllSelected)){
						for(DataItem cit : children){
							cit.isSelected = isChecked;
						}
						notifyDataSetChanged();
					}
				}
				refreshSelectedInfo();
			}			
		}
		
	}

	/**
	 * Counts selected leaves: the children of each group, or the group itself when it has no
	 * children. Example: group A with children of size 10 and 20, both selected, plus a selected
	 * childless group B of size 5, gives count 3, total 35 and ids [A1, A2, B]. Each parent's
	 * checked state is also synced to whether all its children are selected.
	 */
	void refreshSelectedInfo() {
		long totalDataSize = 0;
		int selectedCount = 0;
		if(mSelectedDataIds == null){
			mSelectedDataIds = new ArrayList<Integer>();
		}
		mSelectedDataIds.clear();
		if(mDownloadedDataList != null){
			for(DataItem pitem : mDownloadedDataList){
				ArrayList<DataItem> children = pitem.children;
				if(children != null && children.size() > 0){
					boolean isAllSelected = true;
					for(DataItem cit : children){
						if(cit.isSelected){
							selectedCount++;
							totalDataSize += cit.size;
							mSelectedDataIds.add(cit.id);
						}else{
							isAllSelected = false;
						}
					}
					if(isAllSelected){
						if(!pitem.isSelected){
							pitem.isSelected = true;
							mDownloadedDataListAdapter.notifyDataSetChanged();
						}
					}else{
						if(pitem.isSelected){
							pitem.isSelected = false;
							mDownloadedDataListAdapter.notifyDataSetChanged();
						}
					}
				}else if(pitem.isSelected){
					selectedCount++;
					totalDataSize += pitem.size;
					mSelectedDataIds.add(pitem.id);
				}
			}
		}
		mSelectedTotalSize = totalDataSize;
		mSelectedItemCount = selectedCount;
		int visibility = selectedCount > 0 ? View.VISIBLE : View.GONE; 
		// The bar is animated only when its visibility actually changes. It becomes visible before
		// fading in.
		if(visibility != mGrpDownloadedDataBar.getVisibility()){
			Animation animation = AnimationUtils.loadAnimation(this, selectedCount > 0 ? android.R.anim.fade_in : android.R.anim.fade_out);
			if(visibility != View.VISIBLE){
				final int i = visibility;
				// hide the bar only after the fade-out has finished
				animation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						mGrpDownloadedDataBar.setVisibility(i);						
					}
				});
			}else{
				mGrpDownloadedDataBar.setVisibility(visibility);
			}
			mGrpDownloadedDataBar.startAnimation(animation);
		}
		// The delete button text is updated only while something is selected; otherwise the bar is
		// hidden anyway.
		if(selectedCount > 0){
			mBtnDeleteData.setText(getString(R.string.delete_data, selectedCount, Tool.formateFileSize(totalDataSize)));
		}
	}

	/**
	 * Replaces the list, redraws it, and recomputes the selection totals and ids from the new
	 * items.
	 */
	private void updateDownloadedDataList(ArrayList<DataItem> list){
		mDownloadedDataList = list;
		mDownloadedDataListAdapter.notifyDataSetChanged();
		refreshSelectedInfo();
	}
	
	/**
	 * A fresh list from the service loses the checked states, so they are re-marked from
	 * mSelectedDataIds. A group whose children are all selected is marked selected too. Ids that
	 * no longer exist drop out when refreshSelectedInfo rebuilds the id list.
	 */
	private void reloadDownloadedDataList(){
		if(mService != null){
			ArrayList<DataItem> list = mService.getDownloadedDataList();
			if(list != null && list.size() > 0 && mSelectedDataIds != null && mSelectedDataIds.size() > 0){
				for(DataItem item : list){
					if(mSelectedDataIds.contains(item.id)){
						item.isSelected = true;
					}
					ArrayList<DataItem> children = item.children;
					if(children != null && children.size() > 0){
						boolean isAllSelected = true;
						for(DataItem citem : children){
							if(mSelectedDataIds.contains(citem.id)){
								citem.isSelected = true;
							}else{
								isAllSelected = false;
							}
						}
						if(isAllSelected){
							item.isSelected = true;
						} 
					}
				}
				
			}
			updateDownloadedDataList(list);
		}
	}
	
	/**
	 * Expects a loaded list. Its button sits in the bar that refreshSelectedInfo shows only while
	 * a selection exists, which needs a list.
	 */
	private void clearDownloadedDataSelection(){
		ArrayList<DataItem> list = mDownloadedDataList;
		for(DataItem item : list){
			item.isSelected = false;
			ArrayList<DataItem> children = item.children;
			if(children != null && children.size() > 0){
				for(DataItem child : children){
					child.isSelected = false;
				}
			}
		}
		updateDownloadedDataList(list);
	}
}
