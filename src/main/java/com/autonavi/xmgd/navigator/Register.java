/*
 * Runs the registration screen that activates the navigator before it moves on to the warning or
 * intro screen. onCreate builds a RegisterModel, sets the layout, then passes this activity to the
 * model as both context and callback. Button presses and dialog buttons forward the entered codes
 * to the model's network, serial, iCar or local registration calls. Progress and results appear as
 * dialogs chosen by the integer ids below, through showGDDialog, dismissGDDialog and
 * goNextActivity. Error dialogs route back to an input dialog, while library and IMEI failures
 * exit the app.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.HTTPService;
import com.meltadex.mek.MapEngine;

/**
 * The constants below are the ids passed to showGDDialog and switched on in onCreateDialog. Each
 * must stay distinct, because the platform builds and caches one dialog per id.
 */
public final class Register extends GDActivity implements RegisterModel.IRegisterCallBack {
	// 发送成功
	private static final int DLG_SUCCESS = 1;
	// 发送失败
	private static final int DLG_FAIL = 2;
	// 加载库失败
	private static final int DLG_LIB_FAIL = 3;
	// 初始化窗口
	private static final int DLG_INIT_LIB = 4;
	// 解析注册码失败
	private static final int DLG_PARSE_ACTIVECODE_ERR = 5;
	// 序列码错误
	private static final int DLG_SERIES_ERR = 6;
	// 通过网络注册对话框窗口
	private static final int DLG_NETWORK_REGISTER = 7 ;
	// 连接服务器超时对话框
	private static final int DLG_OUTTIME = 8 ;
	// IMEI码错误
	private static final int DLG_IMEIERROR = 9;
	// 继续输入注册码对话框
	private static final int DLG_REGISTER = 10 ;
	// 本地离线注册
	private static final int DLG_REGISTER_LOCAL = 11 ;
	// 网络不正常
	private static final int DLG_NETWORK_ERROR = 12 ;
	// iCar通过网络注册对话框窗口
	private static final int DLG_ICAR_REGISTER = 13 ;
	// iCar注册发送失败
	private static final int DLG_ICAR_FAIL = 14 ;
	// 解析注册码失败
	private static final int DLG_ICAR_PARSE_ACTIVECODE_ERR = 15;
	// 网络不正常
	private static final int DLG_ICAR_NETWORK_ERROR = 16 ;
	// 注册窗口
	private Dialog dlgRegister = null;

