package com.autonavi.xmgd.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.search.PoiItem;
import com.autonavi.xmgd.skin.SkinManager;

/**
 * The points of an online search, one row (group) each, as ResultExpandableAdapter shows the
 * local ones; get(i) is the i-th point.
 */
public class ResultListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private PoiItem[] items;
	private String keyword = "";
	private String checkButtonKey;
	private OnItemClickForCheckListener checkListener;

	public ResultListAdapter(Context context) {
		this.context = context;
	}

	public void setCheckButtonKey(String key) {
		this.checkButtonKey = key;
	}

	public void setOnItemClickForCheckListener(OnItemClickForCheckListener listener) {
		this.checkListener = listener;
	}

	public void setData(PoiItem[] items, String keyword) {
		this.items = items;
		this.keyword = keyword;
	}

	public PoiItem get(int position) {
		return items[position];
	}

	/**
	 * A result row: name, address and, with a check button key, the choose button, which reports
	 * its position (also kept as the row to select when the list is made anew).
	 */
	static View bindRow(Context context, View row, ViewGroup parent, String name, String address,
			String checkButtonKey, final OnItemClickForCheckListener listener, final int position) {
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.search_result_item, parent, false);
		}
		SkinManager skin = SkinManager.getInstance();
		TextView nameView = (TextView) row.findViewById(R.id.result_name);
		nameView.setText(name);
		nameView.setTextColor(skin.getColorStateList("edittext_text"));
		TextView addressView = (TextView) row.findViewById(R.id.result_address);
		addressView.setText(address);
		addressView.setTextColor(skin.getColor("resultitem_dis_text_normal"));
		ImageButton check = (ImageButton) row.findViewById(R.id.result_check);
		if (checkButtonKey != null && listener != null) {
			check.setVisibility(View.VISIBLE);
			check.setImageDrawable(skin.getDrawable(checkButtonKey));
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SearchStateHolder.getInstance().setSelectedPosition(position);
					listener.onItemClick(v, position);
				}
			});
		} else {
			check.setVisibility(View.GONE);
		}
		return row;
	}

	@Override
	public int getGroupCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items[groupPosition + childPosition];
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		PoiItem item = items[groupPosition];
		return bindRow(context, convertView, parent, item.mName, item.mL2, checkButtonKey, checkListener,
				groupPosition);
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
