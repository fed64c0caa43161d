package com.autonavi.xmgd.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.skin.SkinManager;

import java.util.ArrayList;

/**
 * The cities the online search proposes, one row each: the name and how many points it holds.
 */
public class CityResultAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<SearchResultInfo> cities;

	public CityResultAdapter(Context context, ArrayList<SearchResultInfo> cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		SearchResultInfo city = cities.get(position);
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setText(city.szName + " (" + city.lCount + ")");
		text.setTextColor(SkinManager.getInstance().getColorStateList("edittext_text"));
		return convertView;
	}
}
