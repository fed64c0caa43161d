/*
 * Acts as an invisible entry activity that reads its launching intent and routes it elsewhere,
 * finishing itself in every path. onCreate first asks shouldStopSelf whether a bare command should
 * just be dropped, then lets handleUsbAttachLog set up the accessory link for USB attaches, then
 * runs dispatchIntent. Intents are passed on to other screens through
 * NaviApplication.setExtraItent. NaviApplication.isMapExist and isMapExiting decide whether a
 * command is dropped and which screen is started next. The back key is swallowed while it is
 * shown.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.controls.BaseActivity;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.share.SharePosition;
import com.autonavi.xmgd.utility.Tool;

@SuppressWarnings("deprecation")
public final class Nothing extends BaseActivity {
	

	/**
	 * Handles three cases: a VIEW of a web URI, which needs both "name" and "q" query parameters;
	 * the START action, which always goes to Warn; and any other action, including null, which is
	 * stored unchanged.
	 */
	private void dispatchIntent() {
		Intent i = getIntent();
		if (i == null) {
			finish();
		} else {
			if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[Nothing] process mIntent=" + i);
			String action = i.getAction();
			Uri uri = i.getData();
			if (action != null && action.equals(Intent.ACTION_VIEW)
					&& uri != null && uri.toString().startsWith("http://mo.amap.com")) {
				if (uri.getQueryParameter("name") != null
						&& uri.getQueryParameter("q") != null) {

					Intent it = SharePosition.getInstance()
							.buildShowMapIntent(
									getApplicationContext(), uri);
					
					// The built map intent is stored rather than started; the screen started below
					// picks it up.
					NaviApplication.setExtraItent(it);
				} else {
					// A bad URL only shows a toast and still falls through to the routing below,
					// so the app is opened with no new extra intent.
					Toast.makeText(this, "URL信息有误 !", Toast.LENGTH_LONG)
							.show();
				}
			} else if("com.autonavi.xmgd.action.START".equals(action)){
				
				Intent mainit = new Intent();
				mainit.setAction("android.intent.action.MAIN");
				mainit.addCategory("android.intent.category.LAUNCHER");
				mainit.setComponent(new ComponentName("com.autonavi.xmgd.navigator",
						"com.autonavi.xmgd.navigator.Warn"));
				mainit.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK
						| android.content.Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(mainit);
				
				finish();
				
				// Without this return the routing block below would start a second activity after
				// Warn.
				return;
			}else{
				NaviApplication.setExtraItent(i);
			}
			
			if(Tool.LOG) Tool.LOG_D("autonavi70_hmi", "[Nothing]NaviApplication.isMapExist() :" + NaviApplication.isMapExist() + 
					",NaviApplication.isMapExiting() :" + NaviApplication.isMapExiting());
				
			// A running map is reached through its in-package from_third_part action; otherwise
			// the app is started cold through the Warn launcher entry.
			if (NaviApplication.isMapExist() ) {/**直接切换到导航界面*/
  				Tool.LOG_D("autonavi70_hmi", "[Nothing]--->[Map]");
  				
				Intent mainit = new Intent();
				// Only for these three actions is the existing map task brought to the front with
				// the activities above it cleared.
				if( "com.autonavi.xmgd.action.FORD_START".equals(i.getAction())
 						|| "android.hardware.usb.action.USB_ACCESSORY_ATTACHED".equals(i.getAction())
 						|| "com.smartdevicelink.USB_ACCESSORY_DETACHED".equals(i.getAction()))
 				{
					mainit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
 				}
				mainit.setPackage("com.autonavi.xmgd.navigator");
				mainit.setAction("com.autonavi.xmgd.navigator_new.action.from_third_part");
				startActivity(mainit);
  			} else {
  				Intent mainit = new Intent();
 				mainit.setAction("android.intent.action.MAIN");
 				mainit.addCategory("android.intent.category.LAUNCHER");
 				mainit.setComponent(new ComponentName("com.autonavi.xmgd.navigator",
 						"com.autonavi.xmgd.navigator.Warn"));
 				mainit.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK
 						| android.content.Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
 				startActivity(mainit);
  			}
			// Reached after either branch, so this activity never stays on the stack.
			finish();
		}
	}
	private void handleUsbAttachLog(String flag) {
        Intent intent = getIntent();
        String action = intent.getAction();
        Tool.LOG_D("autonavi70_hmi","[Nothing]" + flag + " with action: " + action);
        // Only USB accessory attach intents get any handling here; other actions are just logged.
        if ( UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)
                ) {
        	
        	// Below API level 18 the link is refused. finish only marks the activity, so onCreate
        	// still calls dispatchIntent afterwards.
        	if(Build.VERSION.SDK_INT < 18){
        		Tool.getTool().showToast("手机需android4.3以上版本才能支持连接车机！", getApplicationContext());
        		finish();
        		return;
        	}
        	
			// Creates the manager through getInstance when peekInstance has none, so the calls
			// below have an instance to act on.
			if(AsdlManager.peekInstance() == null){
				AsdlManager.getInstance();
			}
			AsdlManager.peekInstance().setVisible(true);
			AsdlManager.peekInstance().attach(getApplicationContext());
			
			NaviApplication.setExtraItent(intent);
			
			// The attach is rebroadcast under a second action with the "accessory" and
			// "permission" parcelable extras copied over; an absent extra is copied as null.
			Intent smartDeviceLinkServiceAttach = new Intent("com.smartdevicelink.USB_ACCESSORY_ATTACHED");
			final String ACCESSORY_EXTRA = "accessory";
			Parcelable accessoryRef = intent.getParcelableExtra(ACCESSORY_EXTRA);
			smartDeviceLinkServiceAttach.putExtra(ACCESSORY_EXTRA, accessoryRef);
			final String PERM_EXTRA = "permission";
			Parcelable permissionRef = intent.getParcelableExtra(PERM_EXTRA);
            smartDeviceLinkServiceAttach.putExtra(PERM_EXTRA, permissionRef);
			this.sendBroadcast(smartDeviceLinkServiceAttach);
        	
        }
    }
	/**
	 * True only for a COMMAND intent whose trimmed NAVI extra is one of four words, and only while
	 * no map exists, none is exiting and NaviLogic has no shared instance. For example " STOP_NAVI
	 * " with nothing running gives true, but false once the map exists.
	 */
	private boolean shouldStopSelf() {
		Intent it = getIntent();
		if (it == null || it.getAction() == null)
			return false;

		if (it.getAction().equals("com.autonavi.xmgd.action.COMMAND")) {
			String args = it.getStringExtra("NAVI");
			if (args != null) {
				Tool.LOG_D("autonavi70_hmi", "[nothing]isStopSelf isMapExiting " + NaviApplication.isMapExiting());
				if (NaviApplication.isMapExiting())
					return false;
				Tool.LOG_D("autonavi70_hmi", "[nothing]isStopSelf isMapExist " + NaviApplication.isMapExist());
				if (NaviApplication.isMapExist())
					return false;
				INaviLogic navi_logic = NaviLogic.shareInstance();

				if (navi_logic != null) {
					return false;
				}

				args = args.trim();
				if (args.equals("STOP_NAVI") || args.equals("CLOSE_VOICE")
						|| args.equals("OPEN_VOICE") || args.equals("OPEN_TMC"))
					return true;
			}
		}

		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before any other Tool call in this activity so they have a context.
		Tool.getTool().setApplicationContext(getApplicationContext());
		
		// A dropped command finishes without a layout, USB handling or routing.
		if (shouldStopSelf()) {
			finish();
		} else {
			setContentView(R.layout.layout_nothing);

			handleUsbAttachLog("Create");
			
			dispatchIntent();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming BACK keeps the user from leaving mid-routing; other keys go to the default
			// handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
