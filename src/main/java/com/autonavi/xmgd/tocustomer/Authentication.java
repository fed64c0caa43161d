/*
 * Gates entry to the navigator with a licence check. onCreate first writes a device info file,
 * then hands over to Start when NaviApplication reports the map exists. Otherwise it asks
 * ValidateHandler for the stored result and goes straight to DataCheck when that result is 2. In
 * any other case it shows a layered screen where the user picks a trial or enters a serial number
 * for activation. Each request goes to an AuthHandler, which answers through the OnResultListener
 * callbacks; these run on the UI thread, save the warrant on success and choose a result dialog.
 * The licence fields and the AuthHandler outlive configuration changes through the saved Bundle
 * and the retained non-configuration instance.
 */
package com.autonavi.xmgd.tocustomer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.animation.Rotate3dAnimation;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.dataupdate.DataCheck;
import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.Start;
import com.autonavi.xmgd.util.Tool;
import com.autonavi.xmgd.widget.LayerSwitcher;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVIVERSION;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Authentication extends Activity implements View.OnClickListener,
		AuthHandler.OnResultListener {
	/**
	 * Bundle keys used by both onSaveInstanceState and restoreState; each key must match in both
	 * methods.
	 */
	private static final String SAVE_KEY_CURRENT_LAYER_INDEX = "SAVE_KEY_CURRENT_LAYER_ID";
	private static final String SAVE_KEY_INPUT_SN = "SAVE_KEY_INPUT_SN";
	private static final String SAVE_KEY_ACTIVE_SN = "SAVE_KEY_ACTIVE_SN";
	private static final String SAVE_KEY_TRIAL_END_TIME = "SAVE_KEY_TRIAL_END_TIME";
	private static final String SAVE_KEY_ACTIVE_END_TIME = "SAVE_KEY_ACTIVE_END_TIME";
	private static final String SAVE_KEY_IS_TRIAL = "SAVE_KEY_IS_TRIAL";
	private static final String SAVE_KEY_AUTH_RESULT = "SAVE_KEY_AUTH_RESULT";

	/**
	 * SharedPreferences file name, public together with the two keys below, for reading the
	 * first-located position that saveFirstLocatedPosition writes.
	 */
	public static final String PREF_NAME_AUTHENTICATION = "PREF_NAME_AUTHENTICATION";
	// 首次定位成功的位置经度
	public static final String PREF_KEY_FIRST_LOCATED_LON = "PREF_KEY_FIRST_LOCATED_LON";
	// 首次定位成功的位置纬度
	public static final String PREF_KEY_FIRST_LOCATED_LAT = "PREF_KEY_FIRST_LOCATED_LAT";

	private LayerSwitcher mLayerSwitcher;
	/**
	 * -1 means no saved layer; onCreate moves the switcher only when this is 0 or greater.
	 */
	private int mCurrentLayerIdx = -1;
	private EditText mInputSerialNumber;
	/**
	 * Serial number text restored from the Bundle and put back into the input box in onCreate.
	 */
	private String mInputSN;
	/**
	 * 用于异步处理身份认证请求的后端类
	 */
	private AuthHandler mAuthHandler;
	/**
	 * 正在激活的序列号
	 */
	private String mActiveSN;
	/**
	 * 试用期结束时间
	 */
	private String mTrialEndTime;
	/**
	 * 激活期结束时间
	 */
	private String mActiveEndTime;
	/**
	 * 程序是否处于试用期
	 */
	private boolean mIsTrial = false;
	/**
	 * 认证结果，取值详见 {@link ValidateHandler}；Integer.MIN_VALUE 表示尚未认证
	 */
	private int mAuthResult = Integer.MIN_VALUE;

	/**
	 * Saves the visible layer (0 when the switcher was never built), the typed serial number and
	 * the licence fields. A recreated activity whose check already ran then skips ValidateHandler,
	 * because mAuthResult is no longer Integer.MIN_VALUE.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState
				.putInt(
						SAVE_KEY_CURRENT_LAYER_INDEX,
						mLayerSwitcher != null ? mLayerSwitcher
								.getCurrentLayer() : 0);
		outState.putString(SAVE_KEY_INPUT_SN,
				mInputSerialNumber != null ? mInputSerialNumber.getText()
						.toString() : null);
		outState.putString(SAVE_KEY_ACTIVE_SN, mActiveSN);
		outState.putString(SAVE_KEY_TRIAL_END_TIME, mTrialEndTime);
		outState.putString(SAVE_KEY_ACTIVE_END_TIME, mActiveEndTime);
		outState.putBoolean(SAVE_KEY_IS_TRIAL, mIsTrial);
		outState.putInt(SAVE_KEY_AUTH_RESULT, mAuthResult);
	}

	/**
	 * Reverses onSaveInstanceState; on a first launch the Bundle is null and the field defaults
	 * stay.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mCurrentLayerIdx = savedInstanceState
					.getInt(SAVE_KEY_CURRENT_LAYER_INDEX);
			mInputSN = savedInstanceState.getString(SAVE_KEY_INPUT_SN);
			mActiveSN = savedInstanceState.getString(SAVE_KEY_ACTIVE_SN);
			mTrialEndTime = savedInstanceState
					.getString(SAVE_KEY_TRIAL_END_TIME);
			mActiveEndTime = savedInstanceState
					.getString(SAVE_KEY_ACTIVE_END_TIME);
			mIsTrial = savedInstanceState.getBoolean(SAVE_KEY_IS_TRIAL);
			mAuthResult = savedInstanceState.getInt(SAVE_KEY_AUTH_RESULT);
		}
	}

	/**
	 * The ValidateHandler check runs only while mAuthResult is still Integer.MIN_VALUE, so a
	 * restored activity keeps its earlier result and does not show the expiry dialogs again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 写入配置信息文件
		writeConfigInfo();

		super.onCreate(savedInstanceState);
		restoreState(savedInstanceState);

		// When the map already exists, the activity starts Start and closes without building its
		// own UI.
		if (isNavigatorRunning()) {
			startActivity(new Intent(this, Start.class));
			finish();
		} else {
			if (mAuthResult == Integer.MIN_VALUE) {
				mAuthResult = ValidateHandler.checkValidate(this);

				// Result 2 goes straight to DataCheck, and the return skips building the layout.
				// Results -2 and -1 show the matching expired dialog. Results 1, -2 and -1 all
				// mark the app as in trial, so the trial button later reads as continue.
				if (mAuthResult == 2) {
					startNavigator();
					return;
				} else if (mAuthResult == -2) {
					mIsTrial = true;
					showDialog(DIALOG_ID_ACTIVE_EXPIRED);
				} else if (mAuthResult == 1) {
					mIsTrial = true;
				} else if (mAuthResult == -1) {
					mIsTrial = true;
					showDialog(DIALOG_ID_TRIAL_EXPIRED);
				}
			}

			setContentView(R.layout.tocustomer_authentication);
			TextView title = (TextView) findViewById(R.id.title_text);
			title.setText(R.string.app_name);

			mLayerSwitcher = (LayerSwitcher) findViewById(R.id.layerSwitcher);
			// Only a restored index moves the switcher; on a first launch it keeps the layout
			// default.
			if (mCurrentLayerIdx >= 0) {
				mLayerSwitcher.setCurrentLayerByIndex(mCurrentLayerIdx);
			}

			// The leaving layer turns from 0 to -90 and the arriving one from 90 to 0, each over
			// 400 ms.
			Rotate3dAnimation aniExit3D = new Rotate3dAnimation(0, -90, 0.5f,
					0.5f, 0, new int[] { 1 }, false);
			aniExit3D.setDuration(400);
			mLayerSwitcher.setExitAnimation(aniExit3D);
			Rotate3dAnimation aniEnter3D = new Rotate3dAnimation(90, 0, 0.5f,
					0.5f, 0, new int[] { 1 }, false);
			aniEnter3D.setDuration(400);
			mLayerSwitcher.setEnterAnimation(aniEnter3D);

			mInputSerialNumber = (EditText) findViewById(R.id.inputSerialNumber);
			// Clearing and then appending leaves the cursor after the restored text.
			if (mInputSN != null) {
				mInputSerialNumber.setText("");
				mInputSerialNumber.append(mInputSN);
			}
			// Copies the existing filters (for example a maxLength from the layout) and adds one
			// more, because setFilters replaces the whole array.
			InputFilter[] oldInputFilters = mInputSerialNumber.getFilters();
			int oldLength = oldInputFilters.length;
			InputFilter[] inputFilters = new InputFilter[oldLength + 1];
			for (int i = 0; i < oldLength; ++i) {
				inputFilters[i] = oldInputFilters[i];
			}
			// Upper-cases whatever is typed or pasted; the returned text replaces the inserted
			// source, so "ab12" becomes "AB12".
			inputFilters[oldLength] = new InputFilter() {
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {
					// 自动转换成大写字符
					return source.toString().toUpperCase();
				}
			};
			mInputSerialNumber.setFilters(inputFilters);

			View activeButton = findViewById(R.id.activate);
			activeButton.setOnClickListener(this);
			View trialButton = findViewById(R.id.trial);
			trialButton.setOnClickListener(this);
			View okButton = findViewById(R.id.ok);
			okButton.setOnClickListener(this);

			TextView textTip = (TextView) findViewById(R.id.textTip);
			String tip;
			// Both 1 and -1 show the trial type with the end date read from ValidateHandler; any
			// other result shows the welcome text.
			if (Math.abs(mAuthResult) == 1) {
				tip = getString(
						R.string.authTypeTip,
						getString(R.string.authTypeTrial),
						formatDateString(ValidateHandler.getEndTime(this)));
			} else {
				tip = getString(R.string.welcome);
			}
			tip = getString(R.string.authTip, tip);
			textTip.setText(tip);

			if (mIsTrial) {
				Button buttonTrial = (Button) findViewById(R.id.trial);
				buttonTrial.setText(R.string.continueToTrial);
			}

			// Reuses the handler returned by onRetainNonConfigurationInstance, so one handler is
			// kept across a configuration change. setContext and setOnResultListener attach it to
			// this new instance.
			mAuthHandler = (AuthHandler) getLastNonConfigurationInstance();
			if (mAuthHandler == null) {
				mAuthHandler = new AuthHandler(this);
			}
			mAuthHandler.setContext(this);
			mAuthHandler.setOnResultListener(this);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if (mAuthHandler != null) {
			mAuthHandler.cleanRef();
		}
	}

	/**
	 * Calls cleanRef and then passes the handler to the next instance, whose onCreate gives it the
	 * new context and listener.
	 */
	public Object onRetainNonConfigurationInstance() {
		if (mAuthHandler != null) {
			mAuthHandler.cleanRef();
		}
		return mAuthHandler;
	}

	/**
	 * Writes an [info] file with screen size, Android release, device model, map engine version
	 * and app version, encoded as GBK with CRLF line ends. Parent directories are created first,
	 * and any write error is swallowed so startup goes on.
	 */
	private void writeConfigInfo() {
		File infoFile = new File(Global.NAVIDATA + Global.ImageOnSDCardBase
				+ "config");
		File dir = infoFile.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}

		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[info]").append("\r\n");
		Display display = getWindowManager().getDefaultDisplay();
		strBuilder.append("screen_width=").append(display.getWidth()).append(
				"\r\n");
		strBuilder.append("screen_height=").append(display.getHeight()).append(
				"\r\n");
		strBuilder.append("platform=Android ").append(Build.VERSION.RELEASE)
				.append("\r\n");
		strBuilder.append("model=").append(Build.MODEL).append("\r\n");
		NAVIVERSION pVersion = new NAVIVERSION();
		MapEngine.MEK_GetVersion(Global.NAVIDATA + Global.MAPDATA, pVersion);
		String mekVersion = Tool.getString(pVersion.Engine.szVersion);
		// Drops the first two characters of the engine string, so "ab5.1" becomes "5.1". A null
		// string, or one of two or fewer characters, uses the fixed fallback version.
		mekVersion = (mekVersion != null && mekVersion.length() > 2) ? mekVersion
				.substring(2)
				: "5.0.1012.0077";
		strBuilder.append("mek_version=").append(mekVersion).append("\r\n");
		strBuilder.append("soft_version=").append(
				getString(R.string.version_code)).append("\r\n");

		FileOutputStream output = null;
		try {
			output = new FileOutputStream(infoFile);
			output.write(strBuilder.toString().getBytes("GBK"));
			output.flush();
		} catch (Exception ex) {
			;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					;
				}
			}
		}
	}

	/**
	 * Returns the trimmed serial number. When the number is shorter than 24 characters it returns
	 * null after a toast and refocus. The length is measured before trimming, so surrounding
	 * spaces count toward it.
	 */
	private String checkSerialNumber() {
		String sn = mInputSerialNumber.getText().toString();
		// 先进行最简单的检查，序列号最后格式应该经过服务端验证
		if (sn == null || sn.length() < 24) {
			Toast.makeText(this, R.string.invalidSN, Toast.LENGTH_SHORT).show();
			mInputSerialNumber.requestFocus();
			return null;
		}
		return sn.trim();
	}

	/**
	 * Turns a yyyyMMddhhmmss stamp into the display pattern from R.string.expireTimeFormate. Null
	 * or unparseable input gives an empty string, so the message then shows no date.
	 */
	private String formatDateString(String date) {
		if (date == null)
			return "";
		String formatedDate = "";
		try {
			SimpleDateFormat inputFormate = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			SimpleDateFormat outputFormate = new SimpleDateFormat(
					getString(R.string.expireTimeFormate));
			formatedDate = outputFormate.format(inputFormate.parse(date));
		} catch (ParseException e) {
			;
		}
		return formatedDate;
	}

	private boolean isNavigatorRunning() {
		return NaviApplication.isMapExist();
	}

	private void startNavigator() {
		startActivity(new Intent(this, DataCheck.class));
		finish();
	}

	private void restartNavigator() {
		startActivity(new Intent(this, DataCheck.class));
		finish();
	}

	/**
	 * Stores the coordinates only when both are positive; a zero or negative value leaves any
	 * stored position unchanged.
	 */
	private void saveFirstLocatedPosition(int lon, int lat) {
		if (lon > 0 && lat > 0) {
			getSharedPreferences(PREF_NAME_AUTHENTICATION, Context.MODE_PRIVATE)
					.edit().putInt(PREF_KEY_FIRST_LOCATED_LON, lon).putInt(
							PREF_KEY_FIRST_LOCATED_LAT, lat).commit();
		}
	}

	/**
	 * Trial callback, run on the UI thread because it touches dialogs and views; it first
	 * dismisses the progress dialog. Code 1000 saves the end time and offers to start, and 1001
	 * saves it but reports the trial as expired and relabels the trial button. Code -1 shows a
	 * network error, and any other code shows nothing.
	 */
	public void onTrialCaseResult(final int resultCode,
			final String endTime, final int lon, final int lat) {
		runOnUiThread(new Runnable() {

			public void run() {
				saveFirstLocatedPosition(lon, lat);
				Authentication.this.dismissDialog(DIALOG_ID_TRIAL_AUTHING);

				switch (resultCode) {
				case 1000: {
					ValidateHandler.saveTrialWarrant(Authentication.this,
							endTime);
					mTrialEndTime = endTime;
					Authentication.this.showDialog(DIALOG_ID_TRIAL_UNEXPIRED);
				}
					break;

				case 1001: {
					ValidateHandler.saveTrialWarrant(Authentication.this,
							endTime);
					mTrialEndTime = endTime;
					mIsTrial = true;

					// 把“试用”按钮会修改为“继续试用”
					Button buttonTrial = (Button) Authentication.this
							.findViewById(R.id.trial);
					buttonTrial.setText(R.string.continueToTrial);

					Authentication.this.showDialog(DIALOG_ID_TRIAL_EXPIRED);
				}
					break;

				case -1: {
					Authentication.this.showDialog(DIALOG_ID_NETWORK_ERROR);
				}
					break;
				}
			}

		});
	}

	/**
	 * Activation callback, run on the UI thread after the progress dialog is dismissed. Code 2000
	 * saves mActiveSN (set by onClick before posting) with the returned code and end time, then
	 * offers to restart. Codes 2001, 2002 and 2003 show the expired, already-used and
	 * illegal-serial dialogs, -1 a network error, and other codes nothing.
	 */
	public void onActivateCaseResult(final int resultCode,
			final String activeCode, final String endTime, final int lon,
			final int lat) {
		runOnUiThread(new Runnable() {

			public void run() {
				saveFirstLocatedPosition(lon, lat);
				Authentication.this.dismissDialog(DIALOG_ID_ACTIVATING);

				switch (resultCode) {
				case 2000: {
					ValidateHandler.saveActiveWarrant(Authentication.this,
							mActiveSN, activeCode, endTime);
					mActiveEndTime = endTime;
					Authentication.this.showDialog(DIALOG_ID_ACTIVE_UNEXPIRED);
				}
					break;

				case 2001: {
					Authentication.this.showDialog(DIALOG_ID_ACTIVE_EXPIRED);
				}
					break;

				case 2002: {
					Authentication.this.showDialog(DIALOG_ID_ACTIVE_SN_HAS_BEEN_USED);
				}
					break;

				case 2003: {
					Authentication.this.showDialog(DIALOG_ID_ACTIVE_ILLEGAL_SN);
				}
					break;

				case -1: {
					Authentication.this.showDialog(DIALOG_ID_NETWORK_ERROR);
				}
					break;
				}
			}

		});
	}

	/**
	 * Back on the activation layer returns to the choice layer and consumes the key; on any other
	 * layer Back keeps its default behaviour.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mLayerSwitcher != null) {
				if (mLayerSwitcher.getCurrentLayerId() == R.id.layerActivate) {
					mLayerSwitcher.switchToLayerById(R.id.layerActivateOrTrial);
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 认证结果的对话框ID，包含“试用”和“激活”
	private final int DIALOG_ID_TRIAL_AUTHING = 0;
	/**
	 * IDs for showDialog and onCreateDialog; each must stay unique, because the Activity keeps one
	 * dialog per ID.
	 */
	private final int DIALOG_ID_TRIAL_UNEXPIRED = 1;
	private final int DIALOG_ID_TRIAL_EXPIRED = 2;
	private final int DIALOG_ID_ACTIVATING = 3;
	private final int DIALOG_ID_ACTIVE_UNEXPIRED = 4;
	private final int DIALOG_ID_ACTIVE_EXPIRED = 5;
	private final int DIALOG_ID_ACTIVE_ILLEGAL_SN = 6;
	private final int DIALOG_ID_ACTIVE_SN_HAS_BEEN_USED = 7;
	private final int DIALOG_ID_NETWORK_ERROR = 8;

	/**
	 * Activate only switches layers and focuses the input. Trial goes straight to DataCheck when
	 * already in trial; otherwise it shows the progress dialog before posting, so the callback has
	 * one to dismiss. OK posts only a serial number that passed checkSerialNumber.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.activate:
			mLayerSwitcher.switchToLayerById(R.id.layerActivate);
			mInputSerialNumber.requestFocus();
			break;

		case R.id.trial:
			if (mIsTrial) {
				startNavigator();
			} else {
				showDialog(DIALOG_ID_TRIAL_AUTHING);
				mAuthHandler.postTrialCase();
			}
			break;

		case R.id.ok:
			String sn = checkSerialNumber();
			if (sn != null) {
				mActiveSN = sn;
				showDialog(DIALOG_ID_ACTIVATING);
				mAuthHandler.postActivateCase(sn);
			}
			break;
		}
	}

	/**
	 * Managed dialogs are built once and then reused, so the end-date messages are filled in here
	 * on every show. onCreateDialog sets only the unformatted resource text.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		switch (id) {
		case DIALOG_ID_TRIAL_UNEXPIRED:
			AlertDialog tryDialog = (AlertDialog) dialog;
			tryDialog.setMessage(getString(R.string.trialUnexpired,
					formatDateString(mTrialEndTime)));
			break;

		case DIALOG_ID_ACTIVE_UNEXPIRED:
			AlertDialog activeDialog = (AlertDialog) dialog;
			activeDialog.setMessage(getString(R.string.activeUnexpired,
					formatDateString(mActiveEndTime)));
			break;
		}
	}

	/**
	 * Progress dialogs cannot be cancelled and stay until a result callback dismisses them. The
	 * two success dialogs are also non-cancelable, and their OK goes to DataCheck; the error
	 * dialogs just close.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_ID_TRIAL_AUTHING:
			// 试用授权中……
			ProgressDialog trialProgressDialog = new ProgressDialog(this);
			trialProgressDialog.setIndeterminate(true);
			trialProgressDialog.setCancelable(false);
			trialProgressDialog.setMessage(getString(R.string.trialAuthing));
			return trialProgressDialog;

		case DIALOG_ID_TRIAL_UNEXPIRED:
			return new AlertDialog.Builder(this).setCancelable(false).setTitle(
					R.string.congratulations).setMessage(
					R.string.trialUnexpired).setPositiveButton(
					android.R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							restartNavigator();
						}

					}).create();

		case DIALOG_ID_TRIAL_EXPIRED:
			return new AlertDialog.Builder(this).setTitle(R.string.sorry)
					.setMessage(R.string.trialExpired).setPositiveButton(
							android.R.string.ok, null).create();

		case DIALOG_ID_ACTIVATING:
			// 激活中……
			ProgressDialog activeProgressDialog = new ProgressDialog(this);
			activeProgressDialog.setIndeterminate(true);
			activeProgressDialog.setCancelable(false);
			activeProgressDialog.setMessage(getString(R.string.activating));
			return activeProgressDialog;

		case DIALOG_ID_ACTIVE_UNEXPIRED:
			return new AlertDialog.Builder(this).setCancelable(false).setTitle(
					R.string.congratulations).setMessage(
					R.string.activeUnexpired).setPositiveButton(
					android.R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							restartNavigator();
						}

					}).create();

		case DIALOG_ID_ACTIVE_EXPIRED:
			return new AlertDialog.Builder(this).setTitle(R.string.sorry)
					.setMessage(R.string.activeExpired).setPositiveButton(
							android.R.string.ok, null).create();

		case DIALOG_ID_ACTIVE_ILLEGAL_SN:
			return new AlertDialog.Builder(this).setTitle(R.string.sorry)
					.setMessage(R.string.activeIllegalSn).setPositiveButton(
							android.R.string.ok, null).create();

		case DIALOG_ID_ACTIVE_SN_HAS_BEEN_USED:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.sorry)
					.setMessage(R.string.activeSnHasBeenUsed)
					.setPositiveButton(android.R.string.ok, null).create();

		case DIALOG_ID_NETWORK_ERROR:
			return new AlertDialog.Builder(this).setTitle(R.string.sorry)
					.setMessage(R.string.networkError).setPositiveButton(
							android.R.string.ok, null).create();

		default:
			return super.onCreateDialog(id);
		}
	}

}
