/*
 * Button with two modes, back-to-car and back, whose drawables follow both the mode and the
 * day/night value pushed through onChanged. It also slides and fades itself in and out. show and
 * hide start an animation, and a four-value status field records whether it is shown, showing,
 * hidden or hiding, so a repeated call does not restart a slide already heading the same way. The
 * setVisibility override keeps that status in step with visibility set from outside.
 */
package com.meltadex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

import com.autonavi.xmgd.controller.GDDayNightController;
import com.autonavi.xmgd.navigator.R;

public class GDBackCarButton extends GDImageButton implements
		GDDayNightController.IDayNight {
	public final static int STATE_BACKCAR = 0;
	public final static int STATE_BACK = 1;

	private IBCBClickListener click = null;
	private IBCBStateChangedListener listener = null;

	private int state = STATE_BACKCAR;
	/**
	 * Defaults to 0, which setButtonResouce treats as day, until onChanged is called.
	 */
	private int dayOrNight;
	private final int SHOW = 0;
	private final int SHOWING = 1;
	private final int HIDE = 2;
	private final int HIDING = 3;
	/**
	 * Starts as HIDE whatever the inflated visibility, so the first show() animates unless
	 * setVisibility ran before it.
	 */
	private int status = HIDE;

	public GDBackCarButton(Context con) {
		this(con, null);
	}

	public GDBackCarButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDBackCarButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setState(int state) {
		// Drawables are switched before the field is updated and the listener told, so the
		// listener sees the button already showing the new mode.
		setButtonResouce(state, dayOrNight);
		this.state = state;

		if (listener != null) {
			listener.onStateChanged(this, this.state);
		}
	}

	public int getState() {
		return state;
	}

	private void setButtonResouce(int state, int dayOrNight) {
		// dayOrNight: 0 is day
		if (state == STATE_BACKCAR) {
			if (dayOrNight == 0) {
				setResource(R.drawable.back_car_pos_button_day,
						R.drawable.back_car_pos_button_day_1, 0);
			} else {
				setResource(R.drawable.back_car_pos_button_night,
						R.drawable.back_car_pos_button_night_1, 0);
			}
		} else {
			if (dayOrNight == 0) {
				setResource(R.drawable.back_button_day,
						R.drawable.back_button_day_1, 0);
			} else {
				setResource(R.drawable.back_button_night,
						R.drawable.back_button_night_1, 0);
			}
		}
	}

	public void setIBCBClickListener(IBCBClickListener listener) {
		click = listener;
	}

	public void setIBCBStateChangedListener(IBCBStateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onChanged(int dayOrNight) {
		this.dayOrNight = dayOrNight;
		setButtonResouce(state, dayOrNight);
	}

	public static interface IBCBClickListener {
		void onBack();

		void onBackCarPos();
	}

	public static interface IBCBStateChangedListener {
		void onStateChanged(View view, int state);
	}

	@Override
	public void setVisibility(int vis) {
		super.setVisibility(vis);

		if (vis == VISIBLE) {
			status = SHOW;
		} else {
			status = HIDE;
		}
	}

	@Override
	public int getVisibility() {
		return super.getVisibility();
	}

	public boolean isHide() {
		return status == HIDE;
	}

	public void show() {
		if (status == HIDE || status == HIDING) {
			// h holds the width: the button starts one width to the right of its place and bounces
			// into it while fading in.
			int h = getWidth();

			status = SHOWING;
			animationMove(h, 0f, 0f, 0f);
		}
	}

	public void hide() {
		if (status == SHOW || status == SHOWING) {
			int h = getWidth();

			status = HIDING;
			// The reverse of show: slides one width to the right while fading out.
			animationMove(0f, 0f, h, 0f);
		}
	}

	private void animationMove(float startX, float startY, float endX,
			float endY) {
		TranslateAnimation moveAnimation = new TranslateAnimation(startX, endX,
				startY, endY);
		moveAnimation.setDuration(918);
		// Without fill-after the view snaps back to its place when done, so the listener's
		// setVisibility(INVISIBLE) is what keeps it hidden after a hide.
		moveAnimation.setFillAfter(false);
		moveAnimation
				.setInterpolator(new BounceInterpolator());
		moveAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (status == SHOWING) {
					// This goes through the override, which already sets status to SHOW, so
					// onAnimationEnd finds SHOW rather than SHOWING after a show.
					setVisibility(VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (status == HIDING) {
					status = HIDE;
					setVisibility(INVISIBLE);
				} else if (status == SHOWING) {
					status = SHOW;
					setVisibility(VISIBLE);
				}
			}
		});

		AlphaAnimation alphaAnimation;
		// status was set to HIDING or SHOWING just before this call, and that picks the fade
		// direction. Both parts run 918 ms in a set that does not share one interpolator, so the
		// bounce applies only to the slide.
		if (status == HIDING) {
			alphaAnimation = new AlphaAnimation(1.0f, 0f);
		} else {
			alphaAnimation = new AlphaAnimation(0f, 1.0f);
		}
		alphaAnimation.setDuration(918);

		AnimationSet as = new AnimationSet(false);
		as.addAnimation(moveAnimation);
		as.addAnimation(alphaAnimation);

		startAnimation(as);
	}
}
