/*
 * Turns each stored route record into one single-line list row: getView gets a row from the
 * inherited row helper and sets its text from routeName, which joins the record's route points in
 * slot order. Each name passes through Tool.replaceRoadName first.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.routecache.RouteRecord;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * Rows of the recent routes in the route planner: each row names the route's points as
 * "Start → Waypoint → End" (slots 0, 1..5 and 6 of the record).
 */
public class RouteResultAdapter extends ItemListAdapter<RouteRecord> {

	public RouteResultAdapter(Context context, ArrayList<RouteRecord> records) {
		super(context, records);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) row(android.R.layout.simple_list_item_1, convertView, parent);
		textView.setText(routeName(items.get(position)));
		return textView;
	}

	private static String routeName(RouteRecord record) {
		StringBuilder name = new StringBuilder();
		// A null record, or one with no waypoint array, gives an empty string, so the row shows
		// blank text instead of failing.
		PoiInfo[] points = record == null ? null : record.getWaypoints();
		if (points != null) {
			for (int i = 0; i < points.length; i++) {
				if (points[i] != null) {
					// The separator is added only between names that were actually appended, and
					// empty slots are skipped, so points [A, null, B] give "A → B" with no doubled
					// or leading arrow.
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
