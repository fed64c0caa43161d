/*
 * A Handler bound to the main looper that calls the listener's onTimer every delayMillis, using a
 * what-0 message as its single pending tick. Pause lets the pending tick arrive but suppresses
 * both the callback and the rescheduling. Resume reschedules only if no tick is pending, and stop
 * removes the tick and resets the count. With times above zero, the listener runs for at most
 * times ticks.
 */
package com.autonavi.xmgd.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.interfaces.ITimerListener;

/**
 * 定时器
 * */
public final class GDTimer extends Handler
{
	/*
	 * 定时器状态
	 * 停止
	 * 运行
	 * 暂停
	 * */
	public final static int TIMER_STOP = 0;
	public final static int TIMER_RUNNING = 1;
	public final static int TIMER_PAUSE = 2;
	
	/*
	 * member
	 * */
	private int times;
	/**
	 * Ticks handled since the last startWithTimes or stop; compared against times to end a limited
	 * run.
	 */
	private int counter;

	//当前状态，一共3个状态，分别为停止(0)、运行(1)和暂停(2)
	private int status = TIMER_STOP;
	
	private ITimerListener who = null;
	
	//间隔时间
	private long delayMillis;
	
	private long lastTime;

	public GDTimer(long delayMillis, ITimerListener who)
	{
		super(Looper.getMainLooper());
		
		this.delayMillis = delayMillis;
		this.who = who;
	}
	
	public void setDelay(long delayMillis)
	{
		this.delayMillis = delayMillis;
	}
	
	public long getDelay()
	{
		return delayMillis;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	/**
	 * The first tick comes after afterMillis. On a running timer the call changes nothing, while
	 * on a paused timer it restarts the delay.
	 */
	public void start(long afterMillis)
	{
		if (status != TIMER_RUNNING)
		{
			status = TIMER_RUNNING;
			
			delay(afterMillis);
		}		
	}
	
	/**
	 * Fires the first tick synchronously on the calling thread, then keeps ticking on the main
	 * looper.
	 */
	public void start()
	{
		if (status != TIMER_RUNNING)
		{
			status = TIMER_RUNNING;
			
			doHandleMessage();
		}
	}
	
	public void startWithTimes(long afterMillis, int times)
	{
		this.times = times;
		// Later plain start calls keep this times value, so the limit stays in force until
		// changed; stop resets only counter.
		counter = 0;
		
		start(afterMillis);
	}

	public void startWithTimes(int times)
	{
		this.times = times;
		counter = 0;
		
		start();
	}
	
	public void stop()
	{
		if (status == TIMER_RUNNING)
		{
			removeMessages(0);

			status = TIMER_STOP;
			counter = 0;
		}
	}
	
	public void pause()
	{
		if (status == TIMER_RUNNING)
		{
			status = TIMER_PAUSE;
		}
	}
	
	public void resume()
	{
		if (status == TIMER_PAUSE)
		{
			status = TIMER_RUNNING;
			
			// A tick that arrived during the pause was consumed without calling the listener, so a
			// fresh one is scheduled a full delayMillis away.
			if (!hasMessages(0))
			{
				delay(delayMillis);
			}
		}
	}
	
	private void delay(long delayMillis)
	{
        removeMessages(0);
        
        sendEmptyMessageDelayed(0, delayMillis);
	}
	
	private void doHandleMessage()
	{
		++counter;
		// times of 0 or below means no limit. With times 3, ticks 1 to 3 call onTimer and tick 4
		// stops the timer; ticks during a pause count too.
		if (times > 0 && counter > times)
		{
			stop();
		}
		else
		{
			if (who != null && status == TIMER_RUNNING)
			{
				who.onTimer();
			}
			
			// Checked again after the callback because onTimer may stop or pause the timer, and
			// then no next tick is scheduled.
			if (status == TIMER_RUNNING)
			{
				lastTime = System.currentTimeMillis();
				
				delay(delayMillis);
			}
		}
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		doHandleMessage();
	}
}
