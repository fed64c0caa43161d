package com.autonavi.xmgd.controls;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.autonavi.xmgd.logic.MapLogicImpl;

/**
 * Sees every touch of a map screen before it is dispatched. While the highway view is shown on the
 * map, a tap (down and up within the touch slop) is handed to the screen's handleGuidepostTouch,
 * which opens the highway mode for a tap on the guidepost and closes the highway view otherwise.
 */
class WindowTouchListener {
	private GDMapActivity activity;
	private float downX;
	private float downY;
	private final int slop;

	WindowTouchListener(GDMapActivity activity) {
		this.activity = activity;
		slop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	void onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop
					&& MapLogicImpl.shareInstance() != null
					&& MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo()
					&& MapLogicImpl.shareInstance().getmHighWay().isHighWayVisible()) {
				activity.handleGuidepostTouch((int) event.getX(), (int) event.getY());
			}
			break;
		default:
			break;
		}
	}
}
