package com.cyvotia.app244832.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Fields without an access modifier are shared with LoaderQueueThread, which reads them without
 * locking.
 */
public final class TaskQueue {

	boolean running = false;
	boolean finished = false;
	LoadAsyncTask currentTask;
	ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
	private LoaderQueueThread thread;
	
	/**
	 * Adds task to queue
	 * 
	 * @param task
	 * @return whether the task was added
	 */
	public final boolean enqueue(LoadTask task) {
		// Locks and notifies on the thread object, the same monitor the thread waits on, so a new
		// task wakes it.
		synchronized(this.thread) {
			boolean added = pending.add(task);
			this.thread.notifyAll();

			return added;
		}
	}
	
	public final void start() {
		
		// Restarting stops the old thread, drops its pending tasks and cancels its current load,
		// and waits for it to end before a new thread is created, as both share these fields.
		if(running) {
			synchronized(thread) {
				running = false;
				pending.clear();
				
				cancelCurrent();
				
				thread.notifyAll();
			}
			try {
				thread.join();
			} catch(InterruptedException ie) {}
		}
		
		running = true;
		finished = false;
		thread = new LoaderQueueThread(this);
		// Daemon, so the loader thread never keeps the process alive.
		thread.setDaemon(true);
		thread.start();
		
	}
	
	/**
	 * Whether the queue thread has finished running
	 * @return
	 */
	public final boolean isFinished() {
		return finished;
	}
	
	/**
	 * Cancels the current task
	 */
	public final void cancelCurrent() {
		if(this.currentTask != null) {
			this.currentTask.cancel(true);
		}
	}
	
}
