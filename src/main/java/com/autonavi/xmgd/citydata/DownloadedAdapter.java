/*
 * Feeds an expandable list of downloaded city data. Each top-level DataItem in the list is a
 * group, and that item's children list supplies its child rows. Group rows and child rows both go
 * through fillContent. It tags each row's checkbox and update button with the DataItem and
 * attaches the listeners given to the constructor, so those handlers can tell which item was
 * touched. The list is held by reference. setData swaps it and redraws, and isInDeleteMode is read
 * on every bind, so a change shows on the next redraw.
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

public class DownloadedAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private ArrayList<DataItem> mDataList;
	/**
	 * Attached to the checkbox of every row; the handler finds the affected DataItem through the
	 * checkbox tag.
	 */
	private CompoundButton.OnCheckedChangeListener mDownloadSelectListener;
	/**
	 * Attached to the update button of rows that show it; the button tag carries the DataItem.
	 */
	private View.OnClickListener mUpdateButtonListener;
	/**
	 * Set in the constructor and by DataUpdate when it enters or leaves delete mode. While true,
	 * fillContent never shows the update button.
	 */
	boolean isInDeleteMode;

	public DownloadedAdapter(Context context, ArrayList<DataItem> dataList,
			CompoundButton.OnCheckedChangeListener listener,
			View.OnClickListener updateButtonListener, boolean isInDeleteMode) {
		mContext = context;
		mDataList = dataList;
		mDownloadSelectListener = listener;
		mUpdateButtonListener = updateButtonListener;
		this.isInDeleteMode = isInDeleteMode;
	}

	/**
	 * Binds one DataItem into a row that may be recycled, so every view state is set on both
	 * branches. The listener is attached before setChecked. If the recycled box held the other
	 * state, restoring item.isSelected fires that listener, and the handler receives this row's
	 * item.
	 */
	private void fillContent(View convertView, DownloadedViewHolder holder,
			DataItem item) {

		holder.name.setText(item.getName(mContext));
		holder.isSelected.setTag(item);

		holder.isSelected.setOnCheckedChangeListener(mDownloadSelectListener);
		// Required items are locked ticked or unticked by disabling the box; the else branch
		// re-enables a row recycled from a required item.
		if (item.isRequired) {
			holder.isSelected.setEnabled(false);
		}
		else
			holder.isSelected.setEnabled(true);

		holder.isSelected.setChecked(item.isSelected);
		holder.supposeSize.setText(GlobalCity.formateFileSize(item.all_size));

		// Picks the drawable from two flags: enabled and checked gives the selected drawable,
		// enabled and unchecked the plain one, and a disabled box gets the matching gray variant.
		if (holder.isSelected.isEnabled()) {
			if (holder.isSelected.isChecked())
				holder.isSelected
						.setButtonDrawable(R.drawable.com_checkbox_selector_selected);
			else
				holder.isSelected
						.setButtonDrawable(R.drawable.com_checkbox_selector);
		} else {
			if (holder.isSelected.isChecked())
				holder.isSelected
						.setButtonDrawable(R.drawable.com_checkbox_selector_gray_selected);
			else
				holder.isSelected
						.setButtonDrawable(R.drawable.com_checkbox_selector_gray);
		}

		// The update button shows only when the item has an update, the list is not in delete mode
		// and the item is not downloading. Every other case uses GONE, which also clears a button
		// left visible by a recycled row.
		if (item.isUpdate && !isInDeleteMode) {
			if (!item.isDownloading) {
				holder.update.setVisibility(View.VISIBLE);
				holder.update.setTag(item);
				holder.update.setOnClickListener(mUpdateButtonListener);
			} else {
				holder.update.setVisibility(View.GONE);
			}
		} else {
			holder.update.setVisibility(View.GONE);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when the list is empty or the group has no children.
		if (mDataList != null && mDataList.size() > 0) {
			ArrayList<DataItem> item = mDataList.get(groupPosition).children;
			if (item != null && item.size() > 0)
				return item.get(childPosition);

		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just child positions, so the same id repeats in every group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		DownloadedViewHolder holder;
		// A fresh row is inflated only when there is no view to reuse; its looked-up views are
		// cached in the tag for later binds.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.layout_city_download_list_item, null);
			holder = new DownloadedViewHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.supposeSize = (TextView) convertView
					.findViewById(R.id.supposeSize);
			holder.isSelected = (CheckBox) convertView
					.findViewById(R.id.isSelected);
			holder.update = (TextView) convertView.findViewById(R.id.update);
			convertView.setTag(holder);
		} else {
			holder = (DownloadedViewHolder) convertView.getTag();
		}

		fillContent(convertView, holder,
				(DataItem) getChild(groupPosition, childPosition));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose children list is null reports zero children.
		int count = 0;
		if (mDataList != null && mDataList.size() > 0) {
			ArrayList<DataItem> item = mDataList.get(groupPosition).children;
			if (item != null)
				count = item.size();
		}
		return count;
	}

	/**
	 * Returns the adapter's own list, so changes to it show after the next redraw.
	 */
	public ArrayList<DataItem> getData() {
		return mDataList;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (mDataList != null)
			return (DataItem) mDataList.get(groupPosition);
		return null;
	}

	@Override
	public int getGroupCount() {
		if (mDataList != null)
			return mDataList.size();
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		DownloadedViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.layout_city_download_group, null);
			holder = new DownloadedViewHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.supposeSize = (TextView) convertView
					.findViewById(R.id.supposeSize);
			holder.isSelected = (CheckBox) convertView
					.findViewById(R.id.isSelected);
			holder.update = (TextView) convertView.findViewById(R.id.update);
			// Only the group layout has the arrow image; child holders leave image null and never
			// touch it.
			holder.image = (ImageView) convertView
					.findViewById(R.id.download_group_image);
			convertView.setTag(holder);
		} else {
			holder = (DownloadedViewHolder) convertView.getTag();
		}

		DataItem item = (DataItem) getGroup(groupPosition);
		fillContent(convertView, holder, item);

		// The arrow hides only when children is null. An empty but non-null list still shows the
		// arrow.
		if (item.children == null) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			if (isExpanded) {
				holder.image
						.setBackgroundResource(R.drawable.com_arrows_opened);
			} else {
				holder.image
						.setBackgroundResource(R.drawable.com_arrows_closed);
			}
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	/**
	 * Replaces the list and asks attached views to redraw from it.
	 */
	public void setData(ArrayList<DataItem> dataList) {
		mDataList = dataList;
		this.notifyDataSetChanged();
	}

}
