/*
 * Shows the two feedback kinds as a list and runs the tapped menu item. MenuListAdapter draws one
 * row per entry of menuItems, and MenuListClickListener calls the item at the same index. When the
 * page is opened with a picked PoiInfo, it skips the menu. It records DataFeedback on
 * IntentHistoryStack, opens the form with that place as type 2, and finishes itself. Leaving by
 * the back key pops the history stack.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.IntentHistoryStack;
import com.autonavi.xmgd.controls.ItemListAdapter;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDMenuItem;
import com.autonavi.xmgd.view.GDTitleEx;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 数据反馈：反馈种类的菜单。数据错误打开反馈页（feedback_type 1）；地点错误先到地图上选点
 * （sp_purpose 3），选好的点（"atuonavi_action_param_poi"）回到本页后打开该地点的反馈页（feedback_type 2）。
 */
public class DataFeedbackList extends GDActivity {
	ArrayList<GDMenuItem> menuItems = new ArrayList<GDMenuItem>();
	private ListView menuList;
	private boolean exiting = false;

	/**
	 * The order here is the row order: row 0 is the data error and row 1 is the place error.
	 */
	private void initMenuItems() {
		menuItems.add(new DataFeedbackMenuItem(this, Tool.getString(this, R.string.feedback_data_error)));
		menuItems.add(new FeedbackPoiMenuItem(this, Tool.getString(this, R.string.anri_feedback_dtype_1)));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}
		// A place picked on the map for a place feedback comes back here and goes on to its form.
		Serializable picked = getIntent().getSerializableExtra("atuonavi_action_param_poi");
		if (picked instanceof PoiInfo) {
			// The form goes on the history stack before it starts; this page finishes at once and
			// never shows its menu.
			IntentHistoryStack.getInstance().pushClass(DataFeedback.class.getName());
			Intent intent = new Intent(this, DataFeedback.class);
			intent.putExtra("feedback_type", 2);
			intent.putExtra("feedback_poi", picked);
			startActivity(intent);
			finish();
			return;
		}
		setContentView(R.layout.data_feedback_list);
		GDTitleEx title = (GDTitleEx) findViewById(R.id.feedback_title);
		title.setText(R.string.feedback);
		title.getRightView().setVisibility(View.GONE);

		// menuItems is filled before the adapter is built on it.
		initMenuItems();
		menuList = (ListView) findViewById(R.id.feedback_list_view);
		menuList.setAdapter(new MenuListAdapter(this));
		menuList.setOnItemClickListener(new MenuListClickListener(this));
	}

	/**
	 * The menu takes no more taps: the item that was tapped leaves this page.
	 */
	final void closeMenu() {
		// menuList is null when onCreate finished early or forwarded a picked place before the
		// layout was set.
		if (menuList != null) {
			menuList.setOnItemClickListener(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// exiting keeps a second back press from popping the history stack again before finish
		// takes effect.
		if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
			exiting = true;
			IntentHistoryStack.getInstance().popAndStart(this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * One row a menu item, its title.
	 */
	static class MenuListAdapter extends ItemListAdapter<GDMenuItem> {

		MenuListAdapter(DataFeedbackList list) {
			super(list, list.menuItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows come from simple_list_item_1, so the cast to TextView holds for them
			// too.
			TextView row = (TextView) convertView;
			if (row == null) {
				row = (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
			}
			row.setText(items.get(position).getTitle());
			return row;
		}
	}

	/**
	 * A tapped row runs its menu item.
	 */
	static class MenuListClickListener implements AdapterView.OnItemClickListener {
		private DataFeedbackList list;

		MenuListClickListener(DataFeedbackList list) {
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row position indexes menuItems directly, matching the adapter's rows.
			list.menuItems.get(position).onItemClick();
		}
	}
}
