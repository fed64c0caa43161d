/*
 * Runs the start screen: it turns off logging, loads the engine libraries, then either asks to
 * restart (dialog 1, when launched after the process was killed) or starts a one-second countdown.
 * The countdown works through handler messages 101 and 102, which LogoHandler receives. In the
 * normal path it starts the data update service and looks for downloaded zip files: if any are
 * found it binds DataUpdateService for automatic unzipping and shows progress dialog 2; otherwise
 * it checks the base resources, either on a LogoDataCheckThread or by sending message 500. Later
 * steps bind NaviService (playWelcomeAndStartService), move on to Map (startMap) or quit
 * (exitApp); onDestroy unbinds both services and drops any pending messages.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.util.Logger;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.citydata.DataUpdateService;
import com.autonavi.xmgd.citydata.GlobalCity;
import com.autonavi.xmgd.citydata.IAutoUnzipListener;
import com.autonavi.xmgd.citydata.ZipFileFilter;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.controls.BaseActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.logic.WelcomeLogic;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.service.NaviService;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.update.SoftUpdateManager;
import com.autonavi.xmgd.update.UpdateMode;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.LogoBackgroundView;

import java.io.File;

public final class Logo extends BaseActivity implements IAutoUnzipListener {
	// UI
	private LogoBackgroundView backgroundView;

	// data
	DataUpdateService.AutoUnzipBinder unzipBinder;
	/**
	 * Set by checkZipFile to the zip files found in the download folder.
	 */
	File[] zipFiles;
	boolean dataCheckDone;
	/**
	 * Becomes true when countDown finds the background has no more steps, just before message 102
	 * is sent.
	 */
	boolean countDownFinished;
	/**
	 * Guards bindNaviService and unbindNaviService; unbindNaviService resets it to false.
	 */
	boolean naviServiceBound = false;
	boolean dataServiceBound = false;
	/**
	 * Released by exitApp before the service is unbound and stopped.
	 */
	com.autonavi.xmgd.service.plugin.NaviServiceBinder operatorService;

	private ServiceConnection naviServiceConnection = new LogoNaviServiceConnection(this);

	// handler
	Handler handler = new LogoHandler(this, Looper.getMainLooper());

	// for auto unzip
	private ServiceConnection dataServiceConnection = new LogoDataServiceConnection(this);

	/**
	 * Each call advances backgroundView one step. While it reports more to show, message 101 is
	 * sent again one second later, giving one tick per second; the first tick is queued by
	 * onCreate.
	 */
	final void countDown() {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Logo] doCountDown");
		}

		if (backgroundView.doCountDown()) {
			handler.sendEmptyMessageDelayed(101, 1 * 1000);
		} else {
			countDownFinished = true;
			handler.sendEmptyMessage(102);
		}
	}

	private void logBuildInfo() {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Start] "+ Build.DEVICE);
		}
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Start] "+ Build.MODEL);
		}
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Start] "+ Build.MANUFACTURER);
		}
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Start] "+ Build.HOST);
		}
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Start] "+ Build.ID);
		}
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Start] "+ Build.PRODUCT);
		}
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Start] "+ Build.TYPE);
		}
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[Start] "+ Build.USER);
		}
	}

	/**
	 * The start key is disabled and an update check may run before DataUpdate opens, with an
	 * admincode array holding 6.
	 */
	final void startDataUpdate() {
		disableButtonAndCheckUpdate();

		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[DataCheck] startDataUpdateWithResource :"+ NaviApplication.NAVIDATA);
		}

		Intent intent = new Intent(this, DataUpdate.class);
		Bundle extras = new Bundle();
		extras.putIntArray("admincode", new int[] { 6 });
		intent.putExtra("bundle", extras);
		startActivity(intent);
	}

	/**
	 * The service is unbound before stopService because, being both started and bound, it keeps
	 * running until both are done.
	 */
	final void exitApp() {
		if (operatorService != null) {
			operatorService.release();
		}
		unbindNaviService();

		stopService(new Intent(this, NaviService.class));
		finish();
	}

	/**
	 * Unbinds NaviService and pushes Map with its view-map action onto the intent history, then
	 * starts Map in this package. The imm_continue_guide flag is passed on with a default of
	 * false, and finish keeps Logo off the back stack.
	 */
	final void startMap() {
		disableButtonAndCheckUpdate();

		unbindNaviService();
		IntentHistoryStack.getInstance().pushClassAndAction(Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");

		Intent intent = new Intent(this, Map.class);
		intent.putExtra("imm_continue_guide", getIntent().getBooleanExtra("imm_continue_guide", false));
		intent.setPackage("com.autonavi.xmgd.navigator");
		startActivity(intent);

		finish();
	}

	final void playWelcomeAndStartService() {
		// A true should_mute extra skips the welcome; otherwise the int stored under
		// NaviSettings.compass as a string key, default 1, plays the welcome only when it equals
		// 1.
		if (!getIntent().getBooleanExtra("should_mute", false)) {
			int isWelcome =  getSharedPreferences("com.autonavi.xmgd.navigator",
					Context.MODE_PRIVATE).getInt(
					NaviSettings.compass + "", 1);
		 if(isWelcome==1){
			// 播放欢迎语音
				WelcomeLogic logic = WelcomeLogic.createInstance();
				logic.playWelcome(this.getApplicationContext());
			}
		}

		Tool.getTool().setApplicationContext(this.getApplicationContext());
		// 启动后台服务
		bindNaviService();
	}

	private void bindNaviService() {
		if (!naviServiceBound) {
			// The service is started as well as bound, so it stays alive after unbindNaviService
			// and is ended only by the stopService in exitApp.
			startService(new Intent(this, NaviService.class));
			Intent serviceIntent = new Intent(this, NaviService.class);
			serviceIntent.setAction("com.autonavi.xmgd.service.NaviService.ACTION_BIND_START");
			bindService(serviceIntent, naviServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	private void unbindNaviService() {
		if (naviServiceBound) {
			unbindService(naviServiceConnection);
			naviServiceBound = false;
		}
	}

	/**
	 * Disabling the start key stops a second start; the update check is skipped when the app
	 * starts as the mini map.
	 */
	private void disableButtonAndCheckUpdate() {
		// disable start key
		findViewById(R.id.start_key).setEnabled(false);

		// check update
		if (!NaviApplication.getIsStartMiniMap()) {
			SoftUpdateManager.getInstance(getApplicationContext()).checkUpdate(
					UpdateMode.MODE_DATA,
					Resource.getResource(getApplicationContext()).mVersionCode,
					Tool.getTool().getImei(getApplicationContext()),
					Tool.getSystemLanguage(getApplicationContext()));
		}
	}

	final void checkDataComplete() {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[DataCheck] doDataCompleteCheck");
		}
		// Incomplete base resources are checked on a separate LogoDataCheckThread; complete ones
		// go straight to message 500 on the main-looper handler.
		boolean needToDownloadResource = !GlobalCity.isBaseResourceComplete(
				NaviApplication.NAVIDATA, "data/",
				getResources().getString(R.string.datazip));
		if (needToDownloadResource) {
			(new Thread(new LogoDataCheckThread(this))).start();
		} else {
			handler.sendEmptyMessage(500);
		}
	}

	final boolean hasResVersion() {
		// True whenever the reported resource version is anything other than the empty string, a
		// null result included.
		return !"".equalsIgnoreCase(GlobalCity
				.getResVersion(NaviApplication.NAVIDATA));
	}

	private boolean checkZipFile() {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] checkZipFile");
		}
		File dir = new File(NaviApplication.NAVIDATA
				+ "download/");
		// Returns false when the download folder is missing, when listFiles returns null, or when
		// nothing matches; two matching zips set zipFiles to length 2 and return true.
		if (dir.exists() && dir.isDirectory()) {
			zipFiles = dir.listFiles(new ZipFileFilter());
			return zipFiles != null && zipFiles.length > 0;
		}

		return false;
	}

	private void bindDataService() {
		// Binding is skipped while the flag is true, so repeat calls do not bind twice.
		if (!dataServiceBound) {
			if (Tool.LOG) {
				Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] bindDataService isDataServiceBinded:"
						+ dataServiceBound);
			}
			Intent dataServiceIntent = new Intent(this, DataUpdateService.class);
			dataServiceIntent
					.setAction("com.autonavi.xmgd.citydata.LOGO_ACTION_BIND_START");
			bindService(dataServiceIntent, dataServiceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	private void unbindDataService() {
		if (dataServiceBound) {
			if (Tool.LOG) {
				Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] unbindDataService isDataServiceBinded:"
						+ dataServiceBound);
			}
			unbindService(dataServiceConnection);
			dataServiceBound = false;
		}
	}

	private void startDataUpdateService() {
		Intent serviceIntent = new Intent(this, DataUpdateService.class);
		serviceIntent.setAction("com.autonavi.xmgd.citydata.SERVICE_START_DATAUPDATE_SERVICE");
		// The explicit package keeps this start intent within the navigator's own package.
		serviceIntent.setPackage("com.autonavi.xmgd.navigator");
		startService(serviceIntent);
	}

	@Override
	public void checkScreenSetting() {
		SharedPreferences settings = getSharedPreferences("com.autonavi.xmgd.navigator",
				Context.MODE_PRIVATE);
		// The int stored under NaviSettings.mapTheme as a string key, default 1, keeps the screen
		// on when it equals 1; any other value clears the flag.
		if (settings != null
				&& settings.getInt(NaviSettings.mapTheme + "", 1) == 1) {
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void finish() {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "[Logo] finish! " + this);
		}
		super.finish();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		checkScreenSetting();
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "[Logo] oncreate intent = "
					+ getIntent().toString());
		}
		
		// When ServerUrls.initUrls returns true, a long toast reports that a URL configuration
		// file exists.
		if( true == ServerUrls.initUrls() )
        {
            Toast.makeText( this, "存在Url的配置文件", Toast.LENGTH_LONG ).show();
        }
		// Tool, Logger and the statistics debug output are switched off before the rest of
		// start-up runs.
		Tool.setLogStatus(false);
		Logger.setLogStatus(false);
		ThirdPartyStastics.SetDebug(false);
        ThirdPartyStastics.internationalStatistics(this.getApplicationContext());

		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "[Logo] onCreate! " + this);
		}

		Tool.getTool().setApplicationContext(this.getApplicationContext());
		logBuildInfo();

		setContentView(R.layout.view_logo_new);
		backgroundView = (LogoBackgroundView) findViewById(R.id.logo_new);

		// Paired with unlockCurrentOrientation in onDestroy.
		lockCurrentOrientation();

        StaticNaviBL.loadEngineLibs( this.getApplicationContext(), NaviApplication.NAVIDATA);

		Bundle bd = getIntent().getExtras();
		// A process-killed start shows only the restart dialog: no countdown, data service start
		// or data check is begun here.
		if (bd != null && bd.getBoolean("isProcessKilled", false)) {
			showDialog(1);
		} else {
			// Delete data/GNaviData/GconfigUser.dat once.
			try {
				// The shared cache may be unset on this path, so it is created before the one-time
				// delete.
				if (NaviApplication.cache_autonavi == null) {
					NaviApplication.cache_autonavi = getSharedPreferences("autonavi", MODE_PRIVATE);
				}

				// The flag defaults to true, so the file is deleted once and the flag is then
				// stored as false; any exception is swallowed so start-up continues.
				if (NaviApplication.cache_autonavi.getBoolean("delete_last_share", true)) {
					File f = new File(NaviApplication.NAVIDATA + "GNaviData/GconfigUser.dat");
					Tool.deleteFile(f);
					NaviApplication.cache_autonavi.edit()
							.putBoolean("delete_last_share", false)
							.commit();
				}
			} catch (Exception ignored) {
			}

			handler.sendEmptyMessageDelayed(101, 1 * 1000);

			startDataUpdateService();

			// When zips are present, completion or failure arrives later through onUnzipCompletion
			// or onUnzipError instead of checkDataComplete.
			boolean needToUnzip = checkZipFile();
			if (!needToUnzip) {
				checkDataComplete();
			} else {
				bindDataService();
				showDialog(2);

			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog dialog = null;
		switch (id) {
		case 1:
			dialog = new CustomDialog(this, 0,
					new LogoDialogListener(this));
			dialog.setTitleName(Tool.getString(getApplicationContext(),
					R.string.strAlertWarning));
			// The text asks whether to restart the navigation program after an error; making it
			// non-cancelable forces the user to choose a button.
			dialog.setTextContent("导航程序发生异常需要重新启动，是否确定重新启动？");
			dialog.setBtnSureText(Tool.getString(getApplicationContext(),
					R.string.confirm));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
					R.string.cancel));
			dialog.setCancelable(false);
			break;
		case 2:
			// A progress dialog with no title and no buttons, and non-cancelable, so only code can
			// close it.
			dialog = new CustomDialog(this, 2, null);
			dialog.setTitleVisibility(false);
			dialog.setButtonVisibility(false);
			dialog.setProgressBarContent(getString(R.string.dialog_text_updating));
			dialog.setCancelable(false);
			break;
		default:
			break;
		}

		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unlockCurrentOrientation();
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "[Logo] onDestroy! " + this);
		}
		unbindNaviService();
		// Dropping all pending messages stops queued countdown ticks or data results from reaching
		// a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		// The listener is removed from the binder before unbinding so no unzip callback reaches
		// this activity afterwards.
		if (unzipBinder != null) {
			unzipBinder.removeAutoUnzipListener(this);
		}
		unbindDataService();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// The back key is consumed and ignored, so it cannot leave the start screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}

		return processed;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// for auto unzip
	@Override
	public void onUnzipCompletion() {
		// Posted to the main-looper handler so the follow-up runs on the UI thread, whichever
		// thread reports it.
		handler.post(new LogoUnzipCompletionTask(this));
	}

	@Override
	public void onUnzipError(final int fileCount, final int errorCount) {
		// The file and error counts are captured in the posted task, which also runs on the UI
		// thread.
		handler.post(new LogoUnzipErrorTask(this, fileCount, errorCount));
	}
}
