package com.autonavi.xmgd.utility;

/**
 * The two answers of a CustomDialog as the intermediate screens hear them, with the dialog: OK
 * (the sure button or the single middle one) and No (the cancel button).
 */
public interface CustomDialogListener {

	public void onOKClicked(CustomDialog dialog, String content);

	public void onNoClicked(CustomDialog dialog, String content);
}
