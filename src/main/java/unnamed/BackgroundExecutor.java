/*
 * Process-wide runner that hands each submitted task to a one-thread scheduled pool, so tasks run
 * one at a time off the caller's thread.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class BackgroundExecutor {

	/**
	 * Created at class load, so getInstance returns this object.
	 */
	private static BackgroundExecutor instance = new BackgroundExecutor();
	
	private ScheduledExecutorService executor;
	
	public static synchronized BackgroundExecutor getInstance() {
		if (instance == null) {
			return new BackgroundExecutor();
		} else {
			return instance;
		}
	}
	
	private BackgroundExecutor() {
		executor = Executors.newScheduledThreadPool(1);
	}
	
	public void execute(Runnable task) {
		if (executor == null) {
			executor = Executors.newScheduledThreadPool(1);
		}
		
		executor.execute(task);
	}
}
