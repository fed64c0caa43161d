package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.routecache.RouteRecord;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * Rows of the recent routes in the route planner: each row names the route's points as
 * "Start → Waypoint → End" (slots 0, 1..5 and 6 of the record).
 */
public class RouteResultAdapter extends BaseAdapter {
	private ArrayList<RouteRecord> records;
	private LayoutInflater inflater;

	public RouteResultAdapter(Context context, ArrayList<RouteRecord> records) {
		this.records = records;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(routeName(records.get(position)));
		return textView;
	}

	private static String routeName(RouteRecord record) {
		StringBuilder name = new StringBuilder();
		PoiInfo[] points = record == null ? null : record.getWaypoints();
		if (points != null) {
			for (int i = 0; i < points.length; i++) {
				if (points[i] != null) {
					if (name.length() > 0) {
						name.append(" → ");
					}
					name.append(Tool.replaceRoadName(points[i].getDisplayName()));
				}
			}
		}
		return name.toString();
	}
}
