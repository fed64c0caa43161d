/*
 * Decides at launch whether the base resource files and base map data files both exist. If they
 * do, it forwards straight to the Start activity and closes itself. Otherwise it shows a screen
 * that offers two choices: download the data inside the app through the DataUpdate activity, or go
 * on to the navigator anyway. The check result is kept in the saved state, so a recreated screen
 * shows the choices again without checking the files a second time.
 */
package com.autonavi.xmgd.dataupdate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.Start;

/**
 * 检查地图数据是否存在的类
 * 
 *
 */
public class DataCheck extends Activity implements View.OnClickListener {
	/** 是否已经检查过地图数据是否存在的标记 */
	private boolean mIsCheck = false;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persisting the flag lets a recreated activity skip the file check and go straight to the
		// choice screen.
		outState.putBoolean(SAVE_KEY_IS_CHECKED, mIsCheck);
	}
	
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mIsCheck = savedInstanceState.getBoolean(SAVE_KEY_IS_CHECKED);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreState(savedInstanceState);
		// The check runs only on the first creation; after a restore with the flag set, the layout
		// is shown directly.
		if (!mIsCheck) {
			// Both file groups must exist; if either is missing, the user gets the download
			// choices.
			if (Global.isBaseResourceFilesExists() && Global.isBaseMapDataFilesExists()) {
				startActivity(new Intent(this, Start.class));
				this.finish();
				return;
			}
			// Set only on the path that stays open, since the forwarding path has already finished
			// the activity.
			mIsCheck = true;
		}
		setContentView(R.layout.data_update_data_check);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(R.string.app_name);
		findViewById(R.id.downloadByApp).setOnClickListener(this);
		findViewById(R.id.downloadByOthers).setOnClickListener(this);
	}

	private void startDataUpdate() {
		Intent it = new Intent(this, com.autonavi.xmgd.citydata.DataUpdate.class);
		startActivity(it);
		this.finish();
	}

	private void startNavigator() {
		startActivity(new Intent(this, Start.class));
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downloadByApp:
			startDataUpdate();
			break;
		case R.id.downloadByOthers:
			startNavigator();
			break;

		default:
			break;
		}
	}

	/** 保存状态对应的 Key */
	private final String SAVE_KEY_IS_CHECKED = "SAVE_KEY_IS_CHECKED"; 
}
