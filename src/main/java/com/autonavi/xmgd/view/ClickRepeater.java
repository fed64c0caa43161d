package com.autonavi.xmgd.view;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Repeats the click of a view while it is held down: after a first delay the view's click runs
 * again at a fixed interval until the finger leaves.
 */
public class ClickRepeater implements View.OnTouchListener {
	private static final long FIRST_DELAY = 500L;
	private static final long INTERVAL = 200L;

	private final ImageView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean isPressDown = false;

	private final Runnable repeat = new Runnable() {
		@Override
		public void run() {
			if (isPressDown && view.isEnabled()) {
				view.performClick();
				handler.postDelayed(this, INTERVAL);
			}
		}
	};

	private ClickRepeater(ImageView view) {
		this.view = view;
	}

	/** Attaches a repeater to the view (as its touch listener) and returns it. */
	public static ClickRepeater attach(ImageView view) {
		ClickRepeater repeater = new ClickRepeater(view);
		view.setOnTouchListener(repeater);
		return repeater;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isPressDown = true;
			handler.removeCallbacks(repeat);
			handler.postDelayed(repeat, FIRST_DELAY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeHandler();
			break;
		default:
			break;
		}
		// The view still gets the touch, so a plain tap clicks once.
		return false;
	}

	public boolean getIsPressDown() {
		return isPressDown;
	}

	/** Stops repeating. */
	public void removeHandler() {
		handler.removeCallbacks(repeat);
		isPressDown = false;
	}
}
