/*
 * Checks that TaskService still calls onTaskFinish with the task's id when doLongTimeTask throws.
 * The test waits on the submitted task as a Future, then runs the main looper so the report there
 * arrives before the assert. tearDown frees the shared service after each test.
 */
package com.autonavi.xmgd.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Long tasks run on the background thread and report back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class TaskServiceTest {
	@After
	public void tearDown() {
		TaskService.freeService();
	}

	@Test
	public void aTaskThatFailsStillReportsItsEnd() throws Exception {
		// A one-element array, so the anonymous task can store the id it receives.
		final int[] finished = { 0 };
		Object task = TaskService.getService().submit(7, new TaskService.ILongTimeTask() {
			public Object doLongTimeTask() {
				throw new IllegalStateException("no data");
			}

			public void onTaskFinish(int taskId, Object result) {
				finished[0] = taskId;
			}
		});
		// get() only waits for the task to end; the ExecutionException wrapping the thrown
		// exception is expected and ignored.
		try {
			((Future<?>) task).get();
		} catch (ExecutionException e) {
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, finished[0]);
	}
}
