package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.BaseActivity;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;

/**
 * Launcher screen: shows the disclaimer. Accepting it leads to SelectPath_Available while no data
 * folder is stored (preference "autonavidata70_dir"), else to Logo; refusing it closes the app.
 */
public final class Warn extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "[Warn] onCreate intent = " + getIntent());
		}
		setContentView(R.layout.warn);

		findViewById(R.id.warn_accept).setOnClickListener(this);
		findViewById(R.id.warn_refuse).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.warn_accept:
			accept();
			break;
		case R.id.warn_refuse:
			refuse();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back counts as refusing the disclaimer.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			refuse();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The data folder is the one SelectPath_Available saved; without one, or when it is gone (a
	 * removed card), the user picks it first.
	 * The extras of the launch intent (e.g. should_mute, imm_continue_guide) go on to Logo.
	 */
	private void accept() {
		if (NaviApplication.cache_autonavi == null) {
			NaviApplication.cache_autonavi = getSharedPreferences("autonavi", MODE_PRIVATE);
		}
		SharedPreferences settings = NaviApplication.cache_autonavi;
		String dataDir = settings.getString("autonavidata70_dir", null);

		Intent intent;
		if (dataDir == null || dataDir.length() == 0 || !new File(dataDir).exists()) {
			intent = new Intent(this, SelectPath_Available.class);
		} else {
			NaviApplication.NAVIDATA = dataDir;
			intent = new Intent(this, Logo.class);
			if (getIntent().getExtras() != null) {
				intent.putExtras(getIntent().getExtras());
			}
		}
		startActivity(intent);
		finish();
	}

	private void refuse() {
		finish();
	}
}
