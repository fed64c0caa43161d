/*
 * A repeating tick source on the main thread: each tick is a what=0 message that calls the
 * listener and posts the next one after delay ms. Status moves between stopped, running and
 * paused, and a positive times caps how many callbacks run before the timer stops itself.
 */
package com.autonavi.xmgd.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class Timer extends Handler {
	public static final int TIMER_PAUSE = 2;
	public static final int TIMER_RUNNING = 1;
	public static final int TIMER_STOP = 0;
	
	private int counter;
	private long delay;
	private long lastTime;
	private int status;
	private int times;
	private ITimerListener who;

	public Timer(long delay, ITimerListener who) {
		super(Looper.getMainLooper());
		
		this.status = TIMER_STOP;
		this.who = null;
		
		this.delay = delay;
		this.who = who;
	}
	
	/**
	 * Removing any pending tick before posting keeps at most one tick queued.
	 */
	private void delay(long LTdelay){
		removeMessages(0);
		sendEmptyMessageDelayed(0, LTdelay);
	}
	
	private void doHandleMessage(){
		if( status == TIMER_PAUSE ) {
			return;
		}
		counter++;
		
		// With times=3, ticks 1-3 call back and the fourth stops the timer without a callback. A
		// times of 0 or less means no limit.
		if (times>0 && counter>times ){
			stop();
			return;
		}
		
		if( who!=null && status==TIMER_RUNNING ) {
			who.onTimer( counter, times );
		}
		
		// A tick arriving while paused is dropped without raising counter, calling back or
		// rescheduling. resume posts the next tick.
		if( status == TIMER_RUNNING ) {
			// This is reached only if the listener did not stop or pause the timer inside onTimer.
			lastTime = System.currentTimeMillis();
			delay( delay );
		}
	}

	public int getCurrentCount() {
		return counter;
	}

	public long getDelay() {
		return delay;
	}

	public int getStatus() {
		return status;
	}

	public int getTotalCount() {
		return times;
	}

	@Override
	public void handleMessage( Message msg ) {
		doHandleMessage();
	}

	public boolean pause() {
		if( status == TIMER_RUNNING ) {
			status = TIMER_PAUSE;
			return true;
		}
		return false;
	}

	public boolean resume() {
		if( status == TIMER_PAUSE ) {
			status = TIMER_RUNNING;
			delay( delay );
			return true;
		}
		return false;
	}

	public void setDelay( long newDelay ) {
		this.delay = newDelay;
	}

	/**
	 * This fires the first tick immediately, while start(long) waits the given delay first.
	 * Neither one resets counter.
	 */
	public void start() {
		if( status != TIMER_RUNNING ) {
			status = TIMER_RUNNING;
			doHandleMessage();
		}
	}
	
	public void start( long delay ) {
		if( status != TIMER_RUNNING ) {
			status = TIMER_RUNNING;
			delay( delay );
		}
	}

	public void startWithTimes( int times ) {
		this.times = times;
		this.counter = 0;
        start();
	}
	
	public void startWithTimes( long delay, int times ) {
		this.times = times;
		this.counter = 0;
        start( delay );
	}

	public void stop() {
		if( status == TIMER_RUNNING || status == TIMER_PAUSE ) {
			removeMessages(0);
			status = TIMER_STOP;
			counter = 0;
		}
	}

	public interface ITimerListener {
		public void onTimer(int curCount, int total);
	}
}
