package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * Rows of the calculated routes (RouteManager.getRouteList): the route's rule and its length and
 * time from the path statistics.
 */
public class RouteListAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<RouteItem> routeList;

	public RouteListAdapter(Context context, ArrayList<RouteItem> routeList) {
		this.context = context;
		this.routeList = routeList;
	}

	public void setRouteList(ArrayList<RouteItem> routeList) {
		this.routeList = routeList;
	}

	@Override
	public int getCount() {
		return routeList == null ? 0 : routeList.size();
	}

	@Override
	public Object getItem(int position) {
		return routeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		RouteItem item = routeList.get(position);
		String[] rules = context.getResources().getStringArray(com.autonavi.xmgd.navigator.R.array.routerule_dialog_items);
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
