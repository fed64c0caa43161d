/*
 * Shows contacts tagged with navigation coordinates in an expandable list and sends a chosen one
 * to the map screen. onCreate loads the tagged contacts through ContactsTool into a POI array,
 * then onScreenChanged passes the layout to doScreenChanged, and initOnScreenChanged builds the
 * list from that array. The Start, View and Target buttons hand poi[position] to NaviPoi, open Map
 * and finish this activity; Back opens PoiSearch instead. ItemPosition is static, so the scroll
 * position outlives the activity and is applied again the next time the list is built.
 */
package com.autonavi.xmgd.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.PoiSearch;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDExpandableListAdapter;
import com.autonavi.xmgd.util.IItemButtonClickListener;
import com.meltadex.controls.GDTitle;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import com.meltadex.middleware.NaviPoi;

import java.util.ArrayList;

public final class Contact extends GDActivity implements IItemButtonClickListener {

	/** 联系人的POI信息 */
	private POI[] poi = null;

	/** 扩展列表 */
	private ExpandableListView lView;
	private GDExpandableListAdapter lAdapter;
	/**
	 * Shared by all instances: it is set when scrolling stops and by View, reset to 0 on Back, and
	 * read in init to reposition the list.
	 */
	private static int ItemPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this setting is null, nothing is loaded and onScreenChanged is not called.
		if (null != Global.settings_LowMemory) {
			poi = loadNaviContact();
			onScreenChanged();
		}
	}

	/**
	 * Returns null when the tool returns null. Otherwise it holds one POI for each contact that
	 * converts without error; a contact whose coordinate strings are missing or not integers
	 * throws in Integer.valueOf and is dropped by the catch.
	 */
	private POI[] loadNaviContact() {
		ArrayList<ContactsTool.GDContactInfo> cis = ContactsTool.getInstance()
				.getNaviContacts(getContentResolver(),
						ContactsTool.CONTACT_FIELDNAME);
		POI[] result = null;
		if (null != cis) {
			int c = cis.size();
			ArrayList<POI> poi = new ArrayList<POI>();
			for (int i = 0; i < c; i++) {
				try {
					ContactsTool.GDContactInfo ci = cis.get(i);
					int lon = Integer.valueOf(ci.getCoordX());
					int lat = Integer.valueOf(ci.getCoordY());
					String tel = ci.getContactPhoneNum();
					String name = ci.getContactName();
					POI p = new POI();
					p.lLon = lon;
					p.lLat = lat;
					p.lAdminCode = MapEngine.MEK_GetAdmincode(lon, lat);
					byte[] t;
					int k;
					int len;
					if (null != name) {
						// The name is written as GBK bytes and cut to the size of szName; for
						// example, a 4-character Chinese name takes 8 bytes and is copied whole
						// when szName has room for at least 8.
						t = name.getBytes("gbk");
						for (k = 0, len = Math.min(p.szName.length, t.length); k < len; k++)
							p.szName[k] = t[k];
					}
					if (null != tel) {
						// The phone number uses the platform default charset, with the same
						// truncation to szTel.
						t = tel.getBytes();
						for (k = 0, len = Math.min(p.szTel.length, t.length); k < len; k++)
							p.szTel[k] = t[k];
					}

					poi.add(p);
				} catch (Exception e) {
					continue;
				}
			}
			c = poi.size();
			result = new POI[c];
			for (int i = 0; i < c; i++)
				result[i] = poi.get(i);
		}
		return result;
	}

	private void init() {
		((GDTitle) findViewById(R.id.title_expandablelist))
				.setText(R.string.title_contact);
		// 初始化按钮适配层
		lAdapter = new GDExpandableListAdapter(this, poi, this);
		lAdapter.setBtnDelEnable(true);
		lAdapter.setBtnFavoEnable(false);
		// 初始化列表
		lView = (ExpandableListView) findViewById(R.id.list_expandablelist);
		// 调整三角位置
		lView.setIndicatorBounds(Global.ScreenWidth - 35,
				Global.ScreenWidth - 10);
		lView.setAdapter(lAdapter);
		// 防止删除了一条记录出现错误
		int c = lAdapter.getGroupCount();
		// Clamps the saved position to the last group: with 3 groups and ItemPosition 5, row 2 is
		// selected; with no groups the value passed is -1.
		lView.setSelection(ItemPosition >= c ? c - 1 : ItemPosition);
		lView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					ItemPosition = lView.getFirstVisiblePosition();
				}

			}
		});
	}

	@Override
	protected void initOnScreenChanged(int ScreenType) {
		init();
	}

	@Override
	protected void onScreenChanged() {
		doScreenChanged(R.layout.expandablelist_activity,
				R.layout.expandablelist_activity);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			ItemPosition = 0;
			final Intent intent = new Intent(this, PoiSearch.class);
			startActivity(intent);
			finish();
			ret = true;
		}
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	public void onBtnStartClick(int position) {
		// 直接设置到起点
		NaviPoi.getInstance().poiToSetStart(poi[position]);
		Intent intent = new Intent(this, Map.class);
		startActivity(intent);
		finish();
	}

	public void onBtnViewClick(int position) {
		ItemPosition = position;
		// 直接设置到定位
		NaviPoi.getInstance().poiToDisplay(poi[position], 10);
		Intent intent = new Intent(this, Map.class);
		startActivity(intent);
		finish();
	}

	public void onBtnFavoClick(int position) {

	}

	public void onBtnTargetClick(int position) {
		// 直接设置到终点
		NaviPoi.getInstance().poiToSetDest(poi[position], 10);
		Intent intent = new Intent(this, Map.class);
		startActivity(intent);
		finish();
	}

	public void onBtnDelClick(int position) {

	}

	public void onBtnUploadClick(int position) {
	}

	public void onBtnEditClick(int position) {

	}

}
