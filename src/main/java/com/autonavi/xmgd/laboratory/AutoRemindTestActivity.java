/*
 * Test screen that reads an area code from the launching intent and wires the save button to a
 * click listener that receives this activity.
 */
package com.autonavi.xmgd.laboratory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.remind.RemindManager;

public class AutoRemindTestActivity extends Activity {
	RemindManager helper = new RemindManager();
	int adCode = 350200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_autoremind_view);
		// 350200 is used both as the field's initial value and as the fallback when the intent has
		// no "adCode" extra.
		adCode = getIntent().getIntExtra("adCode", 350200);

		View saveView = findViewById(R.id.btn_autoremind_save);
		saveView.setOnClickListener(new AutoRemindClickListener(this));
	}


}
