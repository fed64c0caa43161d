/*
 * Turns two-finger touch events into a pinch zoom over an area of fixed original size. A
 * pointer-down records the finger distance and resets the virtual width. Each move whose distance
 * change passes the input sensitivity resizes that width and reports a centred rect through
 * onScale. A pointer-up compares the final width with the original to choose onZoomIn or
 * onZoomOut.
 */
package com.autonavi.xmgd.util;

import android.graphics.Rect;
import android.view.MotionEvent;

public class MultiFingerZoom {	
	public interface IMultiFingerZoomListener {
		void onMultiFingerDown();
		void onMultiFingerMove();
		void onMultiFingerUp();
		void onScale(Rect from, int step);
		void onZoomIn();
		void onZoomOut();
	};
		
	private final IMultiFingerZoomListener mCallback;
	private final int[] lastfinger1 = new int[2];
	private final int[] lastfinger2 = new int[2];
	
	/**
	 * Reused for every onScale call, so a listener that keeps the reference sees it change on the
	 * next move.
	 */
	private final Rect dest = new Rect();
	private final int mOriginalWidth;
	private final int mOriginalHeight;
	
	/**
	 * Finger distance at pointer-down or at the last accepted move; smaller moves leave it
	 * unchanged, so small motions add up until they pass the threshold.
	 */
	private int lastds;
	private int width;

	private final float FACTOR;
	//缩放阈值 : 宽度变化超过该值时scale()返回1或-1,
	//手指抬起时变化超过该值的一半则触发放大或缩小
	private int mZoomDelta = 260;
	
	private int mInputSensitivity = 0x08;
	private float mSensitivityFactor = 1.0F;
	private int mOutputSensitivityForZoomOut = (int) (mInputSensitivity * mSensitivityFactor);
	private int mOutputSensitivityForZoomIn = (int) (mOutputSensitivityForZoomOut * 1.5F);
	
	public MultiFingerZoom(IMultiFingerZoomListener callback, int originalWidth, int originalHeight) {
		mCallback = callback;
		mOriginalWidth = originalWidth;
		mOriginalHeight = originalHeight;
		
		// Height-to-width ratio that keeps the scaled rect in proportion; for example, 480x800
		// gives about 1.667.
		FACTOR = (float)mOriginalHeight / (float)mOriginalWidth;
		
		reset();
	}
	
	public void setSensitivityParam(int inputSensivity, float sensivityFactor, int zoomDelta) {
		mInputSensitivity = inputSensivity;
		mSensitivityFactor = sensivityFactor;
		mZoomDelta = zoomDelta;
		
		mOutputSensitivityForZoomOut = (int) (mInputSensitivity * mSensitivityFactor);
		mOutputSensitivityForZoomIn = (int) (mOutputSensitivityForZoomOut * 1.5F);
	}
	
	public boolean notifyTouchEvent(MotionEvent event) {
		int fingerCount = event.getPointerCount();
		boolean consumed = false;
		if (fingerCount > 1) {
			try {
				int x0 = (int) event.getX(0);
				int y0 = (int) event.getY(0);
				
				int x1 = (int) event.getX(1);
				int y1 = (int) event.getY(1);
				
				// getAction keeps the pointer-index bits, so only pointer changes at index 0 or 1
				// match the cases in mockTouchEvent.
				int event_type = event.getAction();
				consumed = mockTouchEvent(event_type, x0, y0, x1, y1);
			} catch (ArrayIndexOutOfBoundsException e) {
				// The gesture is treated as ended, so listeners still get onMultiFingerUp.
				fingerUp();
				// For multifinger event, to avoid unexpected event flow
				consumed = true;
			}
		}
		return consumed;
	}
	
	public boolean mockTouchEvent(int action, int x1, int y1, int x2, int y2) {
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			fingerMove(x1, y1, x2, y2);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:
			fingerDown(x1, y1, x2, y2);
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
			fingerUp();
			break;
		}
		//simply return true
		return true;
	}
	
	private void fingerDown(int x0, int y0, int x1, int y1) {
		lastfinger1[0] = x0;
		lastfinger1[1] = y0;
		lastfinger2[0] = x1;
		lastfinger2[1] = y1;
		
		lastds = (int) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
		reset();
		
		mCallback.onMultiFingerDown();
	}
	
	private void fingerUp() {
		//拉大状态
		if (width > mOriginalWidth) {
			// The threshold is half the zoom delta; with the default 260, the width must end more
			// than 130 past the original.
			if ((width - mOriginalWidth) > ((mZoomDelta >> 1))) {
				//超过阀值，认为是拉大
				mCallback.onZoomIn();
			}
		//缩小状态
		} else if (width < mOriginalWidth){
			if ((mOriginalWidth - width) > ((mZoomDelta >> 1))) {
				//超过阀值，认为是缩小
				mCallback.onZoomOut();
			}
		}
		
		mCallback.onMultiFingerUp();
	}
	
	private void fingerMove(int x0, int y0, int x1, int y1) {
		int ds = (int) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
		int tmpDS = ds - lastds;
		int response = 0;
		//原始数据为负值，表示缩小,绝对值越大，缩小趋势越大
		if (tmpDS > mInputSensitivity) {
			lastds = ds;
			//缩小与拉大的系数比为1：2.6667
			float coefficient = 1.2F;
			if (tmpDS >= 0) {
				coefficient = 3.2F;
			}
			// The compound assignment truncates back to int; a distance gain of 10 with
			// sensitivity 8 takes the 3.2 coefficient and widens the rect by 32, while a loss of
			// 10 in the branch below takes 1.2 and narrows it by 12.
			tmpDS *= coefficient;
			
			// Notify the listener of the new scale rect
			response = scale(tmpDS);
			mCallback.onScale(dest, response);
		// 原始数据为正值，表示拉大，绝对值越大，拉大的速度越快
		} else if (tmpDS < -mInputSensitivity) {
			lastds = ds;
			
			float coefficient = 1.2F;
			if (tmpDS >= 0) {
				coefficient = 3.2F;
			}
			tmpDS *= coefficient;
			
			response = scale(tmpDS);
			mCallback.onScale(dest, response);
		}

		mCallback.onMultiFingerMove();
	}
	
	private int scale(int value) {
		width += value;
		int height = (int) (FACTOR * width);
		// Centres the rect on the original area; with 480x800 and width 520, left is -20, right
		// 500, height 866 and top -33.
		dest.left = (mOriginalWidth - width) >> 1;
		dest.right = dest.left + width;
		dest.top = (mOriginalHeight - height) >> 1;
		dest.bottom = dest.top + height;
	
		// Returns 1 only above the original width plus the delta, -1 only below the original minus
		// it, and 0 otherwise.
		return (width > (mOriginalWidth + mZoomDelta)) ? 1 : ((width < (mOriginalWidth - mZoomDelta)) ? -1 : 0);
	}
	
	private void reset() {
		width = mOriginalWidth;
		dest.set(0, 0, mOriginalWidth, mOriginalHeight);
	}
}
