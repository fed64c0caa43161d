/*
 * Lets the user pick map data items to download from a two-level list that comes from
 * DataUpdateService through a bound binder. When the list is filled, items that are already
 * downloaded are dropped, and parents that lose all their children are dropped too. Checkbox
 * changes pass from a parent to its children, and refreshSelectedInfo then works the parent state,
 * count and size back out of the children. On pick, the selected items are summed, checked against
 * the space the service reports as available, and returned to the caller as a result extra. The
 * adapter and the activity share mDataList, which is saved and restored across recreation.
 */
package com.autonavi.xmgd.dataupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.Tool;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 地图更新中下载数据挑选的类
 * 
 *
 */
public class DataPicker extends Activity implements ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener, View.OnClickListener, ServiceConnection,
		DataUpdateService.OnDataListGettedListener {
	/** 数据列表的控件 */
	private ExpandableListView mDataListView;
	/** 列表适配器 */
	private DataListAdapter mDataListAdapter;
	/** 下载按钮 */
	Button mBtnPick;
	/** 是否与服务绑定的标记 */
	private boolean mIsBound = false;
	/** 服务 */
	private DataUpdateService.DataListBinder mService;
	/** 是否已经向服务请求过数据列表的标记 */
	private boolean mIsDataListChecked = false;
	/** 已经选择的数量 */
	private int mSelectedCount;
	/** 用于显示的数据列表 */
	ArrayList<DataItem> mDataList;
	/** 清除选择的按钮 */
	ImageButton mBtnClearSelection;
	/** 保存选中数据项的 intent 的 key */
	public static final String EXTRA_SELECTED_ITEM = "EXTRA_SELECTED_ITEM"; 
	/** 保存状态对应的 Key */
	private final String SAVE_KEY_DATA_LIST = "SAVE_KEY_DATA_LIST";
	private final String SAVE_IS_DATA_LIST_CHECKED = "SAVE_IS_DATA_LIST_CHECKED";
	/** 获取数据列表的状态对话框的 ID */
	private final int DIALOG_ID_GETTING_DATA_LIST = 0;
	/** 网络错误的对话框的 ID */
	private final int DIALOG_ID_NETWORK_ERROR = 1;

	/** 数据列表的适配器 */
	private class DataListAdapter extends BaseExpandableListAdapter implements CompoundButton.OnCheckedChangeListener {
		
		public int getGroupCount() {
			return (mDataList!=null) ? mDataList.size() : 0;
		}

		/**
		 * Returns 0 when the list is missing or empty or the group has no child list; otherwise it
		 * returns the size of the group's children.
		 */
		public int getChildrenCount(int groupPosition) {
			int count = 0;
			if ((mDataList!=null) && mDataList.size()>0) {
				ArrayList<DataItem> groupItems = mDataList.get(groupPosition).children;
				if (groupItems!=null) {
					count = groupItems.size();
				}
			}
			return count;
		}

		public Object getGroup(int groupPosition) {
			return (mDataList!=null) ? mDataList.get(groupPosition) : null;
		}

		public Object getChild(int groupPosition, int childPosition) {
			Object result = null;
			if ((mDataList!=null) && mDataList.size()>0) {
				ArrayList<DataItem> groupItems = mDataList.get(groupPosition).children;
				if ((groupItems!=null) && (groupItems.size()>0)) {
					result = groupItems.get(childPosition);
				}
			}
			return result;
		}

		/**
		 * Every group and child reports id 0, and hasStableIds returns false to match.
		 */
		public long getGroupId(int groupPosition) {
			return 0;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Text colour goes by precedence: removing is red, then downloaded is green, then
		 * downloading is yellow, else white. The checkbox is disabled for required, downloading or
		 * removing items.
		 */
		private void fillContent(View v, DataItem item) {
			TextView name = (TextView) v.findViewById(R.id.name);
			name.setText(item.name);
			int color = 0xFFFFFFFF;	// 未下载的文字颜色
			if (item.isRemoving) {
				color = 0xffff0000;
				
			} else if (item.isDownloaded) {
				color = 0xff00ff00;	// 已下载的文字颜色
			} else if (item.isDownloading) {
				color = 0xffffff00;	// 正在下载的文字颜色
			}
			name.setTextColor(color);
			TextView size = (TextView) v.findViewById(R.id.supposeSize);
			size.setText(Tool.formateFileSize(item.size));
			CheckBox isSelected = (CheckBox) v.findViewById(R.id.isSelected);
			// The tag and listener are set before setChecked. The recycled view's setChecked then
			// fires onCheckedChanged for the new item, whose state already matches, so it returns
			// early instead of changing the item that used this view before.
			isSelected.setTag(item);
			isSelected.setOnCheckedChangeListener(this);
			if (item.isRequired || item.isDownloading || item.isRemoving) {
				isSelected.setEnabled(false);
			} else {
				isSelected.setEnabled(true);
			}
			isSelected.setChecked(item.isSelected);
		}
		
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View result;
			// Reuses the recycled row when one is given; groups and children inflate the same
			// layout.
			if (convertView != null) {
				result = convertView;
			} else {
				result = View.inflate(DataPicker.this, R.layout.data_update_data_item, null); 
			}
			DataItem item = (DataItem) getGroup(groupPosition);
			fillContent(result, item);
			return result;
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View result;
			if (convertView != null) {
				result = convertView;
			} else {
				result = View.inflate(DataPicker.this, R.layout.data_update_data_item, null); 
			}
			DataItem item = (DataItem) getChild(groupPosition, childPosition);
			// Only child rows make the icon visible.
			result.findViewById(R.id.icon).setVisibility(View.VISIBLE);
			fillContent(result, item);
			return result;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Runs both for user taps and for setChecked calls from fillContent; the equality check
		 * makes the second case a no-op.
		 */
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			DataItem item = (DataItem) buttonView.getTag();
			if ((item == null) || (item.isSelected == isChecked)) {
				return;
			}
			item.isSelected = isChecked;	// 先将自身的选中属性修改掉
			ArrayList<DataItem> children = item.children;
			// For a parent, checking selects every child that is not downloading, and unchecking
			// clears them. Example: three children, one downloading and two unselected; checking
			// the parent selects the two, and the downloading child is left untouched.
			if ((children != null) && children.size() > 0) {
				// 有子项，需要判断是否要选中或取消所有所项
				boolean isAllSelected = true;	// 未在下载的子项是否都已被选中
				Iterator<DataItem> it = children.iterator();
				while (it.hasNext()) {
					DataItem cur = it.next();
					if (!cur.isSelected && !cur.isDownloading) {
						isAllSelected = false;
						break;
					}
				}
				// Children are changed only when they disagree with the new parent state.
				// Unchecking a parent that is already only partly selected leaves its children as
				// they are.
				if ((isChecked && !isAllSelected) 
						|| (!isChecked && isAllSelected)) {
					Iterator<DataItem> it2 = children.iterator();
					while (it2.hasNext()) {
						DataItem cur = it2.next();
						if (!cur.isDownloading) {
							cur.isSelected = isChecked;
						}
					}
					// Redraws the list so the children's checkboxes show their new state.
					notifyDataSetChanged();
				}
			}
			// Recomputes the count and size, and may re-adjust the parent's own flag from its
			// children.
			refreshSelectedInfo();
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// DataItem is Serializable, so the whole list survives recreation without asking the
		// service again.
		outState.putSerializable(SAVE_KEY_DATA_LIST, mDataList);
		outState.putBoolean(SAVE_IS_DATA_LIST_CHECKED, mIsDataListChecked);
	}
	
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mDataList = (ArrayList<DataItem>) savedInstanceState.getSerializable(SAVE_KEY_DATA_LIST);
			mIsDataListChecked = savedInstanceState.getBoolean(SAVE_IS_DATA_LIST_CHECKED);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.data_update_data_picker);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(R.string.pickData);
		mDataListView = (ExpandableListView) findViewById(R.id.dataList);
		mDataListView.setOnGroupClickListener(this);
		mDataListView.setOnChildClickListener(this);
		mBtnPick = (Button) findViewById(R.id.pick);
		mBtnPick.setOnClickListener(this);
		mBtnClearSelection = (ImageButton) findViewById(R.id.btnClearSelection);
		mBtnClearSelection.setOnClickListener(this);
		// Restoring before binding ensures that onServiceConnected sees the restored list and
		// flag.
		restoreState(savedInstanceState);
		doBindService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		doUnbindService();
	}

	/** 绑定服务 */
	private void doBindService() {
		Intent intent = new Intent(this, DataUpdateService.class);
		intent.setAction("ACTION_BIND_DATA_LIST_SERVICE");
		mIsBound = bindService(intent, this, Service.BIND_AUTO_CREATE);
	}

	/** 解除绑定服务 */
	private void doUnbindService() {
		if (mIsBound) {
			// Detach our existing connection.
			if (mService != null) {
				// Detaches this activity as the data-list listener before unbinding.
				mService.setOnGetDataListListener(null);
			}
			unbindService(this);
			mIsBound = false;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mService = (DataUpdateService.DataListBinder) service;
		mService.setOnGetDataListListener(this);
		// On the first connection with no saved list, it uses the list the service already has. If
		// that is null, it shows the progress dialog and waits for onDataListGetted. Otherwise it
		// refills the restored list; if that list is null, fillDataList returns at once.
		if (!mIsDataListChecked && (mDataList == null)) {
			ArrayList<DataItem> list = mService.getDataList();
			if (list != null) {
				fillDataList(list);
			} else {
				showDialog(DIALOG_ID_GETTING_DATA_LIST);
			}
			mIsDataListChecked = true;
		} else {
			fillDataList(mDataList);
		}
		// Set again once connected, since a disconnect clears it.
		mIsBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mIsBound = false;
		mService = null;
	}

	/** 拒绝被选择拦截 */
	private void rejectPicking() {
		// 抖一抖这个按钮
		mBtnPick.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
		Toast.makeText(this, R.string.notEnoughSpace, Toast.LENGTH_LONG).show();
	}
	
	/** 挑选数据完毕 */
	private void pick() {
		// A zero count cancels, which matches the cancel label on the button. Otherwise the total
		// size of the selected items must fit in the available space. Example: 120 MB selected
		// with 100 MB available is rejected, and the activity stays open.
		if (mSelectedCount > 0) {
			Intent data = new Intent();
			ArrayList<DataItem> list = new ArrayList<DataItem>();
			long size = selectItem(list, mDataList);
			long available = mService.getAvailableDownloadSize();
			if (available < size) {
				rejectPicking();
				return;
			}
			data.putExtra(EXTRA_SELECTED_ITEM, list);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		this.finish();
	}
	
	@Override
	public void onDataListGetted(ArrayList<DataItem> list) {
		// A null list means the fetch failed, so the network error dialog is shown; its OK button
		// or cancel finishes the activity.
		this.dismissDialog(DIALOG_ID_GETTING_DATA_LIST);
		if (list != null) {
			fillDataList(list);
		} else {
			showDialog(DIALOG_ID_NETWORK_ERROR);
		}
	}
	
	/** 将数据列表填充到 UI 中 */
	private void fillDataList(ArrayList<DataItem> list) {
		// Drops downloaded top-level items. It removes downloaded children and subtracts their
		// size from the parent, and drops parents left with no children. After each removal it
		// restarts the scan with a new iterator. Example: a parent of size 300 with children of
		// 100 and 200, where the 100 is downloaded, becomes size 200 with one child.
		if (list == null) {
			return;
		}
		Iterator<DataItem> it = list.iterator();
		while (it.hasNext()) {
			DataItem dataItem = it.next();
			if (dataItem.isDownloaded) {
				list.remove(dataItem);
				it = list.iterator();
				continue;
			}
			ArrayList<DataItem> children = dataItem.children;
			if (children != null) {
				Iterator<DataItem> it2 = children.iterator();
				while (it2.hasNext()) {
					DataItem child = it2.next();
					if (child.isDownloaded) {
						children.remove(child);
						dataItem.size -= child.size;
						it2 = children.iterator();
					}
				}
				// A parent whose child list is present but empty, or became empty, is removed.
				if (children.size() <= 0) {
					list.remove(dataItem);
					it = list.iterator();
				}
			}
		}
		mDataList = list;
		// A new adapter is built on every fill, so the list view rebuilds from mDataList.
		mDataListAdapter = new DataListAdapter();
		mDataListView.setAdapter(mDataListAdapter);
		// An empty result hides the list and shows the empty tip instead.
		if (list == null || list.size() <= 0) {
			mDataListView.setVisibility(View.GONE);
			findViewById(R.id.txtEmptyTip).setVisibility(View.VISIBLE);
		}
		refreshSelectedInfo();
	}
	
	/**
	 * 将选中的数据项加入到 dataList 中
	 * 
	 * @param dataList
	 * 		存储选中数据项的列表
	 * @param sourceList
	 * 		要选择的数据项的数据源
	 * @return
	 * 		选中数据的大小的和<p>
	 * 		dataList 为空或 sourceList 为空或 sourceList.size() <= 0 时返回 0<p>
	 */
	private long selectItem(ArrayList<DataItem> dataList, ArrayList<DataItem> sourceList) {
		// Walks the tree depth-first and adds each selected item that has a sourceUrl, then
		// recurses into its children whether or not it was added. Example: a group with no URL
		// whose selected children A (50) and B (30) have URLs yields [A, B] and 80.
		long result = 0l;
		if (dataList == null 
				|| sourceList == null 
				|| sourceList.size() <= 0) {
			return result;
		}
		Iterator<DataItem> it = sourceList.iterator();
		while (it.hasNext()) {
			DataItem cur = it.next();
			if (cur.isSelected && (cur.sourceUrl != null)) {
				result += cur.size;
				dataList.add(cur);
			}
			result += selectItem(dataList, cur.children);
		}
		return result;
	}
	
	/** 清除所有非必需项的选中状态 */
	private void clearDownloadedDataSelection() {
		// Expects mDataList to be filled already. Required items at both levels keep their
		// selection.
		Iterator<DataItem> it = mDataList.iterator();
		while (it.hasNext()) {
			DataItem cur = it.next();
			if (!cur.isRequired) {
				cur.isSelected = false;
			}
			ArrayList<DataItem> children = cur.children;
			if ((children != null) && (children.size() > 0)) {
				Iterator<DataItem> it2 = children.iterator();
				while (it2.hasNext()) {
					DataItem item = it2.next();
					if (!item.isRequired) {
						item.isSelected = false;
					}
				}
			}
		}
		// With no non-required selection left, the clear button is hidden at once;
		// refreshSelectedInfo keeps it consistent after that.
		mBtnClearSelection.setVisibility(View.GONE);
		mDataListAdapter.notifyDataSetChanged();
		refreshSelectedInfo();
	}

	/** 刷新选中项的数量及大小 */
	void refreshSelectedInfo() {
		// Counts only leaves: the children of a parent, or a parent that has no children. A
		// parent's own size is never added when it has children.
		long size = 0;
		int count = 0;
		boolean hasUnRequired = false;	// 是否有非强制下载项
		Iterator<DataItem> it = mDataList.iterator();
		while (it.hasNext()) {
			DataItem mother = it.next();
			ArrayList<DataItem> list = mother.children;
			if ((list != null) && (list.size() > 0)) {
				boolean isAllSelected = true;
				boolean isAllDownloading = true;	// 是否所有子项都在下载中
				Iterator<DataItem> it2 = list.iterator();
				while (it2.hasNext()) {
					DataItem item = it2.next();
					if (item.isSelected) {
						if (!item.isRequired) {
							if (!hasUnRequired) {
								hasUnRequired = true;
							}
						}
						count++;
						size += item.size;
					} else {
						if (!item.isDownloading) {
							isAllSelected = false;
						}
					}
					if (isAllDownloading) {
						if (!item.isDownloading) {
							isAllDownloading = false;
						}
					}
				}
				// A parent is unchecked when a child is neither selected nor downloading, or when
				// all of its children are downloading. Example: children A selected (40), B
				// downloading, C selected (60) keep the parent checked, with count 2 and size 100.
				if (!isAllSelected || isAllDownloading) {
					if (mother.isSelected) {
						mother.isSelected = false;
						mDataListAdapter.notifyDataSetChanged();
					}
					continue;
				}
				// A parent that is itself downloading is not checked automatically.
				if (!mother.isSelected && !mother.isDownloading) {
					mother.isSelected = true;
					mDataListAdapter.notifyDataSetChanged();
				}
				
			} else {
				if (mother.isSelected) {
					if (!mother.isRequired) {
						if (!hasUnRequired) {
							hasUnRequired = true;
						}
					}
					count++;
					size += mother.size;
				}
			}
		}
		mSelectedCount = count;
		// The button shows the count and formatted size, or the cancel label when nothing is
		// selected, which matches what pick does.
		mBtnPick.setText((count > 0) 
				? getString(R.string.download_data, count, Tool.formateFileSize(size))
				: getString(android.R.string.cancel));
		int visibility = View.GONE;
		// The clear button appears only when at least one selected item is not required, because
		// clearing skips required items.
		if (count > 0 && hasUnRequired) {
			visibility = View.VISIBLE;
		}
		// The visibility is set only when it changes.
		if (mBtnClearSelection.getVisibility() != visibility) {
			mBtnClearSelection.setVisibility(visibility);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		switch (id) {
		case DIALOG_ID_GETTING_DATA_LIST: {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setIndeterminate(true);
			dialog.setMessage(getString(R.string.gettingDataList));
			// Cancelling the wait leaves nothing to pick from, so the activity closes.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {	
				@Override
				public void onCancel(DialogInterface dialog) {
					DataPicker.this.finish();
				}
			});
			result = dialog;
			break;
		}
		case DIALOG_ID_NETWORK_ERROR: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.tip)
				.setMessage(R.string.messageNetworkError)
				.setPositiveButton(android.R.string.ok, 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DataPicker.this.finish();
							}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {	
					@Override
					public void onCancel(DialogInterface dialog) {
						DataPicker.this.finish();
					}
				});
			result = builder.create();
			break;
		}
		default:
			result = super.onCreateDialog(id);
			break;
		}
		return result;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// A group with children returns false so the list expands or collapses it. A childless
		// group with an enabled checkbox toggles the box and consumes the click.
		boolean result = false;
		CheckBox ckb = (CheckBox) v.findViewById(R.id.isSelected);
		if (ckb.isEnabled() && mDataListAdapter.getChildrenCount(groupPosition) <= 0) {
			ckb.toggle();	// 如果父项的复选框没有子项，相当于点在父项的复选框，直接设置其选中属性
			result = true;
		}
		return result;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		boolean result = false;
		CheckBox ckb = (CheckBox) v.findViewById(R.id.isSelected);
		// The toggle fires onCheckedChanged through the listener set in fillContent; a disabled
		// box leaves the click unhandled.
		if (ckb.isEnabled()) {
			ckb.toggle();
			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pick :
			pick();
			break;
		case R.id.btnClearSelection :
			clearDownloadedDataSelection();
			break;
		default:
			break;
		}
	}

}
