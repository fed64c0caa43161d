package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background of the splash screen. It shows the seconds left of the splash countdown; Logo calls
 * doCountDown once a second.
 */
public class LogoBackgroundView extends View {
	/** Seconds the splash is shown. */
	private static final int COUNT_DOWN_SECONDS = 3;

	private int mCount = COUNT_DOWN_SECONDS;

	private Paint mPaint;

	public LogoBackgroundView(Context context) {
		this(context, null);
	}

	public LogoBackgroundView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LogoBackgroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(final Context context) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(24 * context.getResources().getDisplayMetrics().density);
		setBackgroundColor(Color.BLACK);
	}

	/**
	 * Counts one second down and redraws.
	 * 
	 * @return true while seconds are left, false once the countdown has reached zero
	 */
	public boolean doCountDown() {
		if (mCount > 0) {
			mCount--;
		}
		invalidate();
		return mCount > 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCount > 0) {
			canvas.drawText(String.valueOf(mCount), getWidth() / 2, getHeight() / 2, mPaint);
		}
	}
}
