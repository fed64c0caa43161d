/*
 * A ViewAnimator that rotates hint strings. While the view is visible and started, a Handler ticks
 * every mFlipInterval ms and calls showNext. The incoming child's slide-and-fade animation then
 * writes the next string from mTextList into it, wrapping to the start. setText pins one string
 * for a number of ticks by counting mSetTextDelayCycle down before flipping resumes. updateRunning
 * is the single point that starts or stops the tick loop; it is driven by startFlipping,
 * stopFlipping and the window callbacks. The hidden ViewAnimator showOnly method and mWhichChild
 * field are reached by reflection; if the lookup fails, that re-show step becomes a no-op.
 */
package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Simple {@link ViewAnimator} that will animate between two or more views that
 * have been added to it. Only one child is shown at a time. If requested, can
 * automatically flip between each child at a regular interval.
 */
public class YHViewFlipper extends ViewAnimator {

	private static final String TAG = "MyViewFlipper";

	private static final int DEFAULT_INTERVAL = 2000;

	/**
	 * Read again on every reschedule, so a new value applies from the next tick.
	 */
	int mFlipInterval = DEFAULT_INTERVAL;
	private boolean mAutoStart = false;

	boolean mRunning = false;
	private boolean mStarted = false;
	private boolean mVisible = false;
	private boolean mUserPresent = true;

	private Method showOnly_method = null;
	private Field mWhichChild_field = null;

	/**
	 * Position of the last string written by the in-animation. setTextList shows item 0, so the
	 * first flip normally shows item 1.
	 */
	int index;

	String[] mTextList;

	private int stateToSave = 0;

	private final int FLIP_MSG = 1;
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ticks that arrive after stopping are dropped by the mRunning check. Each tick
			// schedules the next. Example: with a delay of 2 and 2000 ms, the ticks at 2 s and 4 s
			// count down to 0, and the tick at 6 s flips.
			if (msg.what == FLIP_MSG && mRunning) {
				if (mSetTextDelayCycle == 0) {
					showNext();
				} else {
					mSetTextDelayCycle -= 1;
				}
				sendMessageDelayed(obtainMessage(FLIP_MSG), mFlipInterval);
			}
		}
	};
	int mSetTextDelayCycle;

	public YHViewFlipper(Context context) {
		this(context, null);
	}

	public YHViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		try {
			// A failed lookup only prints the stack trace and leaves these references null.
			mWhichChild_field = ViewAnimator.class
					.getDeclaredField("mWhichChild");
			mWhichChild_field.setAccessible(true);

			showOnly_method = ViewAnimator.class.getDeclaredMethod("showOnly",
					int.class, boolean.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// The view moves from one own height below its slot up into place over 300 ms. The
		// out-animation moves it one height upward.
		TranslateAnimation translateAnimIn = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimIn.setDuration(300);

		AlphaAnimation alphaAnimIn = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimIn.setDuration(300);

		// Passing false lets each child animation keep its own interpolator.
		AnimationSet animSetIn = new AnimationSet(false);
		animSetIn.addAnimation(translateAnimIn);
		animSetIn.addAnimation(alphaAnimIn);

		TranslateAnimation translateAnimOut = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		translateAnimOut.setDuration(300);

		AlphaAnimation alphaAnimOut = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimOut.setDuration(300);

		AnimationSet animSetOut = new AnimationSet(false);
		animSetOut.addAnimation(translateAnimOut);
		animSetOut.addAnimation(alphaAnimOut);

		setInAnimation(animSetIn);
		setOutAnimation(animSetOut);
		getInAnimation()
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// The displayed child is the incoming view. Example: with 3 strings and
						// index 2, index wraps to 0.
						if (mTextList != null && mTextList.length > 0) {
							int displayedChild = getDisplayedChild();
							View currentView = YHViewFlipper.this
									.getChildAt(displayedChild);
							if (currentView instanceof TextView) {
								index = index + 1 < mTextList.length ? index + 1
										: 0;
								((TextView) currentView)
										.setText(mTextList[index]);
							}
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}
				});
	}

	private void showOnly_invoke(boolean animate) {
		if (showOnly_method == null || mWhichChild_field == null) {
			return;
		}
		try {
			showOnly_method.setAccessible(true);
			// Re-shows the child at the current mWhichChild index, animating only if asked.
			showOnly_method.invoke(this, mWhichChild_field.getInt(this), animate);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	private void updateRunning() {
		updateRunning(true);
	}

	private void updateRunning(boolean flipnow) {
		// Acts only when the combined flag changes, so repeated start calls never queue a second
		// tick message.
		boolean running = mVisible && mStarted && mUserPresent;
		if (running != mRunning) {
			if (running) {
				// showOnly is hidden in ViewAnimator, so it is called by reflection
				showOnly_invoke(flipnow);
				Message msg = mHandler.obtainMessage(FLIP_MSG);
				mHandler.sendMessageDelayed(msg, mFlipInterval);
			} else {
				mHandler.removeMessages(FLIP_MSG);
			}
			mRunning = running;
		}
	}

	public int getFlipInterval() {
		return mFlipInterval;
	}

	public boolean isAutoStart() {
		return mAutoStart;
	}

	public boolean isFlipping() {
		return mStarted;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoStart) {
			// Automatically start when requested
			startFlipping();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mVisible = false;
		updateRunning();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		Bundle b = null;

		if (state instanceof Bundle) {
			b = (Bundle) state;
			// Unwraps the parent's state saved under KEY_YHViewFlipper. A non-Bundle state goes to
			// the parent unchanged.
			stateToSave = b.getInt("stateToSave");
			state = b.getParcelable("KEY_YHViewFlipper");
		}

		super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle b = new Bundle();

		// Wrapped in a Bundle so onRestoreInstanceState can hand the parent back its own state.
		Parcelable superState = super.onSaveInstanceState();
		b.putParcelable("KEY_YHViewFlipper", superState);

		stateToSave = 888;
		b.putInt("stateToSave", stateToSave);

		return b;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		mVisible = visibility == VISIBLE;
		updateRunning(false);
	}

	public void setAutoStart(boolean autoStart) {
		mAutoStart = autoStart;
	}

	public void setFlipInterval(int flipInterval) {
		mFlipInterval = flipInterval;
	}

	public boolean setText(String text, int delayCycle) {
		View currentView = getCurrentView();
		boolean result = false;
		if (currentView instanceof TextView) {
			// Cancels any animation on this view before overwriting the text. The delay then holds
			// the new text for that many ticks.
			clearAnimation();
			((TextView) currentView).setText(text);
			mSetTextDelayCycle = delayCycle;
			result = true;
		}
		return result;
	}

	public void setTextList(String[] textList) {
		mTextList = textList;
		// textList must be non-null and non-empty. index is not reset, but the wrap check sends it
		// to 0 if it now lies past the new end.
		setText(mTextList[0], 0);
	}

	public void startFlipping() {
		mStarted = true;
		updateRunning();
	}

	public void stopFlipping() {
		mStarted = false;
		updateRunning();
	}
}
