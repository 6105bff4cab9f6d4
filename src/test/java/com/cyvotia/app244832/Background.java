package com.cyvotia.app244832;

import android.os.AsyncTask;

import com.cyvotia.app244832.cache.loader.CacheLoader;
import com.cyvotia.app244832.cache.loader.TaskQueue;

import java.lang.reflect.Field;
import java.util.Queue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Waits for the feed and image loads still running when a test ends: their results would otherwise
 * reach the next test's looper, which has a new SystemManager.
 */
public final class Background {

	private static boolean idle(Object queue) throws Exception {
		Field pending = TaskQueue.class.getDeclaredField("pending");
		Field current = TaskQueue.class.getDeclaredField("currentTask");
		pending.setAccessible(true);
		current.setAccessible(true);
		AsyncTask task = (AsyncTask) current.get(queue);
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return ((Queue) pending.get(queue)).isEmpty() && (task == null || task.getStatus() == AsyncTask.Status.FINISHED)
				&& tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
	}

	/** Runs the main looper until no background task and no image load is queued or running. */
	public static void settle() throws Exception {
		CacheLoader cache = SystemManager.getInstance().getImageConfig().getImageCache();
		if (cache == null) return;
		Field field = CacheLoader.class.getDeclaredField("taskQueue");
		field.setAccessible(true);
		Object queue = field.get(cache);
		AppHost.runUntil(() -> {
			try {
				return idle(queue) && !AppHost.runUntil(() -> false, 100) && idle(queue);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 15000);
	}
}