	/**
	 * Bound in init from whichever layout is current, and rebound after each layout change.
	 */
	private Button btnCancel;
	private Button btnRegister;
	private EditText edtActiveCode;
	/**
	 * Holds the serial field of the text-entry dialog that onCreateDialog built most recently. The
	 * DLG_REGISTER, DLG_ICAR_REGISTER and DLG_REGISTER_LOCAL cases each reassign it, and their
	 * listeners read this field when they fire.
	 */
	private EditText edt_sn;
	/**
	 * Created only when Global.settings_LowMemory is non-null, so it can be null for the rest of
	 * the activity's life. onDestroy checks for that.
	 */
	private RegisterModel rm;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// When the setting is null, no layout is set and no model exists, so the screen stays
		// empty.
		if (Global.settings_LowMemory != null)
		{
			rm = new RegisterModel();
			// The layout is set and the views bound before the model's onCreate, so the widgets
			// exist by the time the model receives this activity.
			onScreenChanged();
			rm.onCreate(this, this);
		}
	}
	/**
	 * 启动下个界面
	 */
	@Override
	public void goNextActivity() {
		SharedPreferences settings = getSharedPreferences(Global.PREF, 0);
		// A missing key counts as false, so a first run goes to the Warn screen.
		boolean needRemind = settings.getBoolean(Global.PREF_REMIDN, false);
		if (needRemind) {
			// 直接进入INTRO动画
			Intent intent = new Intent(Register.this, Logo.class);
			startActivity(intent);
			// Finishing keeps the registration screen out of the back stack, so Back from the next
			// screen does not return here.
			finish();
		} else {
			// 需要显示警告界面
			Intent intent = new Intent(Register.this, Warn.class);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * Looks up the buttons and the code field in the current content view and attaches click
	 * handlers. Both buttons share doBtnClick, which tells them apart by view id.
	 */
	private void init() {
		btnCancel = (Button) this.findViewById(R.id.btn_cancel);
		btnCancel.setTextSize(20.0f);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doBtnClick(v);
			}
		});

		btnRegister = (Button) this.findViewById(R.id.btn_register);
		btnRegister.setTextSize(20.0f);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doBtnClick(v);
			}
		});

		edtActiveCode = (EditText) this
				.findViewById(R.id.edit_register_activecode);
		edtActiveCode.setHint(R.string.hint_register);
	}
    @Override
    protected void initOnScreenChanged(int orientation) {
		// Changing the layout destroys the old widgets, so init must run again to refresh the
		// field references and listeners.
		init();
    }
    
	@Override
	protected void onScreenChanged() {
		// Passes the portrait layout first and the landscape layout second.
		doScreenChanged(R.layout.register_port,R.layout.register_land);
	}

	private void doBtnClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			// The HTTP service is released before exiting, so no request outlives the activity.
			rm.freeHttpService();
			doAppExit();
		} else if (id == R.id.btn_register) {
			// TODO使用本地注册还是网络注册?
			String imei = MapEngine.MEK_GetInstallCode("YOUR_APP_ID",
					getUUID());
			// A null install code from the map engine is treated as a serial error. DLG_SERIES_ERR
			// then sends the user back to the DLG_REGISTER input dialog.
			if (imei != null) {
				// 连接服务器
				showGDDialog(DLG_NETWORK_REGISTER);
				rm.sendMessageToServer("YOUR_APP_ID", imei,getUUID());
			} else {
				// 根据底层返回的错误结果返回
				showGDDialog(DLG_SERIES_ERR);
			}

		}
	}
	/**
	 * 释放对象
	 */
	@Override
	public void onDestroy() {
		// rm is null when onCreate skipped creating the model.
		if (rm != null)
		{
			rm.onDestroy();
		}
		// The model is released before the base class tears down the activity.
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// An id with no case leaves this null, and null is returned.
		Dialog dialog = null;
		switch (id) {
		case DLG_INIT_LIB:
			// The initializing dialog is not cancelable, so the user cannot dismiss it while it is
			// shown.
			Dialog des = new Dialog(this);
			des.requestWindowFeature(Window.FEATURE_NO_TITLE);
			des.setContentView(R.layout.progress_dlg);
			TextView tv = (TextView) des.findViewById(R.id.message);
			tv.setText(R.string.dialog_message_initializing);
			des.setCancelable(false);
			dialog = des;
			break;

		case DLG_ICAR_REGISTER:
			// iCar输入注册码的对话框
			LayoutInflater factory = LayoutInflater.from(this);
			final View s_textEntryView = factory.inflate(
					R.layout.alert_dialog_text_entry, null);
			EditText ETac = (EditText)s_textEntryView.findViewById(R.id.ac_edit); 
			// The iCar flow asks only for the serial, so the install-code field is hidden.
			ETac.setVisibility(View.GONE);// iCarKEY隐藏
			
			edt_sn = (EditText) s_textEntryView.findViewById(R.id.sn_edit);
			InputFilter[] fs0 = { new InputFilter.LengthFilter(24),
					new InputFilter.AllCaps() };
			// The serial is capped at 24 characters and upper-cased as it is typed, so "ab12"
			// becomes "AB12".
			edt_sn.setFilters(fs0);
			edt_sn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					boolean handled = false;
					// Only the keyboard's Done action submits. Other actions return false and fall
					// through to default handling.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						rm.registeriCar(edt_sn.getText().toString());
						handled = true;
					}
					return handled;
				}
			});
			// Raises the soft keyboard for the serial field so the user can type straight away.
			showSoftInput(edt_sn);
			AlertDialog.Builder adIcarSn = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle(
							R.string.dialog_message_inputserial).setView(
							s_textEntryView).setCancelable(false);
			adIcarSn.setPositiveButton(
					R.string.alert_dialog_ok, new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							rm.registeriCar(edt_sn.getText().toString());
						}
					});
			adIcarSn.setNegativeButton(
					R.string.alert_dialog_cancel, new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Cancelling serial entry leaves registration unfinished, so the app
							// frees the HTTP service and exits.
							rm.freeHttpService();
							doAppExit();
						}
					});
			dialog = adIcarSn.create();
			 break;
		
		case DLG_ICAR_PARSE_ACTIVECODE_ERR:
			// 根据底层解析错误返回，目前无法分析底层解析原因
			AlertDialog.Builder adicarErr = new AlertDialog.Builder(
					this).setIcon(R.drawable.alert_dialog_icon).setTitle(
					R.string.alert_dialog_title).setMessage(getResources().getString(R.string.register_parse_err)+rm.iCarActiveCodeError).setCancelable(false);
			adicarErr.setPositiveButton(R.string.alert_dialog_ok,new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// After an iCar parse error, the user goes back to iCar serial entry,
							// not the plain DLG_REGISTER dialog.
							showGDDialog(DLG_ICAR_REGISTER);
						}
					});
			dialog = adicarErr.create();
			break;

		case DLG_NETWORK_ERROR:
			// 提示连接失败
			AlertDialog.Builder adIcarNETErr = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle(
							R.string.register_titile).setMessage(rm.getNetworkError()).setPositiveButton(
					R.string.alert_dialog_ok, new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							showGDDialog(DLG_REGISTER);
						}
					});
			dialog = adIcarNETErr.create();
			break;
		case DLG_ICAR_NETWORK_ERROR:
			// Icar提示连接失败
			AlertDialog.Builder adIcarNETerr = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle(
							R.string.register_titile).setMessage(rm.getNetworkError()).setPositiveButton(
					R.string.alert_dialog_ok, new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							showGDDialog(DLG_ICAR_REGISTER);
						}
					});
			dialog = adIcarNETerr.create();
			break;
		case DLG_NETWORK_REGISTER:
			// 窗口显示通过网络注册提示
			dlgRegister = new Dialog(this);
			dlgRegister.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlgRegister.setContentView(R.layout.progress_dlg);
			TextView tvRegister = (TextView) dlgRegister.findViewById(R.id.message);
			tvRegister.setText(R.string.dialog_message_activingwihtnet);
			// This is the only cancelable progress dialog. Pressing Back fires onCancel, which
			// aborts the current request on the shared HTTPService.
			dlgRegister.setCancelable(true);
			dlgRegister.setOnCancelListener( new DialogInterface.OnCancelListener(){
				public void onCancel(DialogInterface dialog) {
					HTTPService.getService().cancelCurrentRequest();
				}	
			});
			dialog = dlgRegister;
			break;
		case DLG_PARSE_ACTIVECODE_ERR:
			// 根据底层解析错误返回，目前无法分析底层解析原因
			AlertDialog.Builder adErr = new AlertDialog.Builder(this).setIcon(
					R.drawable.alert_dialog_icon).setTitle(
					R.string.alert_dialog_title).setMessage(
					R.string.register_parse_err).setCancelable(false);
			adErr.setPositiveButton(R.string.alert_dialog_ok,
					new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							showGDDialog(DLG_REGISTER);
						}
					});
			dialog = adErr.create();
			break;

		// The map library failed to load, so there is no retry. OK frees the HTTP service and
		// exits.
		case DLG_LIB_FAIL:
			AlertDialog.Builder ad = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle(
							R.string.alert_dialog_title).setMessage(
							R.string.lib_load_fail).setCancelable(false);
			ad.setPositiveButton(R.string.alert_dialog_ok,
					new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) { 
							rm.freeHttpService();
							doAppExit();
						}
					});
			dialog = ad.create();
			break;
		case DLG_ICAR_FAIL:
			// iCar提示发送失败对话框
			AlertDialog.Builder adIcarFail = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle(
							R.string.register_titile).setMessage(
							R.string.register_fail).setPositiveButton(
					R.string.alert_dialog_ok, new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// iCar send failures return to iCar serial entry.
							showGDDialog(DLG_ICAR_REGISTER);
						}
					});
			adIcarFail.setCancelable(false);
			dialog = adIcarFail.create();
			break;
		case DLG_SUCCESS:
			AlertDialog.Builder adSuccess = new AlertDialog.Builder(this)
			.setIcon(R.drawable.alert_dialog_icon).setTitle(
					R.string.register_titile).setMessage(
					R.string.register_success).setPositiveButton(
			R.string.alert_dialog_ok, new Dialog.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton) {
					 // Success goes straight to Warn without reading PREF_REMIDN as goNextActivity
					 // does, so the warning screen always follows a successful registration.
					 Intent intent = new Intent(Register.this, Warn.class);
					 startActivity(intent);
					 finish();
				}
		});
			adSuccess.setCancelable(false);
			dialog = adSuccess.create();
			break;
		case DLG_FAIL:
			// 提示发送失败对话框
			AlertDialog.Builder adFail = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle(
							R.string.register_titile).setMessage(
							R.string.register_fail).setPositiveButton(
					R.string.alert_dialog_ok, new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							showGDDialog(DLG_REGISTER);
						}
					});
			adFail.setCancelable(false);
			dialog = adFail.create();
			break;
		// The button reads "return" because this dialog leads back to DLG_REGISTER for a new
		// serial.
		case DLG_SERIES_ERR:
			// 序列码错误，返回重新输入
			AlertDialog.Builder adSeriesErr = new AlertDialog.Builder(this).setIcon(
					R.drawable.alert_dialog_icon).setTitle(
					R.string.alert_dialog_title).setMessage(
					R.string.register_series_err).setCancelable(false);
			adSeriesErr.setPositiveButton(R.string.alert_dialog_return,
					new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							showGDDialog(DLG_REGISTER);
						}
					});
			dialog = adSeriesErr.create();
			break;
		// An IMEI error cannot be retried from here. Like the library failure, it frees the HTTP
		// service and exits.
		case DLG_IMEIERROR:
			AlertDialog.Builder imeiErr = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle(
							R.string.alert_dialog_title).setMessage(
							R.string.register_imei_err).setCancelable(false);
			imeiErr.setPositiveButton(R.string.alert_dialog_ok,
					new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							rm.freeHttpService();
							doAppExit();
						}
					});
			dialog = imeiErr.create();
			break;
		// Offline entry shows the device's install code next to the serial field and submits
		// through registerDellStreak, not the network call.
		case DLG_REGISTER_LOCAL:
			// 提示输入注册码对话框
			LayoutInflater localRegister = LayoutInflater.from(this);
			final View textRegisterView = localRegister.inflate(	R.layout.alert_dialog_text_entry, null);
			
			edt_sn = (EditText) textRegisterView.findViewById(R.id.sn_edit);
			InputFilter[] fsLoc = { new InputFilter.LengthFilter(24),
					new InputFilter.AllCaps() };
			edt_sn.setFilters(fsLoc);
			edt_sn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						rm.registerDellStreak(edt_sn.getText().toString());
						handled = true;
					}
					return handled;
				}
			});
			showSoftInput(edt_sn);
			// The install code is fetched again each time this dialog is created. Its value fills
			// the visible install-code field, so the user can read it.
			String imei = MapEngine.MEK_GetInstallCode("YOUR_APP_ID", getUUID());
			EditText ET_ac = (EditText)textRegisterView.findViewById(R.id.ac_edit);
			ET_ac.setText(imei);
			
			AlertDialog.Builder adRegister_local = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle(
							R.string.dialog_message_inputactivecode).setView(textRegisterView)
							.setCancelable(false);
			adRegister_local.setPositiveButton(
					R.string.alert_dialog_ok, new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							rm.registerDellStreak(edt_sn.getText().toString());
						}
					});
			adRegister_local.setNegativeButton(
					R.string.alert_dialog_cancel, new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							rm.freeHttpService();
							doAppExit();
						}
					});

			dialog = adRegister_local.create();
			break;
		// Plain serial entry is the dialog that most error dialogs return to. It submits through
		// register, from both the Done key and the OK button.
		case DLG_REGISTER:
			// 提示输入用户信息界面对话框
			LayoutInflater register = LayoutInflater.from(this);
			final View s_textEntryView1 = register.inflate(
					R.layout.alert_dialog_text_entry, null);
			EditText ETac1 = (EditText)s_textEntryView1.findViewById(R.id.ac_edit);
			// Only the serial is entered here, so the install-code field is hidden.
			ETac1.setVisibility(View.GONE);
			
			edt_sn = (EditText) s_textEntryView1.findViewById(R.id.sn_edit);
			InputFilter[] fs = { new InputFilter.LengthFilter(24),
					new InputFilter.AllCaps() };
			edt_sn.setFilters(fs);
			edt_sn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						rm.register(edt_sn.getText().toString());
						handled = true;
					}
					return handled;
				}
			});
			showSoftInput(edt_sn);
			AlertDialog.Builder adSN = new AlertDialog.Builder(this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle(
							R.string.dialog_message_inputserial).setView(
							s_textEntryView1).setCancelable(false);
			adSN.setPositiveButton(
					R.string.alert_dialog_ok, new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							rm.register(edt_sn.getText().toString());
						}
					});
			adSN.setNegativeButton(
					R.string.alert_dialog_cancel, new Dialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							rm.freeHttpService();		
							doAppExit();
						}
					});

			dialog = adSN.create();
			// 构造结束
			break;
		}

		return dialog;
	}
	
	@Override
	public void dismissGDDialog(int id)
	{
		// Hides the managed dialog with this id and keeps it cached, so a later showGDDialog with
		// the same id reuses it without rebuilding.
		dismissDialog(id);
	}
	@Override
	public void showGDDialog(int id)
	{
		// The first call for an id builds the dialog through onCreateDialog. Later calls reuse the
		// cached instance.
		showDialog(id);
	}

}
