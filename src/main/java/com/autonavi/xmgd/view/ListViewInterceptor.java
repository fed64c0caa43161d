/*
 * Lets rows be reordered by dragging, but only once a DropListener is set. A press records its Y
 * and the row under it. A vertical move past the touch slop takes over the gesture, fades that row
 * and moves it with the finger. Lifting the finger reports both positions. stopDrag resets every
 * drag field and lets the parent intercept again.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 可拖动排序的列表：按住一行上下拖动，松开时把该行的位置和落下处的位置交给 DropListener。
 * 没有移动超过触摸阈值的按下仍是普通的点击。
 */
public class ListViewInterceptor extends ListView {

	/**
	 * 拖放结束时调用：from 为被拖动行的位置，to 为落下处的位置。
	 */
	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	private int touchSlop;
	private int downY;
	private int dragPosition = AdapterView.INVALID_POSITION;
	private View dragView;
	private boolean dragging = false;

	public ListViewInterceptor(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ListViewInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ListViewInterceptor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (dropListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = (int) ev.getY();
				// Over a divider or empty space this is INVALID_POSITION, so that press can never
				// start a drag.
				dragPosition = pointToPosition((int) ev.getX(), downY);
				dragging = false;
				if (dragPosition != AdapterView.INVALID_POSITION && getParent() != null) {
					// 本列表处理上下移动，外层列表不再截获
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragPosition != AdapterView.INVALID_POSITION
						&& Math.abs((int) ev.getY() - downY) > touchSlop) {
					startDrag();
					// Returning true takes the rest of the gesture away from the child rows, so
					// the row gets no click.
					return true;
				}
				break;
			default:
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dropListener != null && dragPosition != AdapterView.INVALID_POSITION) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs((int) ev.getY() - downY) > touchSlop) {
					startDrag();
				}
				if (dragging) {
					if (dragView != null) {
						// The offset from the press point: a press at 100 and a finger now at 160
						// move the row 60 px down.
						dragView.setTranslationY(ev.getY() - downY);
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					int to = pointToPosition((int) ev.getX(), (int) ev.getY());
					if (to == AdapterView.INVALID_POSITION) {
						// 拖出列表之外时落在最近的一端
						to = ev.getY() < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
					}
					int from = dragPosition;
					stopDrag();
					// Dropping a row on its own place calls nothing.
					if (to != AdapterView.INVALID_POSITION && to != from) {
						dropListener.drop(from, to);
					}
					return true;
				}
				// A press that never dragged clears its row here.
				dragPosition = AdapterView.INVALID_POSITION;
				break;
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void startDrag() {
		if (dragging) {
			return;
		}
		dragging = true;
		// Child indexes count from the first visible row: with position 12 and first visible 10,
		// this is child 2.
		dragView = getChildAt(dragPosition - getFirstVisiblePosition());
		if (dragView != null) {
			dragView.setAlpha(0.5f);
			dragView.setPressed(false);
		}
	}

	private void stopDrag() {
		if (dragView != null) {
			dragView.setAlpha(1.0f);
			dragView.setTranslationY(0);
			dragView = null;
		}
		dragging = false;
		dragPosition = AdapterView.INVALID_POSITION;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
	}
}
