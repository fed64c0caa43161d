/*
 * Supplies ExpandableListView rows from DataItem groups and their children, in the same structure
 * as the downloaded-data adapter. Here row state also depends on the service binder, which reports
 * whether a city's data is already downloaded. fillContent colours the name by removing or
 * downloading state and disables the checkbox for items that cannot be picked now. setData
 * replaces the list and refreshes the view.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.autonavi.xmgd.skin.SkinManager;

import java.util.ArrayList;

public class NoDownloadAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private ArrayList<DataItem> mDataList;
	private CompoundButton.OnCheckedChangeListener mNoDownSelectListener;
	/**
	 * Queried during binding through isCityDataDownloaded; it is reached only for required items
	 * whose earlier checks did not already disable the box.
	 */
	private DataUpdateService.DataUpdateServiceBinder mBinder;

	public NoDownloadAdapter(
			Context c,
			ArrayList<DataItem> list,
			DataUpdateService.DataUpdateServiceBinder binder,
			CompoundButton.OnCheckedChangeListener downloadSelectListener) {
		mContext = c;
		mDataList = list;
		mNoDownSelectListener = downloadSelectListener;
		mBinder = binder;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object result = null;
		if (mDataList != null && mDataList.size() > 0) {
			ArrayList<DataItem> childList = mDataList.get(groupPosition).children;
			if (childList != null && childList.size() > 0) {
				result = childList.get(childPosition);
			}
		}
		return result;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.download_item, null);
			convertView.setBackgroundDrawable(SkinManager.getInstance()
					.getDrawable("list_item_background"));
		}

		DataItem item = (DataItem) getChild(groupPosition, childPosition);
		fillContent(convertView, item);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int result = 0;
		if (mDataList != null && mDataList.size() > 0) {
			ArrayList<DataItem> childList = mDataList.get(groupPosition).children;
			if (childList != null) {
				result = childList.size();
			}
		}
		return result;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Unlike a plain null check, an empty list also returns null here rather than throwing.
		return mDataList != null && mDataList.size() > 0 ? mDataList
				.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.parent_item, null);
			convertView.setBackgroundDrawable(SkinManager.getInstance()
					.getDrawable("list_item_background"));
		}
		DataItem item = (DataItem) getGroup(groupPosition);
		fillContent(convertView, item);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private void fillContent(View v, DataItem mData) {
		TextView tv = (TextView) v.findViewById(R.id.name_body);
		tv.setText(mData.name);
		// Removing takes precedence over downloading when choosing the name colour, and any other
		// item gets the default colour.
		if (mData.isRemoving) {
			tv.setTextColor(SkinManager
					.getInstance()
					.getColorStateList(
							"nodownloadadapter_isremoving_name_textcolor"));
		} else if (mData.isDownloading) {
			tv.setTextColor(SkinManager
					.getInstance()
					.getColorStateList(
							"nodownloadadapter_isDownloading_name_textcolor"));
		} else {
			tv.setTextColor(SkinManager
					.getInstance()
					.getColorStateList(
							"dataupdate_nodownloadadpater_name_textcolor"));
		}

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinManager.getInstance()
				.getDimen("textSizeMedium"));

		TextView tvSupposeSize = (TextView) v
				.findViewById(R.id.supposesize_body);
		tvSupposeSize.setText(GlobalCity.formateFileSize(mData.supposeSize));
		tvSupposeSize.setTextColor(SkinManager
				.getInstance()
				.getColorStateList(
						"dataupdate_nodownloadadpater_supposesize_textcolor"));
		tvSupposeSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinManager
				.getInstance().getDimen("textSizeMedium"));

		CheckBox mCheckBox = (CheckBox) v.findViewById(R.id.selected_body);
		mCheckBox.setTag(mData);
		// The tag and listener are attached before setChecked, so a checked-state change during
		// binding calls the listener with this row's item.
		mCheckBox.setOnCheckedChangeListener(mNoDownSelectListener);

		// 需要更新或尚未下载的必选项、正在下载或删除的项不能被选中
		if ((mData.isRequired && mData.isUpdate)
				|| mData.isDownloading || mData.isRemoving
				|| (mData.isRequired && !mBinder.isCityDataDownloaded(mData.id))) {
			// The || chain short-circuits, so the binder is asked only when the item is required,
			// not updating, not downloading and not removing.
			mCheckBox.setEnabled(false);
		} else {
			mCheckBox.setEnabled(true);
		}
		mCheckBox.setChecked(mData.isSelected);
		// Picks one of four skin drawables from the enabled and checked states just set, matching
		// the other adapter's scheme.
		if (mCheckBox.isEnabled()) {
			if (mCheckBox.isChecked()) {
				mCheckBox.setButtonDrawable(SkinManager.getInstance()
						.getDrawable("btn_check_buttonless_on"));
			} else {
				mCheckBox.setButtonDrawable(SkinManager.getInstance()
						.getDrawable("btn_check_buttonless_off"));
			}
		} else {
			if (mCheckBox.isChecked()) {
				mCheckBox.setButtonDrawable(SkinManager.getInstance()
						.getDrawable("btn_check_buttonless_on2"));
			} else {
				mCheckBox.setButtonDrawable(SkinManager.getInstance()
						.getDrawable("btn_check_buttonless_off_not"));
			}
		}

	}

	/**
	 * Replaces the list and calls notifyDataSetChanged, so the view redraws with the new data at
	 * once.
	 */
	public void setData(ArrayList<DataItem> list) {
		mDataList = list;
		notifyDataSetChanged();
	}
}
