package com.autonavi.xmgd.citydata;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Group click on the undownloaded list: opens the group (closing the one open before) or closes
 * it, and keeps the open group in mUnDownloadExpandFlag, which onPause saves.
 */
class UnDownGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final DataUpdate dataUpdate;
	UnDownGroupClickListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (parent.isGroupExpanded(groupPosition)) {
			parent.collapseGroup(groupPosition);
			dataUpdate.mUnDownloadExpandFlag = -1;
		} else {
			if (dataUpdate.mUnDownloadExpandFlag != -1
					&& dataUpdate.mUnDownloadExpandFlag != groupPosition) {
				parent.collapseGroup(dataUpdate.mUnDownloadExpandFlag);
			}
			parent.expandGroup(groupPosition);
			dataUpdate.mUnDownloadExpandFlag = groupPosition;
		}
		return true;
	}
}
