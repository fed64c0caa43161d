/*
 * Runs submitted tasks one at a time on a single background thread and hands each result back to
 * the thread that ran create. submitTask wraps the task in a FutureTask whose body posts a message
 * to the handler. doHandleMessage then calls onTaskFinish unless that future was cancelled. After
 * finish, the next submit rebuilds the worker through create.
 */
package com.autonavi.xmgd.util;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/***
 * TaskService的辅助类.
 * 所有的任务都提交到 ExecutorService执行. 
 * 其大部分方法被TaskService调用<br>
 * 该类主要提供了功能就是，<b>把耗时任务放到异步线程中去执行</b>, <br>
 * 但是<font color="red">其异步回调结果在UI线程中，所以你可以在回调函数中修改UI仓库的界面数据</font>
 */
public final class Task_Inner {
	private ExecutorService worker = null;
	
	private Handler handler;
	
	public Task_Inner() {
		create();
	}
		
	public boolean cancelTask(Object task) {
		if (task != null) {
			FutureTask<Object> task_tmp = (FutureTask<Object>) task;			
			return  task_tmp.cancel(true);
		}
		return false;
	}

	final class CObject {
		private Object obj;
		private TaskService.ILongTimeTask task;
		private int taskid;
		private FutureTask<?> future;
		public CObject(Object obj, TaskService.ILongTimeTask task, int taskid) {
			this.obj = obj;
			this.task = task;
			this.taskid = taskid;
		}
	}
	
	public Object submitTask(final int taskid, final TaskService.ILongTimeTask task) {
		// The callable needs its own FutureTask, which does not exist yet; the array is filled
		// before execute, so it is set by the time call runs.
		final FutureTask<?>[] self = new FutureTask<?>[1];
		final FutureTask<Object> task_tmp = new FutureTask<Object>(new Callable<Object>() {
			public Object call() {
				Object obj = null;
				if (task != null) {
					// If this throws, the message is still sent with a null result and the
					// FutureTask keeps the exception.
					try {
						obj = task.doLongTimeTask();
					} finally {
						if (handler != null) {
							CObject rst = new CObject(obj, task, taskid);
							rst.future = self[0];
							Message msg = handler.obtainMessage(taskid, 0, 0, rst);
							handler.sendMessage(msg);
						}
					}
				}
				return obj;
			}
		});
		self[0] = task_tmp;
				
		if (worker == null) {
			create();
		}
		
		//单线程未执行完成的任务将放入等待队列
		worker.execute(task_tmp);
		
		return task_tmp;
	}
	
	private void create() {
		// The no-argument Handler binds to the calling thread's Looper, so that thread must have
		// one, and results arrive on it.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				doHandleMessage(msg);
			}
		};
		
		worker = Executors.newSingleThreadExecutor();
	}

	public void finish() {
		if (worker != null) {
			worker.shutdown();
			worker = null;
		}
	}
	
	private void doHandleMessage(Message msg) {
		CObject task = (CObject) msg.obj;
		// This catches a cancel that comes after the message was sent but before it is handled.
		if (task.future != null && task.future.isCancelled()) {
			return;
		}
		
		task.task.onTaskFinish(task.taskid, task.obj);
	}
}
