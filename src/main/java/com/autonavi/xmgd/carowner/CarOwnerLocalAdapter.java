/*
 * Binds car-owner plugin items to rows of the plugin_market_item layout, reusing row views through
 * ViewHolder. Each row shows an icon, a title in the system language and a corner badge. It
 * prefers data from the item's PluginWrapper and falls back to fields parsed from the server
 * reply. Rows with neither an update nor a forbidden badge are also reported to PluginUsageStats.
 * The backing list is held by reference and swapped by updatePluginList.
 */
package com.autonavi.xmgd.carowner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.stats.PluginUsageStats;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;
import java.util.Locale;

public class CarOwnerLocalAdapter extends BaseAdapter {

	private List<CarOwnerPluginItem> mList = null;

	private LayoutInflater mInflater;
	private Context mContext;

	public CarOwnerLocalAdapter(Context context, List<CarOwnerPluginItem> curList) {
		mInflater = LayoutInflater.from(context);
		mList = curList;
		
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the item; callers needing the item read it from the
		// list they supplied.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// New rows inflate the layout and keep their views in a ViewHolder tag, while recycled
		// rows reuse that tag, so every view state below must be set on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.plugin_market_item, null);

			holder = new ViewHolder(this);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.rightTop = (ImageView) convertView.findViewById(R.id.item_right_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CarOwnerPluginItem item = mList.get(position);
		PluginWrapper wrapper = item.getPluginWrapper();

		byte[] appIcon = null;
		if ( wrapper != null )
		{
			appIcon = wrapper.getAppIcon();
		}
		
		// Icon order: the wrapper's icon, then the downloaded bytes on the item, then test_icon
		// when no bitmap can be decoded; the more button always gets its own drawable.
		byte[] data = appIcon == null ? item.appIcon : appIcon;
		
		Bitmap bmp = Tool.Bytes2Bimap(data);
		if ( bmp != null )
		{
			holder.icon.setImageBitmap(bmp);
		}else
		{
			holder.icon.setImageResource(R.drawable.test_icon);
		}
		if ( "more_button_serviceid".equalsIgnoreCase(item.serviceid) )
		{
			holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.more_by_art_plugin_market));
		}

		String text = "";

		// Each language branch takes the wrapper's title for that locale and falls back to the
		// matching parsed field when there is no wrapper or it returns null or an empty string.
		if ( Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_SIMPLE_CHINESE )
		{
			if ( wrapper != null )
			{
				text = wrapper.getTitle(Locale.SIMPLIFIED_CHINESE);
			}
			
			if ( text == null || text.equalsIgnoreCase("") )
			{
				text = item.title_zw;
			}
		}else if ( Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE )
		{
			if ( wrapper != null )
			{
				text = wrapper.getTitle(Locale.TRADITIONAL_CHINESE);
			}
			if ( text == null || text.equalsIgnoreCase("") )
			{
				text = item.title_ft;
			}
		}else
		{
			if ( wrapper != null )
			{
				text = wrapper.getTitle(Locale.ENGLISH);
			}
			if ( text == null || text.equalsIgnoreCase("") )
			{
				text = item.title_yw;
			}
		}
		holder.text.setText(text);

		// 是否有更新
		if (Global_CarOwner.isUpdatePlugin(item)) 
		{
			holder.rightTop.setBackgroundResource(R.drawable.upadte_plugin_market);
		}
		else if (Global_CarOwner.isForbiddenPlugin(item) ) 
		{
			holder.rightTop.setBackgroundResource(R.drawable.forbidden_plugin_market);
		} 
		else
		{
			// A recycled row may still show another item's badge, so it is cleared here.
			holder.rightTop.setBackgroundDrawable(null);
			
			if ( PluginUsageStats.getInstance() != null )
			{
				String menuKey = item.serviceid;
				if (  "more_button_serviceid".equalsIgnoreCase(item.serviceid) )
				{
					// The more button is recorded and marked under its own key instead of its
					// service id.
					menuKey = "type_service_more";	
				}
				// vip items still get the icon mark but are not recorded.
				if ( item.vip != 1 )
				{
					PluginUsageStats.getInstance().recordItem(menuKey, "type_service");
				}
				PluginUsageStats.getInstance().attachIconMark((ViewGroup)convertView, holder.icon, mContext.getResources().getDimensionPixelSize(R.dimen.plugin_icon_width),mContext.getResources().getDimensionPixelSize(R.dimen.plugin_icon_height), menuKey);
			}
		}
		

		return convertView;
	}

	public void updatePluginList(List<CarOwnerPluginItem> value) {
		// Keeps the given list by reference and redraws.
		mList = value;
		notifyDataSetChanged();
	}
}
