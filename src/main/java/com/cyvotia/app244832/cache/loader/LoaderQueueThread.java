package com.cyvotia.app244832.cache.loader;

import com.cyvotia.app244832.exception.ErrorLogger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Drains the queue one task at a time, blocking on each task's result, so at most one load runs at
 * once.
 */
final class LoaderQueueThread extends Thread {

	private TaskQueue queue;
	public LoaderQueueThread(TaskQueue queue) {
		super("CacheableLoadDataTaskQueue");
		this.queue = queue;
	}
	
	@Override
	public final void run() {
		// running and finished are set by TaskQueue.start before this thread starts, so a stop
		// that comes before run holds, and isFinished stays false until this thread's loop exits.
		while(queue.running) {
			while(!queue.pending.isEmpty()) {
				LoadTask task = (LoadTask)queue.pending.poll();
				queue.currentTask = new LoadAsyncTask();
				queue.currentTask.execute(new LoadTask[]{task});

				try {
					// Blocks until the load completes; a cancelled or interrupted task is skipped
					// and the loop moves on to the next pending one.
					queue.currentTask.get();
				} catch(InterruptedException ie) {

				} catch(CancellationException ce) {

				} catch(ExecutionException ee) {
					ErrorLogger.logException(ee);
				} catch(Exception e) {
					ErrorLogger.logException(e);
				}
			}

			// Rechecked under the lock because start can clear running, and enqueue add a task,
			// and notify between the drain and the wait.
			if(queue.running) {
				synchronized(this) {
					if(queue.running && queue.pending.isEmpty()) {
						try {
							// Woken by enqueue or start, both of which call notifyAll on this
							// thread object.
							wait();
						} catch(InterruptedException ie) {}
					}
				}
			}
		}

		queue.finished = true;

	}

}
