/*
 * Shows one update prompt chosen by the UpdateType ordinal in the DIALOG_TYPE extra, with the
 * DIALOG_CONTENT text as its message, and turns the user's answer into a GlobalCity call. Confirm
 * buttons start a data update by putting the matching ordinal under "action" in a Bundle; the
 * three forced types also exit navigation in the background whichever button is pressed. While the
 * activity lives, mHandler checks once a second whether another screen of this app has come to the
 * top, and if so relaunches this activity with the same intent so the prompt stays in front.
 */
package com.autonavi.xmgd.citydata;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.autonavi.xmgd.citydata.DataUpdateService.UpdateType;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

public class DataUpdateDialog extends Activity {
	
	public static final String DIALOG_TYPE = "dialog_type";
	public static final String DIALOG_CONTENT = "update_content";
	
	private static final int MSG_CHECK = 1;
	/**
	 * Used as the delay in milliseconds between top-task checks.
	 */
	private static final int MSG_DELAYED = 1000;
	/**
	 * Each MSG_CHECK reads the top task; if its top activity is in this package but is not this
	 * class, the current instance finishes and starts a fresh one from the same intent, whose
	 * onCreate shows the dialog again and starts its own loop. The message is rescheduled after
	 * every check, including after finish and after an exception; onDestroy's
	 * removeCallbacksAndMessages ends it.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case MSG_CHECK:
				try {
					ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
					// Only the first running task is read; an empty list skips the check for this
					// round.
					List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
					if (!runningTasks.isEmpty()) {
						ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
						ComponentName topActivity = runningTaskInfo.topActivity;
						if (topActivity.getPackageName().equals(getPackageName()) && !topActivity.getClassName().equalsIgnoreCase(DataUpdateDialog.class.getName())) {
							finish();
							startActivity(getIntent());
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessageDelayed(MSG_CHECK, MSG_DELAYED);
				break;
				default:break;
			}
		}

	};
	
	/**
	 * Drops pending checks so a finishing instance stops relaunching itself; a check already
	 * running still reschedules, which onDestroy clears.
	 */
	public void finish() {
		super.finish();
		mHandler.removeMessages(MSG_CHECK);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		// -1 marks a missing type; with no type or no content the activity closes without showing
		// anything.
		int dialogType = intent.getIntExtra(DIALOG_TYPE, -1);
		String updateContent = intent.getStringExtra(DIALOG_CONTENT);
		if (dialogType == -1 || updateContent == null) {
			finish();
		}
		else {
			//显示数据更新对话框
			showUpdateDialog(dialogType , updateContent);
			// Starts the check loop for every valid type, including NO_UPDATE, which shows no
			// dialog.
			mHandler.sendEmptyMessage(MSG_CHECK);
		}
	}
	
