/*
 * Queues text tips by priority and shows them as toasts on the main thread, one every
 * TIP_INTERVAL. The first addTip while idle starts the showNext loop, which reposts itself until
 * it finds the queue empty.
 */
package com.autonavi.xmgd.tip;

import android.os.Handler;
import android.os.Looper;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * 地图界面提示队列：按优先级（高者先，同级按加入顺序）在主线程逐条显示文字提示。
 */
public class TipManager {

	/** 两条提示之间的间隔（毫秒） */
	private static final long TIP_INTERVAL = 2000;

	private static TipManager instance;

	private final ArrayList<TipInfo> tips = new ArrayList<TipInfo>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set to true by the first addTip and reset only by showNext when it finds the list empty; it
	 * is read and written under the tips lock.
	 */
	private boolean showing = false;

	/**
	 * Each run shows at most one tip and then reschedules itself, so tips are spaced 2000 ms
	 * apart.
	 */
	private final Runnable showNext = new Runnable() {
		@Override
		public void run() {
			TipInfo info;
			synchronized (tips) {
				if (tips.isEmpty()) {
					showing = false;
					return;
				}
				info = tips.remove(0);
			}
			// Tips that are not text, or have empty text, are dropped but still use up one
			// interval.
			if (info.kind == TipInfo.KIND_TEXT && info.text != null && info.text.length() > 0) {
				Tool.getTool().showToast(info.text);
			}
			// Reposts even after the last tip, so a tip added soon after still waits out the
			// interval; the next run finds the list empty and clears showing.
			handler.postDelayed(this, TIP_INTERVAL);
		}
	};

	private TipManager() {
	}

	public static synchronized TipManager getInstance() {
		if (instance == null) {
			instance = new TipManager();
		}
		return instance;
	}

	public void addTip(TipInfo info) {
		if (info == null) {
			return;
		}
		synchronized (tips) {
			// Inserts before the first tip of lower priority, so equal priorities keep their
			// arrival order. For example, in [5,3,3] a new 3 goes to index 3 and a new 4 goes to
			// index 1.
			int pos = tips.size();
			for (int i = 0; i < tips.size(); i++) {
				if (tips.get(i).priority < info.priority) {
					pos = i;
					break;
				}
			}
			tips.add(pos, info);
			// While the loop is running it will pick up the new tip itself, so posting again would
			// start a second loop.
			if (showing) {
				return;
			}
			showing = true;
		}
		// Posted outside the lock; showing is already true, so a concurrent addTip will not post
		// again.
		handler.post(showNext);
	}
}
