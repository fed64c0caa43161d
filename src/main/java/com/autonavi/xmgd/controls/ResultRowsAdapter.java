package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.skin.SkinManager;

/**
 * The points of a search, one row (group) each: name and address, and, where a check button key
 * (the skin's drawable name) is set, a button that chooses the point. The rows do not open;
 * getChild(g, c) is the point at g + c, so both a row and a position in the list reach it.
 */
public abstract class ResultRowsAdapter<T> extends BaseExpandableListAdapter {

	Context context;
	T[] rows;
	private String keyword = "";
	private String checkButtonKey;
	private OnItemClickForCheckListener checkListener;

	public void setCheckButtonKey(String key) {
		this.checkButtonKey = key;
	}

	public void setOnItemClickForCheckListener(OnItemClickForCheckListener listener) {
		this.checkListener = listener;
	}

	public void setData(T[] rows, String keyword) {
		this.rows = rows;
		this.keyword = keyword;
	}

	abstract String name(T row);

	abstract String address(T row);

	@Override
	public int getGroupCount() {
		return rows == null ? 0 : rows.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return rows[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return rows[groupPosition + childPosition];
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

	/**
	 * A result row: name, address and, with a check button key, the choose button, which reports
	 * its position (also kept as the row to select when the list is made anew).
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.search_result_item, parent, false);
		}
		SkinManager skin = SkinManager.getInstance();
		TextView nameView = (TextView) row.findViewById(R.id.result_name);
		nameView.setText(name(rows[groupPosition]));
		nameView.setTextColor(skin.getColorStateList("edittext_text"));
		TextView addressView = (TextView) row.findViewById(R.id.result_address);
		addressView.setText(address(rows[groupPosition]));
		addressView.setTextColor(skin.getColor("resultitem_dis_text_normal"));
		ImageButton check = (ImageButton) row.findViewById(R.id.result_check);
		if (checkButtonKey != null && checkListener != null) {
			final OnItemClickForCheckListener listener = checkListener;
			check.setVisibility(View.VISIBLE);
			check.setImageDrawable(skin.getDrawable(checkButtonKey));
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SearchStateHolder.getInstance().setSelectedPosition(groupPosition);
					listener.onItemClick(v, groupPosition);
				}
			});
		} else {
			check.setVisibility(View.GONE);
		}
		return row;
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
