package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.autonavi.xmgd.poi.PoiInfo;

/**
 * The points of a local search, one row (group) each: name and address, and, where a check
 * button key (the skin's drawable name) is set, a button that chooses the point. The rows do not
 * open; getChild(g, c) is the point at g + c, so both a row and a position in the list reach it.
 */
public class ResultExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private PoiInfo[] pois;
	private String keyword = "";
	private String checkButtonKey;
	private OnItemClickForCheckListener checkListener;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setCheckButtonKey(String key) {
		this.checkButtonKey = key;
	}

	public void setOnItemClickForCheckListener(OnItemClickForCheckListener listener) {
		this.checkListener = listener;
	}

	public void setData(PoiInfo[] pois, String keyword) {
		this.pois = pois;
		this.keyword = keyword;
	}

	@Override
	public int getGroupCount() {
		return pois == null ? 0 : pois.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return pois[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return pois[groupPosition + childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		PoiInfo poi = pois[groupPosition];
		return ResultListAdapter.bindRow(context, convertView, parent, poi.szName, poi.szAddr,
				checkButtonKey, checkListener, groupPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
