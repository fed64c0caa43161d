/*
 * Turns two-finger touch gestures into coarse compass-direction steps. On a pointer-down it
 * records both finger positions. On each move it measures the fingers' midpoint against the
 * touch-down midpoint in square cells mSensitivity pixels wide, and it reports a direction when
 * the cell index changes more along one axis than the other.
 */
package com.autonavi.xmgd.util;

import android.view.MotionEvent;

/** 多手指移动 **/
public class MultiFingerMove {


	/** 存第一只手的旧的坐标 **/
	private final int[] lastfinger1 = new int[2];
	/** 存第2只手的旧的坐标 **/
	private final int[] lastfinger2 = new int[2];
	
	/**
	 * Cell offset of the finger midpoint at the last move; reset to 0 on finger down.
	 */
	private int mCurrentCellX;
	private int mCurrentCellY;
	private int mFingerCount;
	
	private int mSensitivity = 18;

	private final IMultiFingerMoveListener mCallback;
	
	public MultiFingerMove(IMultiFingerMoveListener callback){
		mCallback = callback;
	}
	
	/** 设置每个方格的像素边长，数值越小越灵敏 */
	public void setSensitivityParam(int sensitivity){
		// Must be non-zero, because fingerMove divides by it.
		mSensitivity = sensitivity;
	}
	
	/** 传入系统得到的事件<br/>
	 * 该方法会触发多手指类的事件，如果返回true 则消费掉，false 不消费,由系统处理默认的多手指触发事件 **/
	public boolean notifyTouchEvent(MotionEvent event) {

		mFingerCount = event.getPointerCount();
		int fingerCount = mFingerCount;
		boolean dicision = false;
		try {
			// Single-finger events return false and change no state except mFingerCount.
			if (fingerCount > 1) {
				final int myX1 = (int) event.getX(0);
				final int myY1 = (int) event.getY(0);
				final int myX2 = (int) event.getX(1);
				final int myY2 = (int) event.getY(1);
				final int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_POINTER_2_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				
					fingerDown(myX1, myY1, myX2, myY2);
					break;
				case MotionEvent.ACTION_POINTER_2_UP:
				case MotionEvent.ACTION_POINTER_UP:
					
					fingerUp();
					break;
				case MotionEvent.ACTION_MOVE:

					fingerMove(myX1, myY1, myX2, myY2);
					break;
				}
				dicision = true;
			} 
		} catch (ArrayIndexOutOfBoundsException e) {
			fingerUp();
			dicision = true;
		}
		
		return dicision;
	}

	private void fingerDown(int x1, int y1, int x2, int y2) {
		lastfinger1[0] = x1;
		lastfinger1[1] = y1;
		lastfinger2[0] = x2;
		lastfinger2[1] = y2;
		
		mCurrentCellX = 0;
		mCurrentCellY = 0;
		mCallback.onMultiFingerDown();
	}

	/** 多手指抬起 **/
	private void fingerUp() {
		mCallback.onMultiFingerUp();
	}

	private void fingerMove(int x1, int y1, int x2, int y2){
		final int centerX = (x1 + x2) >> 1;
		final int centerY = (y1 + y2) >> 1;
		
		final int centerX_base = (lastfinger1[0] + lastfinger2[0]) >> 1;
		final int centerY_base = (lastfinger1[1] + lastfinger2[1]) >> 1;
		
		// Division truncates toward zero, so at sensitivity 18 an offset from -17 to 17 px stays
		// in cell 0. Example: base midpoint (100,100) and new midpoint (140,110) give intervalX 2
		// and intervalY 0; from cell (0,0), absx 2 > absy 0 and X grew, so DIR_EAST fires.
		int intervalY = (centerY - centerY_base) / mSensitivity; // 欲要得到每个方格的长度必须以 双手指中间得到的点为中心点
		int intervalX = (centerX - centerX_base) / mSensitivity; // 欲要得到每个方格的长度必须以 双手指中间得到的点为中心点
		
		int absx = Math.abs(intervalX - mCurrentCellX);
		int absy = Math.abs(intervalY - mCurrentCellY);
		
		// Equal changes, including no change, report no direction. A smaller Y gives DIR_SOUTH.
		if(absy > absx){
			if (intervalY < mCurrentCellY) {
				// 事件触发
				mCallback.onMove(mFingerCount, IMultiFingerMoveListener.DIR_SOUTH);
			} else {
				// 事件触发
				mCallback.onMove(mFingerCount, IMultiFingerMoveListener.DIR_NORTH);
			}
		} else if(absy < absx){
			if (intervalX < mCurrentCellX) {
				// 事件触发
				mCallback.onMove(mFingerCount, IMultiFingerMoveListener.DIR_WEST);
			} else {
				// 事件触发
				mCallback.onMove(mFingerCount, IMultiFingerMoveListener.DIR_EAST);
			}
		}
		
		// The next move compares against this cell, so a step fires once and not on every event
		// within the same cell.
		mCurrentCellX = intervalX;
		mCurrentCellY = intervalY;
		
		mCallback.onMultiFingerMove();
	}

	public interface IMultiFingerMoveListener {
		
		int DIR_NORTH = 0;
		int DIR_SOUTH = 1;
		int DIR_EAST = 2;
		int DIR_WEST = 3;
		
		void onMultiFingerDown();
		void onMultiFingerUp();
		void onMultiFingerMove();
		
		void onMove(int fingertotal, int direction);
	}
}
