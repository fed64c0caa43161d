package com.autonavi.xmgd.citydata;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Group click on the downloaded list: opens the group (closing the one open before) or closes it,
 * and keeps the open group in mDownloadExpandFlag, which onPause saves.
 */
class DownloadGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final DataUpdate dataUpdate;
	DownloadGroupClickListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (parent.isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);
			dataUpdate.mDownloadExpandFlag = -1;
		} else {
			if (dataUpdate.mDownloadExpandFlag != -1
					&& dataUpdate.mDownloadExpandFlag != groupPosition) {
				parent.collapseGroup(dataUpdate.mDownloadExpandFlag);
			}
			parent.expandGroup(groupPosition);
			dataUpdate.mDownloadExpandFlag = groupPosition;
		}
		return true;
	}
}
