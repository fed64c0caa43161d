/*
 * Renders MapLayerManage's layer list, one row per MapLayerPluginData with a localized title and
 * an action button. ServiceCallbackListener replaces the data through setLayers and calls
 * notifyDataSetChanged. getView reuses rows through ItemViewHolder tags, sets the button text from
 * isLocal, enabled and status, and binds a LayerToggleClickListener that calls back into the
 * activity.
 */
package com.autonavi.xmgd.maplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.stats.PluginUsageStats;

import java.util.ArrayList;
import java.util.Locale;

class PluginListAdapter extends BaseAdapter {

	/**
	 * activity
	 * 
	 */
	final MapLayerManage activity;

	/**
	 * context
	 * 
	 */
	private Context context = null;
	/**
	 * Stored as given by setLayers; it is null until the first list result, so getCount returns 0.
	 */
	private ArrayList<MapLayerPluginData> layers = null;
	private LayoutInflater inflater;

	/**
	 * 自定义listView的item适配
	 * 
	 * @param activity
	 * @param context
	 */
	public PluginListAdapter(MapLayerManage activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 置插件数据
	 * 
	 * @param layers
	 *            插件数据
	 */
	public void setLayers(ArrayList<MapLayerPluginData> layers) {
		this.layers = layers;
	}

	@Override
	public int getCount() {
		return this.layers == null ? 0 : this.layers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the plugin data; toggleMapLayer looks items up through
		// the logic's list instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// A recycled row already carries its holder in the tag, so views are looked up only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_maplayer_item,
					null);
			holder = new ItemViewHolder(this);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_maplayer_item_title);
			holder.actionButton = (TextView) convertView
					.findViewById(R.id.bt_manage_layer_item);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		MapLayerPluginData item = this.layers.get(position);

		if (item.isLocal) {
			holder.titleText.setText(item.localTitleRes);
		} else {
			String title = this.activity.getString(R.string.unknow_zw);

			Configuration config = this.context.getResources()
					.getConfiguration();
			Locale locale = config.locale;
			// Example: locale zh_CN takes shortTitleZw, then titleZw; zh_TW, or a default locale
			// whose country is hk, takes the Ft pair; every other locale takes the Yw pair. If
			// both fields are null, the unknow_zw string stays.
			if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
				if (null != item.shortTitleZw) {
					title = item.shortTitleZw;
				} else if (null != item.titleZw) {
					title = item.titleZw;
				}
				holder.titleText.setText(title);
			} else if (locale.equals(Locale.TRADITIONAL_CHINESE)
					|| Locale.getDefault().getCountry().toLowerCase()
							.equals("hk")) {
				if (null != item.shortTitleFt) {
					title = item.shortTitleFt;
				} else if (null != item.titleFt) {
					title = item.titleFt;
				}
				holder.titleText.setText(title);
			} else {
				if (null != item.shortTitleYw) {
					title = item.shortTitleYw;
				} else if (null != item.titleYw) {
					title = item.titleYw;
				}
				holder.titleText.setText(title);

			}
		}

		// Reset because a recycled row may have been disabled for an unavailable plugin.
		holder.actionButton.setEnabled(true);
		if (item.isLocal) {
			// 本地图层可用/不可用
			if (item.enabled) {
				holder.actionButton
						.setText(R.string.maplayer_manage_btn_enable);
			} else {
				holder.actionButton
						.setText(R.string.maplayer_manage_btn_disable_local);
			}
		} else {
			// 外挂图层
			if (item.status == MapLayerStatus.stateNone) {
				holder.actionButton
						.setText(R.string.maplayer_manage_btn_enable);
			} else if (item.status == MapLayerStatus.stateDownloading
					|| item.status == MapLayerStatus.stateDownloaded) {
				// Status 3 and 5 show the same downloading text; status 8 also disables the
				// button.
				holder.actionButton
						.setText(R.string.maplayer_manage_btn_downloading);
			} else if (item.status == MapLayerStatus.stateUnavailable) {
				holder.actionButton
						.setText(R.string.maplayer_manage_btn_get_disable);
				holder.actionButton.setEnabled(false);
			} else if (item.status == MapLayerStatus.stateError) {
				holder.actionButton
						.setText(R.string.maplayer_manage_btn_download_err);
			}
		}
		// A new listener on each bind keeps the clicked position in step with the row's current
		// data.
		holder.actionButton.setOnClickListener(new LayerToggleClickListener(
				this, position));

		if (PluginUsageStats.getInstance() != null && !item.isLocal) {
			// A plugin not yet downloaded records a usage; a plugin in any other state gets the
			// stats red-dot view, placed at the dimen offsets next to the button.
			if (item.status == MapLayerStatus.stateNone) {
				PluginUsageStats.getInstance().recordUsage(item.serviceId);
			} else {
				PluginUsageStats
						.getInstance()
						.attachView(
								(ViewGroup) convertView,
								holder.actionButton,
								context.getResources()
										.getDimensionPixelSize(
												R.dimen.maplayer_manager_reddot_x),
								context.getResources()
										.getDimensionPixelSize(
												R.dimen.maplayer_manager_reddot_y),
								item.serviceId);
			}
		}
		return convertView;
	}
}
