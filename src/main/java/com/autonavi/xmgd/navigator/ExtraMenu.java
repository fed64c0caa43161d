/*
 * Builds a menu screen from a fixed list of menu items (help web page, SMS invite, optional
 * feedback, about) and shows them either as a list or as car-mode buttons, depending on
 * Global.m_iCarMode. listItems is the shared state: the adapter and both layouts read it by index,
 * and each entry's onItemClick does the actual work. onScreenChanged refreshes the titles and
 * picks the layout, and initOnScreenChanged then wires the views for that same mode.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDConfig;
import com.autonavi.xmgd.util.GDMenuItem;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDCarModeBuilder;
import com.meltadex.controls.GDTitle;

import java.util.ArrayList;

public class ExtraMenu extends GDActivity {
	// 在线帮助的地址
	private static final String HELP_WEB_SITE = "http://c.navhelp.example/club/android/aq.jsp";
	/**
	 * Built once in onCreate; its order sets both the list positions and the car-mode button
	 * indices, so both click paths index straight into it.
	 */
	private final ArrayList<GDMenuItem> listItems = new ArrayList<GDMenuItem>();
	private ListAdapter listAdapter;
	private ListView listView;
	private GDCarModeBuilder mCarModeBuilder;
	/**
	 * Car mode seen at the last layout; onRestart compares it with Global.m_iCarMode to decide
	 * whether to rebuild the screen.
	 */
	private int carMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Items and layout are set up only when Global.settings_LowMemory is non-null; otherwise
		// listItems stays empty and no layout is applied here.
		if (Global.settings_LowMemory != null) {
			createMenuItems();
			onScreenChanged();
			carMode = Global.m_iCarMode;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mCarModeBuilder = null;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds only when the car mode changed while the activity was stopped, e.g. 0 at
		// creation and 1 on restart.
		if (carMode != Global.m_iCarMode) {
			carMode = Global.m_iCarMode;
			onScreenChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Re-reads each title from its stored string id so titles follow the current locale; an item
	 * needs setTitleId for this to work.
	 */
	private void updateItemsLanguage() {
		final int size = listItems.size();
		for (int i = 0; i < size; i++) {
			final GDMenuItem item = listItems.get(i);
			item.setTitle(Tool.getString(this, item.getTitleId()));
		}
	}

	private void createMenuItems() {
		// Help
		GDMenuItem item = new GDMenuItem(Tool.getString(this, R.string.help)) {
			public void onItemClick() {
				// If no app can handle the intent, the exception is caught and the tap has no
				// effect.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HELP_WEB_SITE));
					startActivity(intent);
				} catch (android.content.ActivityNotFoundException ex) {
				}
			}
		};
		item.setTitleId(R.string.help);
		item.setIcon(Tool.getBitmapByNameFromRes(this, "main_icon_help"));
		listItems.add(item);

		// TellFriend
		item = new GDMenuItem(Tool.getString(this, R.string.tellFriend)) {
			@Override
			public void onItemClick() {
				try {
					// An empty smsto: address opens an SMS composer with no recipient, prefilled
					// with the invite text.
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
					intent.putExtra("sms_body", getString(R.string.tellFriendText));
					startActivity(intent);
				} catch (android.content.ActivityNotFoundException ex) {
				}
			}
		};
		item.setTitleId(R.string.tellFriend);
		item.setIcon(Tool.getBitmapByNameFromRes(this, "main_icon_tell_friend"));
		listItems.add(item);

		// 用户反馈
		if (GDConfig.config[22]) {
			item = new GDMenuItem(Tool.getString(this, R.string.list_feedback)) {
				@Override
				public void onItemClick() {
					startActivity(new Intent(ExtraMenu.this, Feedback.class));
				}
			};
			item.setTitleId(R.string.list_feedback);
			item.setIcon(Tool.getBitmapByNameFromRes(this, "main_icon_feedback"));
			listItems.add(item);
		}

		// About
		item = new GDMenuItem(Tool.getString(this, R.string.list_about)) {
			@Override
			public void onItemClick() {
				startActivity(new Intent(ExtraMenu.this, Version.class));
			}
		};
		item.setTitleId(R.string.list_about);
		item.setIcon(Tool.getBitmapByNameFromRes(this, "system_icon_about"));
		listItems.add(item);
	}

	@Override
	protected void initOnScreenChanged(int current_mode) {
		// Must agree with the mode used in onScreenChanged, since initWithCarMode needs the
		// builder created there.
		if (Global.m_iCarMode == 0)
			init();
		else
			initWithCarMode();
	}

	@Override
	protected void onScreenChanged() {
		updateItemsLanguage();
		if (Global.m_iCarMode == 0) {
			mCarModeBuilder = null;
			doScreenChanged(R.layout.list_activity, R.layout.list_activity);
		} else {
			// One car-mode slot per item; initWithCarMode fills slots 0 to size-1.
			mCarModeBuilder = new GDCarModeBuilder(this, listItems.size());
			doScreenChanged(mCarModeBuilder.getView());
		}
	}

	private void init() {
		final GDTitle title = (GDTitle) findViewById(R.id.title_listactivity);
		title.setText(R.string.extraMenu);

		listAdapter = new GDSimpleAdapter(this);

		listView = (ListView) findViewById(R.id.list_listactivity);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listItems.get(position).onItemClick();
			}
		});
	}

	private void initWithCarMode() {
		mCarModeBuilder.setEnableScreenIndicator(true);
		mCarModeBuilder.getGDTitle().setText(R.string.extraMenu);

		final int size = listItems.size();
		for (int i = 0; i < size; i++) {
			mCarModeBuilder.setIcon(i, listItems.get(i).getIcon());

			final Button btn = mCarModeBuilder.getButton(i);
			// Stores the item index on the button so the click listener can read it back and call
			// that item's onItemClick.
			btn.setTag(Integer.valueOf(i));
			btn.setText(listItems.get(i).getTitle());
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listItems.get((Integer)v.getTag()).onItemClick();
				}
			});
		}
	}


	/**
	 * Only id 0 is handled; any other id makes onCreateDialog return null.
	 */
	private final int DIALOG_ID_AUTH_EXPIRED = 0;
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch(id) {
			case DIALOG_ID_AUTH_EXPIRED:
				dialog =  new AlertDialog.Builder(this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.alert_dialog_title)
				.setMessage(R.string.authExpired)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					// The empty listener leaves the OK button only to close the dialog.
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.create();
				break;
		}

		return dialog;
	}


	// / Adapter
	public class GDSimpleAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;

		public GDSimpleAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses a recycled row and its cached holder, so findViewById runs only when a row is
			// first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listactivity_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.item_text_listactivity);
				holder.icon = (ImageView) convertView.findViewById(R.id.item_icon_listactivity);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(listItems.get(position).getTitle());
			holder.icon.setImageBitmap(listItems.get(position).getIcon());

			return convertView;
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the menu item; code needing the item reads
			// listItems.
			return position;
		}

		class ViewHolder {
			TextView text;
			ImageView icon;
		}
	}
}
