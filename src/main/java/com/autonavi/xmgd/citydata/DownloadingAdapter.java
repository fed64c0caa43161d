/*
 * Feeds in-progress downloads to an expandable list as a flat list. Each DownloadItem in the array
 * is a group, and no group has children. getGroupView binds the name in the system language, the
 * size progress, a percentage and a status text. It also tags the start/pause and remove buttons
 * with the item, so the shared click listeners know which download was pressed. setData replaces
 * the array and redraws, and updateData replaces it silently. setZipExceptionId marks the item
 * whose unzip shows the error text.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;

public class DownloadingAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private DownloadItem[] mDataList;
	/**
	 * Read once in the constructor; a later change of system language needs a new adapter.
	 */
	private int language;
	private View.OnClickListener mbtnStartOrPauseClickListener;
	private View.OnClickListener mRemoveClickListener;
	/**
	 * Compared with item.id while unzipping; defaults to 0 until setZipExceptionId is called.
	 */
	private int mZipExceptionId;
	/**
	 * Measured from the first inflated row and reused for all rows; 0 means not yet measured.
	 */
	private int percentWidth = 0;

	public DownloadingAdapter(Context context, DownloadItem[] dataList,
			View.OnClickListener removeClickListener,
			View.OnClickListener btnStartOrPauseClickListener) {
		mContext = context;
		mDataList = dataList;
		mRemoveClickListener = removeClickListener;
		mbtnStartOrPauseClickListener = btnStartOrPauseClickListener;
		language = GlobalCity.getSystemLanguage(mContext);
	}

	// Width needed to show the widest percentage text at the view's text size
	private int getPercentWidth(TextView percent) {
		// The new Paint copies only the text size from the view, not its typeface.
		Paint testPaint = new Paint();
		testPaint.setTextSize(percent.getTextSize());
		return (int) testPaint.measureText("100%");
	}

	/**
	 * The child methods return null or 0; with getChildrenCount always 0, no group has children to
	 * ask for.
	 */
	@Override
	public Object getChild(int arg0, int arg1) {
		return null;
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return 0;
	}

	@Override
	public View getChildView(int arg0, int arg1, boolean arg2, View arg3,
			ViewGroup arg4) {
		return null;
	}

	@Override
	public int getChildrenCount(int arg0) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns null for an empty array.
		if (mDataList != null && mDataList.length > 0) {
			return (DownloadItem) mDataList[groupPosition];
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		if (mDataList != null)
			return mDataList.length;
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		DownloadingViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.layout_city_downloading_list_item, null);
			holder = new DownloadingViewHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.progressText = (TextView) convertView
					.findViewById(R.id.progress_text);
			holder.btnRemove = (GDImageButton) convertView.findViewById(R.id.btn_remove);
			holder.percent = (TextView) convertView.findViewById(R.id.percent);
			if (percentWidth == 0)
				percentWidth = getPercentWidth(holder.percent);
			holder.percent.setWidth(percentWidth);
			holder.btnStartOrPause = (GDImageButton) convertView.findViewById(R.id.btn_start_or_pause);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (DownloadingViewHolder) convertView.getTag();
		}

		// Reads the array directly, so the position must be inside the current array.
		DownloadItem item = (DownloadItem) mDataList[groupPosition];

		holder.progressText.setText(mContext.getString(
				R.string.com_file_avialbe_formate,
				GlobalCity.formateFileSize(item.downloadedSize),
				GlobalCity.formateFileSize(item.totalSize)));

		holder.btnRemove.setOnClickListener(mRemoveClickListener);
		holder.btnRemove.setTag(item);

		holder.btnStartOrPause.setOnClickListener(mbtnStartOrPauseClickListener);
		holder.btnStartOrPause.setTag(item);

		// Shows the pause icon while downloading or unzipping and the start icon while waiting or
		// paused. Any other status keeps the background the recycled row had.
		if (item.status == DownLoadStatus.DOWNLOADING
				|| item.status == DownLoadStatus.UNZIP) {
			holder.btnStartOrPause.setBackgroundDrawable(mContext
					.getResources().getDrawable(
							R.drawable.com_download_button_pause_normal));
		} else if (item.status == DownLoadStatus.WAIT
				|| item.status == DownLoadStatus.PAUSE) {
			holder.btnStartOrPause.setBackgroundDrawable(mContext
					.getResources().getDrawable(
							R.drawable.com_download_button_start_normal));
		}

		// The stored language is compared with GLanguage ordinals; anything other than the two
		// Chinese values falls back to name_en.
		if (language == GLanguage.GLANGUAGE_SIMPLE_CHINESE.ordinal()) {
			holder.name.setText(item.name_zh);
		} else if (language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE
				.ordinal()) {
			holder.name.setText(item.name_ft);
		} else {
			holder.name.setText(item.name_en);
		}

		// The percentage is truncated, not rounded. For example, 1536 of 2048 bytes gives 75%, and
		// 2047 of 2048 gives 99.95, shown as 99%. With totalSize 0 and nothing downloaded, 0.0/0.0
		// is NaN and the cast yields 0%.
		double per = (item.downloadedSize * 1.0) / (item.totalSize * 1.0);
		per *= 100;
		holder.percent.setText(((int) per) + "%");
		// Reset to visible on every bind because the UNZIP branch hides it on rows that may be
		// reused.
		holder.percent.setVisibility(View.VISIBLE);

		// A status outside these four leaves the previous status text in place.
		if (item.status == DownLoadStatus.DOWNLOADING)
			holder.status.setText(Tool.getString(mContext,
					R.string.com_file_status_downloading));
		else if (item.status == DownLoadStatus.WAIT)
			holder.status.setText(Tool.getString(mContext,
					R.string.com_file_status_wait));
		else if (item.status == DownLoadStatus.PAUSE)
			holder.status.setText(Tool.getString(mContext,
					R.string.com_file_status_pause));
		else if (item.status == DownLoadStatus.UNZIP) {
			holder.percent.setVisibility(View.INVISIBLE);

			// Only the item whose id matches mZipExceptionId shows the unzip error text; other
			// unzipping items show the normal unzip text.
			if (mZipExceptionId == item.id)
				holder.status.setText(Tool.getString(mContext,
						R.string.com_file_status_ziperror));
			else
				holder.status.setText(Tool.getString(mContext,
						R.string.com_file_status_zip));

		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

	public void setData(DownloadItem[] dataList) {
		mDataList = dataList;
		this.notifyDataSetChanged();
	}

	/**
	 * Swaps the array without notifying, so rows keep their old content until something else
	 * triggers a redraw.
	 */
	public void updateData(DownloadItem[] dataList) {
		mDataList = dataList;
	}

	public void setZipExceptionId(int resourceID) {
		mZipExceptionId = resourceID;
	}
}
