/*
 * Draws a row of page markers, one per screen, with the marker at mCurrent using the current
 * drawable and the others using the normal one. onMeasure sizes the view to fit that row, and
 * onDraw lays the markers out from the left edge, each centered vertically. When a drawable is
 * null, a gray circle of DEFAULT_SIZE pixels is drawn instead, filled for the current marker and
 * outlined for the rest. The current index survives state saving through MultiScreen.SavedState.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

public class MultiScreenIndicator extends View {
	
	private int mCurrent;
	private Drawable mCurrentDrawable;
	private Drawable mNormalDrawable;
	/**
	 * Horizontal gap in pixels between markers; setSpacing keeps it non-negative.
	 */
	private int mSpacing = 10;
	private int mTotal;
	
	/**
	 * Marker diameter and measured size in pixels used when the matching drawable is null.
	 */
	private final int DEFAULT_SIZE = 18;

	public MultiScreenIndicator(final Context context) {
		this(context, null, 0);
	}

	public MultiScreenIndicator(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiScreenIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// Keeps onDraw enabled for this view.
		setWillNotDraw(false);
	}

	/**
	 * @return the current
	 */
	public int getCurrent() {
		return mCurrent;
	}

	public Drawable getCurrentDrawable() {
		return mCurrentDrawable;
	}

	public Drawable getNormalDrawable() {
		return mNormalDrawable;
	}

	/**
	 * @return the spacing
	 */
	public int getSpacing() {
		return mSpacing;
	}

	public int getTotal() {
		return mTotal;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int centerY = getHeight() / 2;
		final Drawable normal = mNormalDrawable;
		final int space = mSpacing;
		final int current = mCurrent;

		// Left edge of the next marker; it is advanced by that marker's width plus spacing, so
		// markers of different widths pack without overlap.
		int currentX = 0;

		int total = mTotal;

		for (int i = 0; i < total; i++) {
			final Drawable item = i == current ? mCurrentDrawable : normal;
			int top, right, left;

			int measuredWidth;
			if (item == null) {
				final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				if (i == current)
					paint.setStyle(Paint.Style.FILL);
				else
					paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.GRAY);

				// draw fixed size blocks
				measuredWidth = DEFAULT_SIZE;
				// The circle center is half a marker past the left edge; with no drawables and
				// spacing 10, three markers are centered at 9, 37 and 65.
				right = currentX + measuredWidth / 2;
				canvas.drawCircle(right, centerY, measuredWidth / 2, paint);
			} else {
				// draw intrinsic size blocks
				measuredWidth = item.getMinimumWidth();
				final int measuredHeight = item.getMinimumHeight();
				right = currentX + measuredWidth;
				left = currentX;
				top = centerY - measuredHeight / 2;

				final int bottom = centerY + measuredHeight / 2;
				item.setBounds(left, top, right, bottom);
				item.draw(canvas);
			}

			currentX += measuredWidth + space;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final Drawable normal = mNormalDrawable;

		int normalWidth = DEFAULT_SIZE;
		int normalHeight = DEFAULT_SIZE;

		if (normal != null) {
			normalWidth = normal.getMinimumWidth();
			normalHeight = normal.getMinimumHeight();
		}

		int currentHeight = DEFAULT_SIZE;
		int currentWidth = DEFAULT_SIZE;

		final Drawable current = mCurrentDrawable;
		if (current != null) {
			currentWidth = current.getMinimumWidth();
			currentHeight = current.getMinimumHeight();
		}

		// Width is one current marker plus one normal marker and gap per remaining screen; with
		// default sizes, spacing 10 and three screens that is 18 + 2 * 28 = 74. The measure specs
		// passed in are not consulted.
		final int measuredWidth = mTotal > 0 ? currentWidth + (mTotal - 1) * (normalWidth + mSpacing) : 0;
		final int measuredHeight = Math.max(normalHeight, currentHeight);

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast requires the restored state to be a MultiScreen.SavedState, the same type
		// onSaveInstanceState produces.
		MultiScreen.SavedState ss = (MultiScreen.SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		// A saved value of -1 leaves the current index unchanged.
		if (ss.currentScreen != -1) {
			mCurrent = ss.currentScreen;
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		MultiScreen.SavedState ss = new MultiScreen.SavedState(super.onSaveInstanceState());
		ss.currentScreen = mCurrent;
		return ss;
	}
	public void setCurrent(int current) {
		int total = mTotal;
		if (total > 0) {
			// Clamps into 0..total-1, so with five screens 9 becomes 4 and -2 becomes 0; calls
			// made before setTotal are ignored.
			current = Math.max(0, Math.min(total - 1, current));
			mCurrent = current;
			invalidate();
		}
	}

	public void setCurrentBitmap(Bitmap bitmap) {
		mCurrentDrawable = new BitmapDrawable(bitmap);
		invalidate();
	}
	
	public void setCurrentDrawable(Drawable d) {
		mCurrentDrawable = d;
		invalidate();
	}


	public void setCurrentResource(int resId) {
		mCurrentDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setIndicatorDrawableId(int normalDrawableId, int currentDrawableId) {
		mNormalDrawable = getResources().getDrawable(normalDrawableId);
		mCurrentDrawable = getResources().getDrawable(currentDrawableId);
		// Only this method and setTotal request a new layout; the other drawable setters just
		// redraw, so a size change from them shows at the next layout pass.
		requestLayout();
		invalidate();
	}
	
	public void setNormalBitmap(Bitmap bitmap) {
		mNormalDrawable = new BitmapDrawable(bitmap);
		invalidate();
	}

	public void setNormalDrawable(Drawable d) {
		mNormalDrawable = d;
		invalidate();
	}

	public void setNormalResource(int resId) {
		mNormalDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/**
	 * Sets the spacing.
	 * 
	 * @param spacing
	 *            the new spacing
	 */
	public void setSpacing(int spacing) {
		if (spacing >= 0) {
			mSpacing = spacing;
			invalidate();
		}
	}

	public void setTotal(int total) {
		// Non-positive totals are ignored, so the count cannot be set back to zero through this
		// method.
		if (total > 0) {
			mTotal = total;
			requestLayout();
		}
	}
}
