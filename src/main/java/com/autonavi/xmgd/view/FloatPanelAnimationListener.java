/*
 * Completes FloatPanel's show and hide animations by reading and writing the panel's status field.
 * The literals 0 to 3 here match SHOW, SHOWING, HIDE and HIDING.
 */
package com.autonavi.xmgd.view;

import android.view.View;
import android.view.animation.Animation;

class FloatPanelAnimationListener implements Animation.AnimationListener {
	final FloatPanel	panel;

	FloatPanelAnimationListener(FloatPanel view) {
		panel = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// At the end of a hide, the panel becomes INVISIBLE, so it stays hidden once the
		// non-filling animation resets.
		if (panel.status == 3) { // 正在隐藏过程
			panel.status = 2; // 隐藏中
			panel.setVisibility(View.INVISIBLE);
		} else if (panel.status == 1) { // 正在显示过程
			panel.status = 0; // 显示中
			panel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The panel is made visible as the show starts, so the slide-in can be seen.
		if (panel.status == 1) { // 正在显示过程
			panel.setVisibility(View.VISIBLE);
		}
	}
}
