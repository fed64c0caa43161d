/*
 * Caches the checkbox, text, radio button and bottom divider of one dialog row, plus its adapter,
 * so that recycled rows skip findViewById.
 */
package com.autonavi.xmgd.utility;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

class ViewHolder {

	public CheckBox mCheckBox;
	public TextView mTextView;
	public RadioButton mRadioButton;
	public View view;
	final DialogListViewAdapter adapter;

	ViewHolder(DialogListViewAdapter adapter) {
		this.adapter = adapter;
	}
}
