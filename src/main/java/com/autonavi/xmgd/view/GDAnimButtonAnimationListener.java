/*
 * Completes GDAnimButton's hide and show animations through its status field, where 0 to 3 are
 * SHOW, SHOWING, HIDE and HIDING. Each setVisibility call here passes through the button's
 * override, which sets status again to match.
 */
package com.autonavi.xmgd.view;

import android.view.View;
import android.view.animation.Animation;

class GDAnimButtonAnimationListener implements Animation.AnimationListener {
	final GDAnimButton	button;

	GDAnimButtonAnimationListener(GDAnimButton gdAnimButton) {
		button = gdAnimButton;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// At the end of a hide, the button becomes INVISIBLE, which also leaves status at HIDE.
		if (button.status == 3) { // 正在隐藏过程
			button.status = 2; // 隐藏中
			button.setVisibility(View.INVISIBLE);
		} else if (button.status == 1) { // 正在显示过程
			button.status = 0; // 显示中
			button.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Making the button visible at the start turns status into SHOW through the override, so
		// onAnimationEnd then finds nothing to do.
		if (button.status == 1) { // 正在显示过程
			button.setVisibility(View.VISIBLE);
		}
	}
}
