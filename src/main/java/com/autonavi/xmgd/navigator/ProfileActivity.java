package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.drivingrecord.DrivingRecordActivity;
import com.autonavi.xmgd.mileage.MileageDialog;
import com.autonavi.xmgd.skin.NaviSkin;
import com.autonavi.xmgd.user.AccountInfoActivity;
import com.autonavi.xmgd.user.GDAccount;
import com.autonavi.xmgd.user.GDAccount_Global;

/**
 * The personal page opened by the avatar button of the map: the account (login, or the account
 * information when logged in), the skins, the driving records, the mileage and the data feedback.
 */
public class ProfileActivity extends GDActivity implements View.OnClickListener {

	/** Opens a page of the personal page; it comes back here through the history stack. */
	private void open(Class<?> page, boolean leave) {
		if (leave) {
			IntentHistoryStack.getInstance().pushClass(page.getName());
		}
		Intent intent = new Intent(this, page);
		intent.setPackage("com.autonavi.xmgd.navigator");
		startActivity(intent);
		if (leave) {
			finish();
		}
	}

	private void back() {
		IntentHistoryStack.getInstance().popAndStart(this);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_back:
			back();
			break;
		case R.id.profile_account:
			// The login and account screens only finish when done, so this page stays beneath them.
			open(GDAccount_Global.isLogin ? AccountInfoActivity.class : GDAccount.class, false);
			break;
		case R.id.profile_skin:
			// The skin page finishes on back, as the account pages do.
			open(NaviSkin.class, false);
			break;
		case R.id.profile_driving_record:
			open(DrivingRecordActivity.class, true);
			break;
		case R.id.profile_mileage:
			// The mileage dialog sits over this page and finishes itself.
			open(MileageDialog.class, false);
			break;
		case R.id.mainmenu_more_report:
			// The feedback pages go back through the history stack: the sent form returns to the list.
			open(DataFeedbackList.class, true);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}
		setContentView(R.layout.profile_activity);
		findViewById(R.id.profile_back).setOnClickListener(this);
		findViewById(R.id.profile_account).setOnClickListener(this);
		findViewById(R.id.profile_skin).setOnClickListener(this);
		findViewById(R.id.profile_driving_record).setOnClickListener(this);
		findViewById(R.id.profile_mileage).setOnClickListener(this);
		findViewById(R.id.mainmenu_more_report).setOnClickListener(this);
	}
}
