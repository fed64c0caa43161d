/*
 * Image button that can attach a slide animation between two offsets through AnimationMove.
 */
package com.meltadex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

public class GDAnimationImageButton extends ImageButton {

	private Animation moveAnimation;

	public GDAnimationImageButton(Context con) {
		this(con, null);
	}

	public GDAnimationImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDAnimationImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The parameters are reordered into TranslateAnimation's from-X, to-X, from-Y, to-Y order,
	 * with offsets relative to the view's own place. The slide lasts 518 ms and speeds up with an
	 * acceleration factor of 2.8. Fill-after keeps the button drawn at the end offset once it
	 * finishes. setAnimation attaches the animation without calling startAnimation.
	 */
	public void AnimationMove(float start_X, float start_Y, float end_X, float end_Y) {
		moveAnimation = new TranslateAnimation(start_X, end_X, start_Y, end_Y);
		moveAnimation.setDuration(518);
		moveAnimation.setFillAfter(true);
		moveAnimation.setInterpolator(new AccelerateInterpolator(2.8f));
		moveAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		setAnimation(moveAnimation);
	}

	public boolean AnimationVisible() {
		return false;
	}

	public void AnimationInvisible() {
	}
}
