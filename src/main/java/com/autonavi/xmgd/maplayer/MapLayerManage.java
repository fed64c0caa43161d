/*
 * Activity that lists local and plugin map layers and lets the user enable, disable or download
 * them. onCreate builds the logic, the title bar and the list, then binds MapLayerService. Once it
 * is bound, MapLayerServiceConnection fills service and serviceListener and calls loadPluginList;
 * the results arrive in ServiceCallbackListener, which feeds the adapter. The package-visible
 * fields are the state these helper classes share. onDestroy unregisters the callback, disconnects
 * the logic and unbinds the service.
 */
package com.autonavi.xmgd.maplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.logic.IMapLayerManageLogic;
import com.autonavi.xmgd.logic.MapLayerManageLogicImpl;
import com.autonavi.xmgd.stats.PluginUsageStats;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.view.GDTitleEx;

import java.util.ArrayList;

public class MapLayerManage extends GDActivity {

	/**
	 * title
	 */
	private GDTitleEx titleView;

	/**
	 * listview
	 */
	private ListView listView;

	/**
	 * adapter
	 */
	PluginListAdapter adapter;

	/**
	 * progressdialog
	 */
	private CustomDialog progressDialog;

	/**
	 * mapLayerService
	 */
	IMapLayerService service;

	/**
	 * ServiceCallbackListener
	 */
	ServiceCallbackListener serviceListener;

	/**
	 * mapLayerServiceConnection
	 */
	private MapLayerServiceConnection connection;

	/**
	 * IMapLayerManageLogic
	 */
	IMapLayerManageLogic logic;

	/**
	 * toggle map layer
	 */
	final void toggleMapLayer(int position) {
		ArrayList<MapLayerPluginData> layerList = logic.getMapLayerList();

		// A null list, or a position past the end of the logic's list, is ignored.
		if (layerList == null || layerList.size() <= position) {
			return;
		}
		MapLayerPluginData item = layerList.get(position);

		if (null == item) {
			return;
		}
		// An enabled plugin that is downloading or downloaded (status 3 or 5) is passed to
		// addMapLayer again; any other enabled item is removed, and a disabled item is always
		// added.
		if (item.enabled) {
			if (item.status == MapLayerStatus.stateDownloading
					|| item.status == MapLayerStatus.stateDownloaded) {
				logic.addMapLayer(position);
			} else {
				logic.removeMapLayer(position);
			}
		} else {
			logic.addMapLayer(position);
		}

		// Redraws the rows after the logic has changed the list's state.
		adapter.notifyDataSetChanged();
		if (PluginUsageStats.getInstance() != null) {
			PluginUsageStats.getInstance().recordUsage(item.serviceId);
		}
	}

	private void initLogic() {
		logic = MapLayerManageLogicImpl.createInstance();
		logic.onCreate(getApplication(), new ManageLogicCallback(this));
	}

	private void bindMapLayerService() {

		connection = new MapLayerServiceConnection(this);

		// 绑定服务
		bindService(new Intent(MapLayerManage.this, MapLayerService.class),
				connection, Context.BIND_AUTO_CREATE);
	}

	private void releaseService() {
		if (service != null) {
			// The listener is unregistered while the service reference is still held, before
			// unbindService runs.
			service.unregisterCallback(serviceListener);
		}
		logic.disconnectService();
		if (connection != null) {
			unbindService(connection);
		}
	}

	private void initTitleAndList() {
		titleView = (GDTitleEx) findViewById(R.id.common_title);
		titleView.setText(R.string.maplayer_manage_plugin);
		TextView refreshBtn = titleView.getRightView();
		refreshBtn
				.setText(getResources().getString(R.string.maplayer_refresh));
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(new RefreshClickListener(this));

		listView = (ListView) findViewById(R.id.lv_layer);

		adapter = new PluginListAdapter(this, getApplicationContext());
		listView.setAdapter(adapter);
	}

	/**
	 * loadPluginList
	 */
	public void loadPluginList() {

		// Shows dialog 1 from onCreateDialog; ServiceCallbackListener removes it when the request
		// finishes or fails. service must already be bound.
		showDialog(1);
		service.setPluginList(logic.getLocalMapLayerList());
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// When a reboot is needed nothing is set up, and onDestroy checks the same flag to skip
		// the release.
		if (this.isNeedFinishAndReboot()) {
			finish();
		} else {
			setContentView(R.layout.activity_maplayer_manage);

			// Logic and adapter are created before binding, because the connection callback
			// reaches both through loadPluginList and the service listener.
			initLogic();
			initTitleAndList();

			bindMapLayerService();
			
		}
	}

	/**
	 * onCreateDialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {
		case 1:
			// A progress dialog that can't be cancelled and has no title or buttons, so it stays
			// up until removeDialog(1).
			progressDialog = new CustomDialog(this, 2, null);
			progressDialog.setTitleVisibility(false);
			progressDialog.setButtonVisibility(false);
			progressDialog.setProgressBarContent("数据获取中");
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;

		default:
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		if (this.isNeedFinishAndReboot()) {
			super.onDestroy();
		} else {
			// logic.finish runs only when the activity is really leaving, not when it is destroyed
			// to be recreated.
			if (isFinishing() && logic != null) {
				logic.finish(getApplicationContext());
			}
			if (logic != null) {
				logic.onDestory(getApplicationContext());
			}

			// 释放资源
			releaseService();

			super.onDestroy();
		}

	}
	
	
	

}
