/*
 * A list adapter that shows one row per skin plugin entry, with its thumbnail and a check mark
 * styled from the current skin. Rows are recycled through a view holder. setData swaps the backing
 * list and redraws.
 */
package com.autonavi.xmgd.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.autonavi.xmgd.R;

import java.util.ArrayList;

public class NetSkinAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<SkinPluginData> mSkinPluginDataList = null;

	public NetSkinAdapter(Context context,
			ArrayList<SkinPluginData> pluginserviceIDList,
			View.OnClickListener listener) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

		mSkinPluginDataList = pluginserviceIDList;
	}

	@Override
	public int getCount() {
		return (mSkinPluginDataList == null) ? 0 : mSkinPluginDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position gets null here and id 0 from getItemId, so callers must look items up in
		// the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.net_skin_layout, null);
			holder = new ViewHolder();
			holder.mBackground = (ImageView) convertView.findViewById(R.id.BackgroundImage);
			holder.mChecked = (ImageView) convertView.findViewById(R.id.Checked);
			// Storing the holder as the tag lets recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SkinPluginData data = mSkinPluginDataList.get(position);
		Bitmap bitmap = data.thumbnail;
		// A null thumbnail still gets wrapped in a BitmapDrawable. In that case the placeholder
		// below is set as the background and shows through.
		holder.mBackground.setImageDrawable(new BitmapDrawable(bitmap));
		// The check mark is hidden for every row. Its skin drawable is applied below, but nothing
		// here makes it visible.
		holder.mChecked.setVisibility(View.INVISIBLE);
		
		//加载背景
		SkinManager skinManager = SkinManager.getInstance();
		
		if(bitmap == null){
			holder.mBackground.setBackgroundDrawable(skinManager.getDrawable("skin_thumbnail_noskin"));
		}
		holder.mChecked.setBackgroundDrawable(skinManager.getDrawable("selectpath_available_check_box_on"));
		return convertView;
	}

	public void setData( ArrayList<SkinPluginData> pluginserviceIDList){
		// The list is kept by reference, so later changes to it need another notifyDataSetChanged.
		mSkinPluginDataList = pluginserviceIDList;
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView mBackground;
		ImageView mChecked;
	}
}
