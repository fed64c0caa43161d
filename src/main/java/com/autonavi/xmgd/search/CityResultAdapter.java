/*
 * Lists the proposed cities in the standard one-line layout and reuses rows through the row helper
 * of the base adapter.
 */
package com.autonavi.xmgd.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xmgd.controls.ItemListAdapter;
import com.autonavi.xmgd.skin.SkinManager;

import java.util.ArrayList;

/**
 * The cities the online search proposes, one row each: the name and how many points it holds.
 */
public class CityResultAdapter extends ItemListAdapter<SearchResultInfo> {

	public CityResultAdapter(Context context, ArrayList<SearchResultInfo> cities) {
		super(context, cities);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(android.R.layout.simple_list_item_1, convertView, parent);
		SearchResultInfo city = items.get(position);
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		// E.g. a result with lCount 12 reads as its name followed by " (12)".
		text.setText(city.szName + " (" + city.lCount + ")");
		// The text colour is taken from the current skin on each bind instead of from the layout.
		text.setTextColor(SkinManager.getInstance().getColorStateList("edittext_text"));
		return convertView;
	}
}
