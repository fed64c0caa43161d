/*
 * Gives native engine code numbered worker threads. GpiCreateThread assigns ids counting up from
 * 10, runs a GpiRunnable on a cached pool and records it in a map. Each runnable polls every 10
 * ms; after a resume it makes one native GpiFeedbackThread call with its stored values, then waits
 * for the next resume. Pause, resume and destroy only set volatile flags, so they take effect at
 * the next poll.
 */
package com.autonavi.xm.navigation.engine;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @brief 线程给引擎的接口
 *
 */
public class GpiThread {
	// 映射线程id列表
	private static final Map<Long,GpiRunnable> mThreadIdList = new HashMap<Long, GpiRunnable>();

	// 线程池
	private static final ExecutorService mCachedThreadPool = Executors.newCachedThreadPool();

	// 线程计数
	private static long mThreadId = 10;

	/**
	 * 通过此接口创建线程
	 * @param nFunAddr
	 * @param nParam
	 */
	public static synchronized long  GpiCreateThread(long nFunAddr, long nParam){

		// 分配线程id
		long threadId = mThreadId++;

		// A new runnable starts paused, so the pool runs it without calling native code until
		// GpiResumeThread.
		GpiRunnable runnable = new GpiRunnable(nFunAddr,nParam);
		runnable.setOnFeedbackListener(new GpiRunnable.onFeedbackListener() {
			@Override
			public void onFeedback(long nFunAddr, long nParam) {
				GpiFeedbackThread(nFunAddr, nParam);
			}
		});

		Log.e("GpiThread", "GpiCreateThread funAddr = "+ nFunAddr + " paramsAddr "+ nParam +" threadId "+threadId);

		mCachedThreadPool.execute(runnable);

		// Both the id increment and the map insert happen under the class lock, so ids and entries
		// stay in step.
		mThreadIdList.put(threadId, runnable);

		return threadId;
	}
	/**
	 * 通过此接口销毁线程
	 * @param nThreadID
	 */
	public static synchronized void  GpiDestroyThread(long nThreadID){
		// Unknown or already destroyed ids are ignored.
		GpiRunnable runnable = mThreadIdList.get(nThreadID);
		if(runnable != null)
		{
			runnable.destroyThread();
			mThreadIdList.remove(nThreadID);
		}

		return;
	}
	/**
	 * 通过此接口挂起线程
	 * @param nThreadID
	 */
	public static synchronized void  GpiPauseThread(long nThreadID){

		GpiRunnable runnable = mThreadIdList.get(nThreadID);
		if(runnable != null)
		{
			runnable.pauseThread();	
		}
		return;
	}
	/**
	 * 通过此接口恢复线程执行
	 * @param nThreadID
	 */
	public static synchronized void  GpiResumeThread(long nThreadID){

		Log.e("GpiThread", "GpiResumeThread threadId = "+ nThreadID);

		GpiRunnable runnable = mThreadIdList.get(nThreadID);
		if(runnable != null)
		{
			runnable.resumeThread();	
		}

		return;
	}

	/**
	 * 线程执行逻辑
	 *   
	 */
	public static class GpiRunnable implements Runnable{

		private onFeedbackListener mOnFeedbackListener;
		private volatile boolean mIsThreadPause= true;
		private final long mFunctionAddress;
		private final long mParamsAddress;
		private volatile boolean mIsThreadRunning = true;
		/**
		 * @param nFunAddr
		 *            函数地址
		 * @param nParam
		 *            参数地址
		 */
		public GpiRunnable(long nFunAddr, long nParam) {

			mFunctionAddress = nFunAddr;
			mParamsAddress = nParam;
		}

		@Override
		public void run() {

			while(true){
				if(mIsThreadRunning == false)
				{
					break;
				}
				if(mIsThreadPause == false)
				{
					// Setting paused again before the call yields one callback per resume; a
					// resume that arrives during the callback causes one more.
					mIsThreadPause = true;
					if(mOnFeedbackListener != null ){
						synchronized (this) {
							mOnFeedbackListener.onFeedback(mFunctionAddress, mParamsAddress);

						}
					}
				}
				try {
					// The 10 ms poll sets how quickly pause, resume and destroy are seen.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}

		/**
		 * 销毁线程
		 */
		public void destroyThread() {

			mIsThreadPause = false;
			mIsThreadRunning = false;
		}
		public long getThreadId(){

			// Returns the id of the calling thread, which is the pool thread only when called from
			// within run.
			return Thread.currentThread().getId();
		}
		/**
		 * 挂起线程
		 */
		public void pauseThread() {

			mIsThreadPause = true;
		}
		/**
		 * 从暂停中恢复线程
		 */
		public void resumeThread() {

			mIsThreadPause = false;
		}
		
		/**
		 * 
		 * @param listener
		 */
		public void setOnFeedbackListener(onFeedbackListener listener){

			this.mOnFeedbackListener = listener;
		}

		/**
		 * 回调接口
		 */
		public interface onFeedbackListener {
			void onFeedback(long nFunAddr, long nParam);
		}
	}

	/**
	 * 回调接口
	 * @param nFunAddr
	 * @param nParam
	 */
	static native void GpiFeedbackThread(long nFunAddr, long nParam);

	/**
	 * 释放线程
	 */
	public static synchronized void cleanUp(){
		Log.e("GpiThread", "cleanUp");
		// Loops exit at their next poll, letting shutdown finish the pool threads; mThreadId is
		// not reset, so later ids keep increasing.
		for (GpiRunnable runnable : mThreadIdList.values()) {
			runnable.destroyThread();
		}
		mCachedThreadPool.shutdown();
		mThreadIdList.clear();
	}
}
