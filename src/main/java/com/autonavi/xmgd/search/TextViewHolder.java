/*
 * Holds the single text label of one list row.
 */
package com.autonavi.xmgd.search;

import android.widget.TextView;

import com.autonavi.xmgd.controls.ResultListAdapter;

class TextViewHolder
{
	TextViewHolder(ResultListAdapter adapter)
	{
	}

	TextView label;
}
