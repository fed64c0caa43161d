package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * Button listener of the DataUpdate dialogs, in left / middle / right form, on top of the
 * CustomDialog callbacks: the sure button is the left one, the cancel button the right one and the
 * single middle button the middle one.
 */
abstract class DialogBtnListener extends ADialogListener {

	public abstract void onLeftButtonPressed();

	public abstract void onLeftButtonPressed(Object userData);

	public abstract void onMidButtonPressed();

	public abstract void onMidButtonPressed(Object userData);

	public abstract void onRightButtonPressed();

	public abstract void onRightButtonPressed(Object userData);

	@Override
	public void onSureClicked(List<String> selects) {
		onLeftButtonPressed();
		onLeftButtonPressed(selects);
	}

	@Override
	public void onMidBtnClicked() {
		onMidButtonPressed();
		onMidButtonPressed(null);
	}

	@Override
	public void onCancelClicked() {
		onRightButtonPressed();
		onRightButtonPressed(null);
	}
}