	private void showUpdateDialog(int dialogType , String updateContent)
	{
		GlobalCity.saveDataUpdateLog("showUpdateDialog:"+updateContent+dialogType);
		// Types are compared by ordinal, so the sender must pass UpdateType.ordinal() and the enum
		// order must stay the same for every component that sends or stores these ints.
		if (dialogType == UpdateType.SIMPLE_UPDATE.ordinal())
		{
			//弹出简单提示框
			CustomDialog dialog = new CustomDialog(DataUpdateDialog.this, 0, new ADialogListener()
			{
				@Override
				public void onSureClicked(List<String> checkItemList)
				{
					updateSimpleData();
					finish();
				}
				@Override
				public void onCancelClicked()
				{
					finish();
				}
			});
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.info_hint));
			dialog.setTextContent(updateContent);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.dialog_download_update_btn_sure));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.dialog_download_update_btn_cancel));
			dialog.setCancelable(false);
			dialog.show();
		}
		else if (dialogType == UpdateType.SIMPLE_BASE_UPDATE.ordinal()) 
		{
			//弹出简单提示框
			CustomDialog dialog = new CustomDialog(DataUpdateDialog.this, 0, new ADialogListener()
			{
				@Override
				public void onSureClicked(List<String> checkItemList)
				{
					// Starts the update with the SIMPLE_UPDATE ordinal, exactly as the
					// SIMPLE_UPDATE branch does.
					updateSimpleData();
					finish();
				}
				@Override
				public void onCancelClicked()
				{
					finish();
				}
			});
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.info_hint));
			dialog.setTextContent(updateContent);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.dialog_download_update_btn_sure));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.dialog_download_update_btn_cancel));
			dialog.setCancelable(false);
			dialog.show();
		}
		else if (dialogType == UpdateType.FORCE_UPDATE_ALL.ordinal()) {
			
			CustomDialog dialog = new CustomDialog(DataUpdateDialog.this, 0, new ADialogListener()
			{
				@Override
				public void onSureClicked(List<String> checkItemList)
				{
					// Navigation is exited before the update starts, and the cancel button below
					// exits it too.
					exitNavigation();
					forceUpdateAllData();
					finish();
				}
				@Override
				public void onCancelClicked()
				{
					exitNavigation();
					finish();
				}
			});
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.info_hint));
			dialog.setTextContent(updateContent);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.dialog_download_update_btn_sure));
			// Forced prompts label cancel with the generic cancel string rather than the
			// update-specific one.
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));
			dialog.setCancelable(false);
			dialog.show();
		}
		else if (dialogType == UpdateType.FORCE_UPDATE_BASE_ALL.ordinal())
		{
			
			CustomDialog dialog = new CustomDialog(DataUpdateDialog.this, 0, new ADialogListener()
			{
				@Override
				public void onSureClicked(List<String> checkItemList)
				{
					exitNavigation();
					forceUpdateBaseAllData();
					finish();
				}
				@Override
				public void onCancelClicked()
				{
					exitNavigation();
					finish();
				}
			});
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.info_hint));
			dialog.setTextContent(updateContent);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.dialog_download_update_btn_sure));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));
			dialog.setCancelable(false);
			dialog.show();
		}
		else if (dialogType == UpdateType.FORCE_UPDATE_BASE_ADD.ordinal()) 
		{
			CustomDialog dialog = new CustomDialog(DataUpdateDialog.this, 0, new ADialogListener()
			{
				@Override
				public void onSureClicked(List<String> checkItemList)
				{
					exitNavigation();
					forceUpdateBaseAddData();
					finish();
				}
				@Override
				public void onCancelClicked()
				{
					exitNavigation();
					finish();
				}
			});
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.info_hint));
			dialog.setTextContent(updateContent);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.dialog_download_update_btn_sure));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));
			dialog.setCancelable(false);
			dialog.show();
		}
		else if (dialogType == UpdateType.NO_MATCH.ordinal()) 
		{
			CustomDialog dialog = new CustomDialog(DataUpdateDialog.this, 0, new ADialogListener()
			{
				@Override
				public void onSureClicked(List<String> checkItemList)
				{
					// Unlike the forced types, confirming a mismatch starts the update without
					// exiting navigation; only cancel exits.
					forceUpdateNoMatch();
					finish();
				}
				@Override
				public void onCancelClicked()
				{
					exitNavigation();
					finish();
				}
			});
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.info_hint));
			dialog.setTextContent(updateContent);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.dialog_download_update_btn_sure));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.cancel));
			dialog.setCancelable(false);
			dialog.show();
		}
		else if (dialogType == UpdateType.NO_UPDATE.ordinal()) 
		{
			
		}
		else if (dialogType == UpdateType.REBOOT_TO_UNZIP.ordinal())
		{
			// One middle button whose press restarts navigation through GlobalCity and then closes
			// this activity.
			CustomDialog dialog = new CustomDialog(DataUpdateDialog.this, 0, new ADialogListener()
			{
				@Override
				public void onMidBtnClicked()
				{
					super.onMidBtnClicked();
					GlobalCity.restartNavigation(getApplicationContext());
					finish();
				}
			});
			dialog.setTitleName(getString(R.string.info_hint));
			dialog.setTextContent(updateContent);
			dialog.setBtnMidText(getString(R.string.dialog_download_complete_reboot));
			dialog.setCancelable(false);
			dialog.setSignBtnDouble(false);
			dialog.show();
		}
	}
	
	/**
	 * 使用强制全量的方式更新城市数据
	 */
	final void forceUpdateAllData()
	{
		// The update service receives the type as the ordinal under "action"; the other start
		// methods differ only in which ordinal they put.
		Bundle b = new Bundle();
		b.putInt("action", UpdateType.FORCE_UPDATE_ALL.ordinal());
		GlobalCity.startDataUpdate(getApplicationContext(), b);
	}
	
	/**
	 * 使用强制增量方式更新城市数据
	 */
	final void forceUpdateBaseAddData()
	{
		Bundle b = new Bundle();
		b.putInt("action", UpdateType.FORCE_UPDATE_BASE_ADD.ordinal());
		GlobalCity.startDataUpdate(getApplicationContext(), b);
	}
	
	/**
	 * 强制底图升级方式更新全部数据
	 */
	final void forceUpdateBaseAllData()
	{
		Bundle b = new Bundle();
		b.putInt("action", UpdateType.FORCE_UPDATE_BASE_ALL.ordinal());
		GlobalCity.startDataUpdate(getApplicationContext(), b);
	}
	
	/**
	 * 数据不匹配时更新数据
	 */
	final void forceUpdateNoMatch()
	{
		Bundle b = new Bundle();
		b.putInt("action", UpdateType.NO_MATCH.ordinal());
		GlobalCity.startDataUpdate(getApplicationContext(), b);
	}
	
	/**
	 * 简单更新城市数据
	 */
	final void updateSimpleData()
	{
		Bundle b = new Bundle();
		b.putInt("action", UpdateType.SIMPLE_UPDATE.ordinal());
		GlobalCity.startDataUpdate(getApplicationContext(), b);
	}
	
	/**
	 * 在后台退出导航
	 */
	final void exitNavigation()
	{
		GlobalCity.exitNavigationBackground(getApplicationContext());
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every pending check before nulling mHandler, so no queued MSG_CHECK runs against
		// the null field.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}
	
}
