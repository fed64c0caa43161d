/*
 * Supplies rows for an Android ExpandableListView from a list of DataItem groups, each with an
 * optional children list. Group and child rows use different layouts but share fillContent, which
 * sets the name, formatted size and a checkbox whose look comes from SkinManager. Each checkbox
 * carries its DataItem as tag and reports changes to the listener given at construction. setData
 * swaps the list without notifying the view.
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

public class DownloadAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private ArrayList<DataItem> mDataList;
	/**
	 * A single listener serves every row; it can find the affected item through the checkbox tag.
	 */
	private CompoundButton.OnCheckedChangeListener mDownloadSelectListener;

	public DownloadAdapter(Context c, ArrayList<DataItem> list,
			CompoundButton.OnCheckedChangeListener downloadSelectListener) {
		mContext = c;
		mDataList = list;
		mDownloadSelectListener = downloadSelectListener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when the group list or the group's children are null or empty; an
		// out-of-range position throws from ArrayList.get.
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
		// All ids are 0 and hasStableIds is false, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.download_item, null);
			// The background is applied only when a row is inflated; recycled rows keep the
			// drawable they got then.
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
		// A null list gives null, but an empty list with any position throws from get.
		return mDataList != null ? mDataList.get(groupPosition) : null;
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

	/**
	 * Binds one DataItem to a row, recycled or fresh, so every widget state is set on each call to
	 * overwrite what the row last showed.
	 */
	private void fillContent(View v, DataItem mData) {
		TextView tv = (TextView) v.findViewById(R.id.name_body);
		tv.setText(mData.name);

		TextView tvSupposeSize = (TextView) v
				.findViewById(R.id.supposesize_body);
		CheckBox mCheckBox = (CheckBox) v.findViewById(R.id.selected_body);
		mCheckBox.setTag(mData);
		// The tag and listener are set before setChecked, so if a recycled row's checked state
		// changes here, the listener fires with this row's item.
		mCheckBox.setOnCheckedChangeListener(mDownloadSelectListener);
		// 必选项和正在删除的项不可操作
		if (mData.isRequired || mData.isRemoving) {
			mCheckBox.setEnabled(false);
		} else {
			mCheckBox.setEnabled(true);
		}
		// Checked state comes only from isSelected; the checkbox itself is not the source of truth
		// across rebinds.
		mCheckBox.setChecked(mData.isSelected);
		tv.setTextColor(SkinManager.getInstance().getColorStateList(
				"dataupdate_downloadadpter_name_textcolor"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinManager.getInstance()
				.getDimen("textSizeMedium"));
		tvSupposeSize.setText(GlobalCity.formateFileSize(mData.supposeSize));
		tvSupposeSize.setTextColor(SkinManager.getInstance()
				.getColorStateList(
						"dataupdate_downloadadapter_supposesize_textcolor"));
		tvSupposeSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinManager
				.getInstance().getDimen("textSizeMedium"));

		// Four drawables cover enabled×checked; this must run after setEnabled and setChecked
		// above, because it reads both back from the widget.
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
	 * No notifyDataSetChanged is called here, so the caller must trigger a refresh for the view to
	 * show the new list.
	 */
	public void setData(ArrayList<DataItem> list) {
		mDataList = list;
	}
}
