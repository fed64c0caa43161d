/*
 * Lists calculated routes in two-line rows. The first line numbers each route from 1 and names its
 * planning rule from the routerule_dialog_items array. The second line shows the total distance of
 * the route's first path statistic.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * Rows of the calculated routes (RouteManager.getRouteList): the route's rule and its length and
 * time from the path statistics.
 */
public class RouteListAdapter extends ItemListAdapter<RouteItem> {

	public RouteListAdapter(Context context, ArrayList<RouteItem> routeList) {
		super(context, routeList);
	}

	public void setRouteList(ArrayList<RouteItem> routeList) {
		// Unlike setData, this replaces the list without notifying, so the caller must refresh the
		// list view itself.
		this.items = routeList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = row(android.R.layout.simple_list_item_2, convertView, parent);
		RouteItem item = items.get(position);
		String[] rules = context.getResources().getStringArray(com.autonavi.xmgd.navigator.R.array.routerule_dialog_items);
		// A rule index outside the array leaves the name empty; for example, with four names, a
		// first row with rule 5 shows only "1. ".
		String rule = item.routeRule >= 0 && item.routeRule < rules.length ? rules[item.routeRule] : "";
		((TextView) convertView.findViewById(android.R.id.text1)).setText((position + 1) + ". " + rule);
		String stat = "";
		if (item.pathStatistic != null && item.pathStatistic.pPathStat != null
				&& item.pathStatistic.pPathStat.length > 0 && item.pathStatistic.pPathStat[0] != null) {
			stat = Tool.showDistance(item.pathStatistic.pPathStat[0].nTotalDis);
		}
		((TextView) convertView.findViewById(android.R.id.text2)).setText(stat);
		return convertView;
	}
}
