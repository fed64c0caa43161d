package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.skin.SkinManager;

/**
 * The title bar the screens lay out as com.autonavi.xmgd.view.GDTitle: the title bar widget
 * com.meltadex.controls.GDTitle (text, left button, right button) under the name its callers use,
 * with the right button reachable as getRightView.
 */
public class GDTitle extends com.meltadex.controls.GDTitle {

	public GDTitle(Context context) {
		this(context, null);
	}

	public GDTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The right button of the bar; it starts hidden.
	 */
	public Button getRightView() {
		return (Button) findViewById(R.id.title_right);
	}

	/**
	 * Restyles the bar from the current skin: its background and the title's text colour.
	 */
	public void updateSkins() {
		SkinManager skin = SkinManager.getInstance();
		if (skin == null) {
			return;
		}
		setBackgroundDrawable(skin.getDrawable("titlebg"));
		getTitleView().setTextColor(skin.getColorStateList("gdtitle_textcolor"));
	}
}
