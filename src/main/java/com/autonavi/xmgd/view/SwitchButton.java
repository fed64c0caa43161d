package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a tap toggles the checked state and tells the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
