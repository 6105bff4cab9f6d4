/*
 * Thread-safe FIFO of sessions. loadSessions refills it from saved session_ files in the app's
 * files directory, add queues new sessions, and take removes the oldest one, returning null when
 * the queue is empty.
 */
package com.cyvotia.app244832.session;

import android.content.Context;

import com.cyvotia.app244832.exception.ErrorLogger;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {

	private Queue sessions = new ConcurrentLinkedQueue();
	
	public final synchronized void add(Session session) {
		this.sessions.add(session);
	}
	
	public final synchronized Session take() {
		return (Session) this.sessions.poll();
	}
	
	public final synchronized void loadSessions(Context ctx) {
		File root = ctx.getFilesDir();
		File[] files = root.listFiles(new SessionFileFilter());
		if(files == null) {
			return;
		}
		// A file that fails to read is logged and skipped, so one bad file does not stop the rest
		// from loading.
		for(File file : files) {
			try {
				Session session = new Session(file.getName());
				session.readFromFile(ctx);
				sessions.add(session);
			} catch(Exception e) {
				ErrorLogger.logException(e);
			} 
		}
	}
	
	public final boolean isEmpty() {
		return sessions.isEmpty();
	}
}
