package com.autonavi.xmgd.util;

/**
 * 后台任务接口 该接口提供了将指定的任务放在后台线程里执行. 定义了一个抽象接口{@link
 * ILongTimeTask ILongTimeTask}, 实现该接口的类被称为任务类, 作为任务提交给后台线程管理器. <br>
 * <br>
 * 该类采用单例模式, 全局唯一, 其主要功能通过类{@link Task_Inner Task_Inner}实现.
 * 获取实例用TaskService.getService()<br><br>
 * <code><pre>
 * <b>使用流程为：(假设实现{@link ILongTimeTask ILongTimeTask}的类为MyTask)</b><br>
 *    1. 获取实例<br>
 *    只有在主线程中才能调用getService(). <br>
 * 	  TaskService service = TaskService.getService();<br>
 * 	 <br>
 *    2. 提交任务 <br>
 *    只有在主线程中才能调用submit().<br>
 *    Object task = service.submit(TASK_ID, new MyTask(...)); <br>
 * 	 <br>
 * 	  3. 取消任务<br>
 * 	  service.cancel(task); <br>
 *    <br>
 *    4. 释放资源. 主要是在主线程中调用<br>
 *    TaskService.freeService();<br>
 * 	  <br>
 * 	  该步骤必须调用. 否则在关闭程序时，因后台线程(单线程)存在而导致进程一直不释放。<br>
 * 	
 * <br><b>实现{@link ILongTimeTask ILongTimeTask}的类(MyTask)范例： </b><br>
 * final class MyTask implements ILongTimeTask {<br>
 *	    
 *   //后台线程调用该方法执行任务，并返回运行结果，结果将交由主线程处理
 *   public Object doLongTimeTask() {
 *          //耗时任务
 *          //返回结果
 *	    return null;
 * 	}
 * 	//主线程调用该方法处理结果, taskid为任务的id    
 *  public void onTaskFinish(final int taskid, final Object obj) {	    	       
 *  	//参数obj 由 doLongTimeTask方法返回的结果
 *  } 
 * 
 * <br><b>注意点：</b><br>
 *  1. onTaskFinish里的代码将会在主线程中执行,因此完全可以调用相关代码来处理UI.<br>
 *  2. doLongTimeTask()和onTaskFinish将会分别在不同的线程中调用(非同一个线程),在doLongTimeTask()中不能调用java相关UI组件.<br>
 * </pre></code> 
 * 说明: 该线程管理器由一个单独的后台线程组成来执行所有提交的任务<br>
 * 在主线程中调用submit()获取任务句柄(submit()将任务保存到队列), <br>
 * 在任务队列中按先进顺序执行, 在某个任务执行完后才执行下一个任务，执行完的任务将通知主线程<br>
 * <br>
 * TaskService 对象必须在调用它的主线程中调用freeService()进行释放. <br><br>
 * @see  Task_Inner Task_Inner
 */
public final class TaskService {		
	
	/**
	 * getService() sets both fields and freeService() clears both; submit and cancel go through
	 * taskInner.
	 */
	private static TaskService service = null;
	private static Task_Inner taskInner = null;	
	
	/**
	 * 后台任务(耗时任务)接口 <font color="red">提交的耗时任务类必须实现该接口</font> <br><br>
	 * TaskService获取本接口的同时，得到一个后台任务(耗时任务)，该耗时任务在后台线程中执行, <br>
	 * 在TaskService的后台任务完成后，会通过<br><i>
	 * 实现本接口的onTaskFinish() 方法</i><br>回调通知调用者.
	 * <br><font color="red"><b>注意</b>: <br>
	 * 1. 实现本接口onTaskFinish() 方法的线程是在UI线程中，所以修改UI仓库的界面数据<br>
	 *    可以在onTaskFinish()回调方法中. <br>
	 * 2. 实现本接口doLongTimeTask() 方法的线程不是在UI线程中，就是说实现doLongTimeTask()
	 *    方法的后台任务不能修改UI仓库的界面数据<br>
	 *    例如： java控件，JSI接口等<br>
	 *</font>
	 *
	 */
	public static interface ILongTimeTask {

		/**
		 * 耗时任务执行函数 <br>
		 * 在后台线程中执行，执行完本函数后异步回调{@link #onTaskFinish(int, Object) 回调函数};<br>
		 * 异步回调结果和参数{@link #onTaskFinish(int, Object) 回调函数}定义的一致<br>
		 * <font color="red">注意: 执行本函数线程非UI线程，修改UI仓库数据可能导致崩溃 </font>
		 * @return 要给任务提交者的结果
		 */
		public Object doLongTimeTask();
		
		/**
		 * 耗时任务的异步回调结果<br> 
		 * 与{@link #doLongTimeTask()}不同, <font color="red">该函数会在UI线程中运行</font>,所以可以修改UI仓库信息
		 * @param taskId - 任务ID
		 * @param result - 耗时任务执行的结果（耗时任务{@link #doLongTimeTask() }的执行结果传到该函数） 
		 */
		public void onTaskFinish(int taskId, Object result);

	}

	/**
	 * 获取TaskService对象.<br> 
	 * @return TaskService instance
	 */
	public static TaskService getService() {
		// 非线程安全, 只应在主线程(UI线程)中调用
		if (null == service) {
			// The constructor replaces taskInner, so each new instance gets a new worker thread
			// and a Handler on the calling thread.
			service = new TaskService();
		}
		return service;
	}

	/**
	 * 释放函数, 程序退出时应调用, 关闭后台线程以免进程无法退出<br><br>
	 * 应该在调用{@link #getService()}的主线程中调用本函数<br><br> 
	 */
	public static void freeService() {
		if (taskInner != null) {
			// Executor shutdown still runs tasks already queued, so onTaskFinish callbacks can
			// arrive after this call.
			taskInner.finish();
			taskInner = null;
		}

		// After this call, getService() must run again before submit or cancel, because both need
		// a non-null taskInner.
		service = null;
	}

	/**
	 * 提交耗时任务. 任务提交后会放到任务队列中等待执行, 执行完后会进行回调, <br>
	 *  而且<b>所提交的任务会在后台线程中去执行，提高UI线程的效率</b>, <br>
	 *  <font color="red">其异步回调结果在UI线程中，所以你可以在回调函数中修改UI仓库的界面数据</font><br>
	 *  任务执行完成后会进入回调函数中，用参数<b>taskId</b>区分. 
	 * @param taskId - 在本函数调用线程中唯一的ID,用来区分任务
	 * @param task - 要提交的任务
	 * @return 任务句柄, 可用于{@link #cancel(Object)}
	 */
	public Object submit(int taskId, ILongTimeTask task) {
		// The returned handle is only meant to be passed to cancel().
		return taskInner.submitTask(taskId, task);
	}

	/**
	 * 取消任务, 已完成的任务无法取消<br>
	 * 
	 * @param task - submit()返回的任务句柄
	 * @return 是否取消成功
	 */
	public boolean cancel(Object task) {
		// A running task gets interrupted; a task that is already finished or already cancelled
		// returns false.
		return taskInner.cancelTask(task);
	}

	/**
	 * 构造函数.
	 */
	private TaskService() {
		taskInner = new Task_Inner();
	}

}
