/*
 * Click handler bound to one list row; it passes that row's position to the activity's
 * toggleMapLayer, which decides whether to add or remove the layer.
 */
package com.autonavi.xmgd.maplayer;

import android.view.View;

class LayerToggleClickListener implements View.OnClickListener {
	/**
	 * adapter
	 * 
	 */
	private PluginListAdapter adapter;

	/**
	 * position
	 */
	private int position;

	/**
	 * 事件监听
	 * 
	 * @param adapter
	 * @param position
	 */
	LayerToggleClickListener(PluginListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		this.adapter.activity.toggleMapLayer(position);
	}
}
