/*
 * Checks, on Robolectric's main looper whose clock the test moves by hand, that a GDTimer paused
 * right after start runs no tick while its time passes and runs one once resumed.
 */
package com.autonavi.xmgd.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.autonavi.xmgd.interfaces.ITimerListener;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main looper's timer: its ticks around a pause. */
@RunWith(RobolectricTestRunner.class)
public class GDTimerTest {
	/**
	 * A field rather than a local, so the anonymous listener can change it.
	 */
	private int ticks;

	@Test
	public void aTimerResumedAfterItsTickPassedWhilePausedTicksAgain() {
		GDTimer timer = new GDTimer(100, new ITimerListener() {
			@Override
			public void onTimer() {
				ticks++;
			}
		});
		timer.start(100);
		timer.pause();
		shadowOf(Looper.getMainLooper()).idleFor(150, TimeUnit.MILLISECONDS);
		assertEquals(0, ticks);
		timer.resume();
		shadowOf(Looper.getMainLooper()).idleFor(150, TimeUnit.MILLISECONDS);
		// Exactly one tick: the tick missed while paused comes once, not zero times and not twice.
		assertEquals(1, ticks);
	}
}
