/*
 * Feeds an ExpandableListView from a list of DataItem objects: each top-level item is a group, and
 * its children list supplies that group's child rows. Group and child rows are inflated once and
 * then reused, with a ViewHolder kept in each row's tag, and both kinds are filled by the shared
 * fillContent. Each row's checkbox carries its DataItem as a tag and reports changes to the
 * listener passed in at construction, so that listener can tell which item was toggled. setData
 * swaps in a new backing list and redraws.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * @param context
 *            上下文
 * @param groupdata
 *            一级表内容
 * @param l
 *            未下载完成列表的点击监听
 */
public class UnDownloadAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private CompoundButton.OnCheckedChangeListener mNoDownSelectListener;

	/**
	 * Held by reference, not copied; null or empty gives zero groups, and each group's children
	 * field decides its child rows.
	 */
	private ArrayList<DataItem> mDataList;

	public UnDownloadAdapter(Context context,
			ArrayList<DataItem> groupdata, CompoundButton.OnCheckedChangeListener l) {
		mContext = context;
		mDataList = groupdata;
		mNoDownSelectListener = l;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object obj = null;
		DataItem groupData;
		ArrayList<DataItem> childrendata;
		// Returns null when there are no groups or the group's children list is null or empty;
		// otherwise it reads straight from the lists.
		if (mDataList != null && mDataList.size() > 0) {
			groupData = mDataList.get(groupPosition);
			childrendata = groupData.children;
			if (childrendata != null && childrendata.size() > 0) {
				obj = childrendata.get(childPosition);
			}
		}
		return obj;
	}

	/**
	 * Ids are plain positions, matching hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View childrenItemView = convertView;
		DataItem childrendata;
		// A view is inflated only when the list offers no recycled view; a recycled one already
		// holds its ViewHolder in its tag.
		if (childrenItemView == null) {
			childrenItemView = View.inflate(mContext,
					R.layout.citydata_manager_childrendata_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) childrenItemView
					.findViewById(R.id.childrendata_textview);
			holder.supposeSize = (TextView) childrenItemView
					.findViewById(R.id.childrendata_supposesize);
			holder.isSelected = (CheckBox) childrenItemView
					.findViewById(R.id.childrendata_checkbox);
			childrenItemView.setTag(holder);
		} else {
			holder = (ViewHolder) childrenItemView.getTag();
		}
		childrendata = (DataItem) getChild(
				groupPosition, childPosition);
		fillContent(childrenItemView, holder, childrendata);
		return childrenItemView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		DataItem groupData;
		ArrayList<DataItem> childrendata;
		if (mDataList != null && mDataList.size() > 0) {
			groupData = mDataList.get(groupPosition);
			childrendata = groupData.children;
			// A null children list counts as zero children, so the group cannot expand; an empty
			// list also gives zero.
			if (childrendata != null) {
				count = childrendata.size();
			}
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		Object group = null;
		if (mDataList != null && mDataList.size() > 0) {
			group = mDataList.get(groupPosition);
		}
		return group;
	}

	@Override
	public int getGroupCount() {
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder emseGroupViewHolder = null;
		View groupItemView = convertView;
		DataItem groupData;
		if (groupItemView == null) {
			groupItemView = View.inflate(mContext,
					R.layout.citydata_manager_groupdata_item, null);
			emseGroupViewHolder = new ViewHolder();
			// The group layout reuses the child layout's ids for name, size and checkbox, so
			// fillContent works on both, plus the arrow image.
			emseGroupViewHolder.name = (TextView) groupItemView
					.findViewById(R.id.childrendata_textview);
			emseGroupViewHolder.supposeSize = (TextView) groupItemView
					.findViewById(R.id.childrendata_supposesize);
			emseGroupViewHolder.isSelected = (CheckBox) groupItemView
					.findViewById(R.id.childrendata_checkbox);
			emseGroupViewHolder.image = (ImageView) groupItemView
					.findViewById(R.id.groupdata_image);
			groupItemView.setTag(emseGroupViewHolder);
		} else {
			emseGroupViewHolder = (ViewHolder) groupItemView
					.getTag();
		}
		groupData = (DataItem) getGroup(groupPosition);
		fillContent(groupItemView, emseGroupViewHolder, groupData);

		// The arrow shows whenever the children field is non-null, even for an empty list;
		// arrow_top when expanded, arrow_bottom when collapsed.
		ArrayList<DataItem> childrendata = groupData.children;
		if (childrendata == null) {
			emseGroupViewHolder.image.setVisibility(View.GONE);
		} else {
			emseGroupViewHolder.image.setVisibility(View.VISIBLE);
			if (isExpanded) {
				emseGroupViewHolder.image
						.setBackgroundResource(R.drawable.arrow_top);
			} else {
				emseGroupViewHolder.image
						.setBackgroundResource(R.drawable.arrow_bottom);
			}
		}
		return groupItemView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Binds one item to a row: name colour and checkbox enabled state follow isDownloading, the
	 * size text comes from all_size, and the checkbox shows isSelected.
	 */
	private void fillContent(View view, ViewHolder holder, DataItem data) {
		holder.name.setText(data.getName(mContext));
		if (data.isDownloading) {
			holder.name
					.setTextColor(mContext.getResources().getColor(R.color.red));
		} else {
			holder.name.setTextColor(mContext.getResources().getColor(
					R.color.black));
		}
		String supposeSize = GlobalCity.formateFileSize(data.all_size);
		holder.supposeSize.setText(supposeSize);

		// The item goes into the checkbox tag so the shared listener can find which DataItem
		// changed.
		holder.isSelected.setTag(data);

		// The listener is attached before setChecked, so when a reused row's check state differs
		// from the new item's, it fires with that item and its stored isSelected value.
		holder.isSelected
				.setOnCheckedChangeListener(mNoDownSelectListener);

		if (data.isDownloading) {
			holder.isSelected.setEnabled(false);
		} else {
			holder.isSelected.setEnabled(true);
		}

		holder.isSelected.setChecked(data.isSelected);

		// The drawable is picked from enabled by checked, four cases; a downloading item gets the
		// disabled ("unable") variants.
		if (holder.isSelected.isEnabled()) {
			if (holder.isSelected.isChecked()) {
				holder.isSelected
						.setButtonDrawable(R.drawable.checkbox_enable_selected);
			} else {
				holder.isSelected
						.setButtonDrawable(R.drawable.checkbox_enable_unselect);
			}
		} else {
			if (holder.isSelected.isChecked()) {
				holder.isSelected
						.setButtonDrawable(R.drawable.checkbox_unable_selected);
			} else {
				holder.isSelected
						.setButtonDrawable(R.drawable.checkbox_unable_unselect);
			}
		}
	}

	/**
	 * Replaces the list reference, null included, and asks the view to rebuild its rows.
	 */
	public void setData(ArrayList<DataItem> data) {
		mDataList = data;
		this.notifyDataSetChanged();
	}

	/**
	 * Child rows never set image, so it stays null for them; only getGroupView reads it.
	 */
	class ViewHolder {
		TextView name;

		TextView supposeSize;

		CheckBox isSelected;

		ImageView image;
	}
}
