/*
 * Lets the user edit the name, phone, address and town of Global.poiInfo and save it as a
 * favourite. init rebuilds the four text boxes each time the layout is inflated, carrying over
 * text and focus from the old widgets. The first time, the boxes are filled from poiInfo instead.
 * Saving needs a non-blank name, copies the fields into poiInfo, passes it to
 * NaviUserData.addFavorite with 5, and then opens SubFavorite.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDTitle;
import com.meltadex.middleware.NaviUserData;

public class PoiEdit extends GDActivity {

	private Button btnSave;
	private EditText etArea;
	private EditText etTel;
	private EditText etName;
	private EditText etAddr;

	public static int index = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Global.settings_LowMemory != null) {
			onScreenChanged();
		}
	}

	private String getText(EditText widget) {
		String result = "";

		if (widget != null) {
			result = widget.getText().toString();
		}
		return result;
	}

	private boolean isFocused(EditText widget) {
		boolean result = false;

		if (widget != null) {
			result = widget.isFocused();
		}
		return result;
	}

	private void init() {
		((GDTitle) findViewById(R.id.title_poiedit))
				.setText(R.string.title_poiedit);

		btnSave = (Button) findViewById(R.id.btn_poiedit_save);
		btnSave.setText(R.string.text_commitedit);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the name is trimmed; a name made only of spaces counts as empty and blocks
				// the save.
				String name = etName.getText().toString().trim();

				if (name.length() <= 0) {
					etName.requestFocus();
					showToast(getString(R.string.toast_noname));
					return;
				}
				// modify info
				Global.poiInfo.copyName(Tool.getBytes(name));
				Global.poiInfo.copyTel(Tool
						.getBytes(etTel.getText().toString()));
				Global.poiInfo.copyAddr(Tool.getBytes(etAddr.getText()
						.toString()));
				Global.poiInfo.copyTown(Tool.getBytes(etArea.getText()
						.toString()));

				// poiInfo must be filled in before this call, because the favourite is built from
				// it.
				NaviUserData.getInstance().addFavorite(5, Global.poiInfo);
				// 转至分类页面
				Intent intent = new Intent(PoiEdit.this, SubFavorite.class);
				startActivity(intent);
				finish();

			}
		});

		// A non-null etTel means the layout is being rebuilt, so the typed text is kept; otherwise
		// the value comes from poiInfo.
		String tel = (etTel != null) ? etTel.getText().toString()
				: Tool.getString(Global.poiInfo.szTel);
		// Focus is read from the old widget before the field is replaced, so it can be moved to
		// the new one.
		boolean flag = isFocused(etTel);
		etTel = (EditText) findViewById(R.id.tel_edit); // mobile edit
		if (flag)
			etTel.requestFocus();
		// append is used on the new empty box, which leaves the cursor after the text.
		etTel.append(tel);

		String name = (etName != null) ? etName.getText().toString()
				: Tool.getString(Global.poiInfo.szName);
		boolean flag1 = isFocused(etName);
		etName = (EditText) findViewById(R.id.name_edit);
		if (flag1)
			etName.requestFocus();
		etName.append(name);

		String addr = (etAddr != null) ? etAddr.getText().toString()
				: Tool.getString(Global.poiInfo.szAddr);
		boolean flag2 = isFocused(etAddr);
		etAddr = (EditText) findViewById(R.id.addr_edit);
		if (flag2)
			etAddr.requestFocus();
		etAddr.append(addr);

		String town = (etArea != null) ? etArea.getText().toString()
				: Tool.getString(Global.poiInfo.szTown);
		boolean flag3 = isFocused(etArea);
		etArea = (EditText) findViewById(R.id.area_edit);
		if (flag3)
			etArea.requestFocus();
		etArea.append(town);
	}

	@Override
	protected void initOnScreenChanged(int mScreenOrientation) {
		init();
	}

	@Override
	protected void onScreenChanged() {

		doScreenChanged(R.layout.poi_edit, R.layout.poi_edit);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back returns to SubFavorite without saving the edits.
			startActivity(new Intent(this, SubFavorite.class));
			finish();
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);

		return ret;
	}
}
