/*
 * Expandable-list adapter over a PoiInfo array, one group per item. setData swaps the array and
 * title, and setExpanded decides whether each group reports one child or none.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.autonavi.xmgd.poi.PoiInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupedListAdapter extends BaseExpandableListAdapter implements Serializable {

	protected PoiInfo[] items;

	protected String title;

	/**
	 * True until the first setData call, which stores data without notifyDataSetChanged; each
	 * later call notifies.
	 */
	private boolean firstSet = true;

	private boolean expanded = false;

	protected LayoutInflater inflater;

	protected ArrayList<Class> itemClasses = null;

	protected OnSelectionListener listener;

	public GroupedListAdapter() {
		super();
		itemClasses = new ArrayList<Class>();
	}

	/**
	 * Must run before the inflater field holds anything; it stays null until then.
	 */
	public void initInflater(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		this.inflater = inflater;
	}

	public void setSelectionListener(OnSelectionListener l) {
		listener = l;
	}

	/**
	 * A null title is stored as an empty string; null data gives zero groups in getGroupCount.
	 */
	public void setData(PoiInfo[] data, String title) {
		if (firstSet) {
			this.items = data;
			firstSet = false;
		} else {
			this.items = data;
			this.notifyDataSetChanged();
		}
		if (title == null) {
			title = "";
		}
		this.title = title;
	}

	public void setExpanded(boolean expand) {
		expanded = expand;
	}

	/**
	 * Group and child objects and ids are simply their positions, so they shift with the data,
	 * matching hasStableIds returning false.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With expanded true and 5 items there are 5 groups of 1 child each; with false, 5 groups
		// and no children.
		return expanded ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
