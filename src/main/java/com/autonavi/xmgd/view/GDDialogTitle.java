/*
 * Dialog title bar that inflates layout_gddialog_title into itself and hands out its title text
 * view and right-hand GDImageButton so callers can set text and attach behaviour.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The title of GDDialog
 * 
 */
public class GDDialogTitle extends FrameLayout {
	private TextView title;
	private GDImageButton right;

	public GDDialogTitle(Context context) {
		this(context, null);
	}

	public GDDialogTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so init runs once however the view is built.
	 */
	public GDDialogTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	private void init(Context context) {
		// Inflated with no parent and then added as this frame's only child; findViewById returns
		// null for either field if the layout lacks that id.
		View v = LayoutInflater.from(context).inflate(
				R.layout.layout_gddialog_title, null);
		title = (TextView) v.findViewById(R.id.gd_dialog_title);
		right = (GDImageButton) v.findViewById(R.id.gd_dialog_button);
		addView(v);
	}
	
	public GDImageButton getRightView() {
		return right;
	}
	
	public TextView getTitleView() {
		return title;
	}
	
	public void setText(int resid) {
		title.setText(resid);
	}
	
	public void setText(String text) {
		title.setText(text);
	}
}
