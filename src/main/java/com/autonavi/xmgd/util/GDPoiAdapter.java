/*
 * Shows an array of POI entries as list rows, each with a name, the city and town looked up from
 * the POI's admin code, and the distance stored in the POI. Rows are built from the poi_list
 * layout and reused through a ViewHolder kept in each view's tag. An admin code of 0 gets no
 * special case, and the distance is never recomputed from the car position.
 */
package com.autonavi.xmgd.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.R;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;

import java.text.DecimalFormat;

public class GDPoiAdapter extends BaseAdapter
{
	private final Context con;
	private final LayoutInflater mInflater;
	private POI[] poiList;
	private int count = 0;

	public GDPoiAdapter(Context context, POI[] poi)
	{
		con = context;
		mInflater = LayoutInflater.from(context);
		poiList = poi;
	}
	
	/**
	 * Leaves poiList null, so getCount reports 0 and no row is requested.
	 */
	public GDPoiAdapter(Context context)
	{
		con = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{	
		if (poiList != null)
			count = poiList.length;
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.poi_list, null);

			holder = new ViewHolder();
			holder.itemIcon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.item_text);
			holder.itemArea = (TextView) convertView
					.findViewById(R.id.item_area);
			holder.itemDis = (TextView) convertView.findViewById(R.id.item_dis);
			convertView.setTag(holder);

		}
		else
			holder = (ViewHolder) convertView.getTag();

		holder.itemIcon.setBackgroundResource(R.drawable.list_icon);

		holder.itemName.setText(Tool.getString(poiList[position].szName));

		ADMININFOEX pCurAdminInfo = new ADMININFOEX();
		// The city and town are looked up again each time a row is bound, and shown as
		// "city,town".
		MapEngine.MEK_GetAdminInfo(poiList[position].lAdminCode, pCurAdminInfo);
		holder.itemArea.setText(Tool.getString(pCurAdminInfo.szCityName) + ","
				+ Tool.getString(pCurAdminInfo.szTownName));

		int distance = poiList[position].lDistance;

		String unit = null;
		String sDistance = null;
		// Values of 1000 or more show kilometres with one decimal: for example, 2500 gives 2.5km.
		// Smaller values show whole metres, for example 850m.
		if (distance >= 1000)
		{
			float kmDistance = distance;
			kmDistance = (float) (kmDistance / 1000.0);
			DecimalFormat df = new DecimalFormat("####.0");
			sDistance = df.format(kmDistance);
			unit = "km";
		}
		else
		{
			unit = "m";
			sDistance = String.valueOf(distance);
		}
		holder.itemDis.setText(sDistance + unit);

		return convertView;
	}

	public class ViewHolder
	{
		ImageView itemIcon;
		TextView itemName;
		TextView itemArea;
		TextView itemDis;
	}
}
