/*
 * Turns a list of CarOwnerPluginItem into list rows. Each row shows the item's decoded icon, plus
 * a title, service description and warning chosen by system language. Each row also gets fixed
 * styling from resources and a usage-stats overlay on the icon. The list starts as whatever the
 * constructor received, possibly null, and is replaced wholesale by updatePluginList, which
 * triggers a redraw; getCount reports zero while the list is null.
 */
package com.autonavi.xmgd.carowner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.stats.PluginUsageStats;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

public class CarOwnerMoreAdapter extends BaseAdapter {
	private Resources mRes;
	private LayoutInflater mInflater;
	private ArrayList<CarOwnerPluginItem> mCarOwnerPluginItemList=null;
	private Context mContext;
	
	
	/**
	 * The items may be null, as CarOwnerMore passes, which leaves the list empty until
	 * updatePluginList.
	 */
	@SuppressWarnings("unused")
	public CarOwnerMoreAdapter(Context context, ArrayList<CarOwnerPluginItem> items, View.OnClickListener l) {
		mRes = context.getResources();
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mCarOwnerPluginItemList = items;
	};
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not asked for rows before data arrives.
		return mCarOwnerPluginItemList == null ? 0 : mCarOwnerPluginItemList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position; CarOwnerMore looks items up in the same list it passes
		// to updatePluginList instead.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The child views are inflated and looked up only for a fresh row; a recycled row reuses
		// the holder stored in its tag.
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.carowner_moreitem, null);
			holder = new ViewHolder();
			holder.iconView = (RelativeLayout) convertView.findViewById(R.id.carowner_moreitem_icon_view);
			holder.icon = (ImageView) convertView.findViewById(R.id.carowner_moreitem_icon_iv);
			holder.text = (TextView) convertView.findViewById(R.id.carowner_mroeitem_name);	
			holder.version = (TextView) convertView.findViewById(R.id.carowner_moreitem_version);
			holder.warn = (TextView) convertView.findViewById(R.id.carowner_moreitem_warn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the list directly, relying on positions from the list view staying below getCount.
		CarOwnerPluginItem item = mCarOwnerPluginItemList.get(position);
		// The icon is decoded on every bind; clearing the bitmap when decoding yields null keeps a
		// recycled row from showing the previous item's icon.
		Bitmap ico = Tool.Bytes2Bimap(item.appIcon);
		if(ico != null) {
			holder.icon.setImageBitmap(ico);
			holder.icon.setBackgroundDrawable(null);
		} else {
			holder.icon.setImageBitmap(null);
		}
		GLanguage lang = Tool.getSystemLanguage(mContext);
		// Simplified Chinese uses the _zw fields, traditional Chinese uses _ft, and every other
		// language uses _yw. In every branch the warning hides on null or on an empty string.
		if(lang == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
			holder.text.setText(item.title_zw);
			if(item.warning_zw == null || item.warning_zw.length() == 0)
				holder.warn.setVisibility(View.GONE);
			else {
				holder.warn.setVisibility(View.VISIBLE);
				holder.warn.setText(item.warning_zw);
			}
			
			// The service description goes into the version view, hidden on null or empty just
			// like the warning.
			if(item.servicedesc_zw == null || item.servicedesc_zw.length() == 0){
                holder.version.setVisibility(View.GONE);
            }
            else{
                holder.version.setVisibility(View.VISIBLE);
                holder.version.setText(item.servicedesc_zw);
            }
		} else if(lang == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE){
			holder.text.setText(item.title_ft);
			if(item.warning_ft == null || item.warning_ft.length() == 0) {
				holder.warn.setVisibility(View.GONE);
	        }
	        else{
				holder.warn.setVisibility(View.VISIBLE);
				holder.warn.setText(item.warning_ft);
	        }
			if(item.servicedesc_ft == null || item.servicedesc_ft.length() == 0){
                holder.version.setVisibility(View.GONE);
            }
            else{
                holder.version.setVisibility(View.VISIBLE);
                holder.version.setText(item.servicedesc_ft);
            }
		} else {
			holder.text.setText(item.title_yw);
			if(item.warning_yw == null || item.warning_yw.length() == 0) {
				holder.warn.setVisibility(View.GONE);
	        }
	        else{
				holder.warn.setVisibility(View.VISIBLE);
				holder.warn.setText(item.warning_yw);
	        }
			if(item.servicedesc_yw == null || item.servicedesc_yw.length() == 0){
                holder.version.setVisibility(View.GONE);
            }
            else{
                holder.version.setVisibility(View.VISIBLE);
                holder.version.setText(item.servicedesc_yw);
            }
		}
		
        // Styling is reapplied on every bind; sizes are read as pixels from dimension resources,
        // so setTextSize uses COMPLEX_UNIT_PX to avoid scaling them a second time.
        convertView.setBackgroundDrawable(mRes.getDrawable(R.drawable.carowner_more_item_nor));
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRes.getDimension(R.dimen.carowner_more_item_title_textsize));
        holder.text.setTextColor(mRes.getColor(R.color.carowner_more_item_title_txtcolor));
        holder.version.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRes.getDimension(R.dimen.carowner_more_item_ver_textsize));
        holder.version.setTextColor(mRes.getColor(R.color.carowner_more_item_ver_txtcolor));
        holder.warn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRes.getDimension(R.dimen.carowner_more_item_warn_textsize));
        holder.warn.setTextColor(mRes.getColor(R.color.carowner_more_item_warning_txtcolor));
        // The divider is looked up on each bind rather than cached in the holder.
        ImageView mLineView = (ImageView) convertView.findViewById(R.id.carowner_split_line);
        mLineView.setImageDrawable(mRes.getDrawable(R.drawable.dividing_line));
        
        // Skipped when no PluginUsageStats instance exists; otherwise the stats object decorates
        // the icon container for this service id, sized by the red-point width and right-margin
        // dimensions.
        if(PluginUsageStats.getInstance() != null) {
        	PluginUsageStats.getInstance().loadIcon(holder.iconView, 
        			holder.icon, mContext.getResources().getDimensionPixelSize(
        			R.dimen.plugin_status_red_point_width),
        			mContext.getResources().getDimensionPixelSize(
                                R.dimen.pluginitem_newimage_marginright), item.serviceid);
        }
		return convertView;
	}
	
	
	/**
	 * Keeps the caller's list object itself, so later changes to that list show after the next
	 * notify.
	 */
	public void updatePluginList(ArrayList<CarOwnerPluginItem> list) {
		this.mCarOwnerPluginItemList = list;
		this.notifyDataSetChanged();
	}	
	
	/**
	 * Caches a row's child views, so findViewById runs once per inflated row.
	 */
	class ViewHolder {
	    RelativeLayout iconView;
		ImageView icon;
		TextView text;
		TextView version;
		TextView warn;
	}
	
}
