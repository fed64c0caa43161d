package com.autonavi.xmgd.citydata;

import android.widget.AdapterView;
import android.view.View;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Item listener of the DataUpdate list dialogs, in AdapterView form, on top of the CustomDialog
 * list callback. Only the position is known there, so parent and view are null and the id is the
 * position.
 */
abstract class DialogListViewItemClickListener extends ADialogListener {

	public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

	@Override
	public void onListViewItemSelected(int position, List<String> selects) {
		onItemClick(null, null, position, position);
	}
}
