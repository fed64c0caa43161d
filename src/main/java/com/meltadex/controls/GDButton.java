/*
 * Button that swaps its background among a normal, a pressed and a disabled drawable as it is
 * enabled, disabled, pressed and released; an id of 0 means no drawable for that state.
 */
package com.meltadex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class GDButton extends Button {
	private int command_image; // 命令图片引用
	private int selected_image; // 按下状态图片引用
	private int disable_image; // 失效状态图片引用
	private static final int ACTION_DOWN = 0;
	private static final int ACTION_UP = 1;

	public GDButton(Context con) {
		this(con, null);
	}

	public GDButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GDButton(Context con, int command, int selected, int disable) {
		this(con);
		this.command_image = command;
		this.selected_image = selected;
		this.disable_image = disable;
		this.setBackgroundResource(command_image);
	}

	@Override
	public void setBackgroundResource(int resid) {
		// An OutOfMemoryError while loading the drawable is swallowed, leaving the previous
		// background in place.
		try {
			super.setBackgroundResource(resid);
		} catch (OutOfMemoryError e) {
			// do nothing.
		}
	}
	
	public void setResource(int command, int selected, int disable) {
		this.command_image = command;
		this.selected_image = selected;
		this.disable_image = disable;
		this.setBackgroundResource(command_image);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Each switch is skipped when the matching id is 0, so a button built with the plain
		// constructors keeps whatever background it has.
		if (!enabled) {
			if (disable_image != 0) {
				this.setBackgroundResource(disable_image);
			}
		} else {
			if (command_image != 0) {
				this.setBackgroundResource(command_image);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!this.isEnabled()) {
			if (disable_image != 0) {
				this.setBackgroundResource(disable_image);
			}
		} else {
			int type = event.getAction();

			// ACTION_DOWN and ACTION_UP here hold the same values as the MotionEvent constants.
			// Release or cancel restores the normal drawable, but only when a pressed drawable was
			// set.
			if (type == ACTION_DOWN) {
				if (selected_image != 0) {
					this.setBackgroundResource(selected_image);
				}
			} else if (type == ACTION_UP || type == MotionEvent.ACTION_CANCEL) {
				if (selected_image != 0) {
					this.setBackgroundResource(command_image);
				}
			}
		}

		// The event is always passed on, so click handling and the button's own state changes
		// still happen.
		return super.onTouchEvent(event);
	}
}
