/*
 * Callbacks for a list item's buttons, each given an item index or a start or end ID.
 */
package com.autonavi.xmgd.util;

public interface IItemButtonClickListener {
	void onBtnUploadClick(int index);

	void onBtnEditClick(int index);

	void onBtnTargetClick(int index);

	void onBtnDelClick(int index);

	void onBtnFavoClick(int index);

	void onBtnStartClick(int startID);

	void onBtnViewClick(int endID);
}
