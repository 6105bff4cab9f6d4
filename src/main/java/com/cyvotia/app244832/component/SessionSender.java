/*
 * Background thread that empties the owner's session queue. It submits each session and deletes
 * its file when the submitter returns true, then sleeps until woken. wakeUp and stopSending notify
 * on the thread object, and the sleep re-checks both conditions under that lock.
 */
package com.cyvotia.app244832.component;

import android.content.Context;

import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.session.Session;

final class SessionSender extends Thread {

	private SessionComponent owner;

	private boolean running = true;

	private Context context;


	public SessionSender(SessionComponent component, Context context) {
		super("Session Sender");

		this.owner = component;
		
		this.context = context;
	}

	@Override
	public final void run() {
		while (running) {
			while (this.owner.sessionStore.isEmpty() == false && this.running) {
				// take removes the session whether or not submission succeeds; on a failure, which
				// is only logged, the session leaves the queue but keeps its file.
				Session next = this.owner.sessionStore.take();

				if (this.owner.sessionTransport != null) {
					try {
						StatsComponent.getLogger().info("Recording session " + next.getStartTime());
						boolean destroy = this.owner.sessionTransport.submit();
						
						if (destroy)
						{
							StatsComponent.getLogger().info("Destroying session " + next.getStartTime());
							
							next.deleteFile(context);
						}
					}
					catch (Exception e) {
						ErrorLogger.logWarning("Failed to record session", e);
					}
				}
				else
				{
					StatsComponent.getLogger().error("No transport for session recording");
				}
			}
			
			synchronized (this) {
				// Checked under the lock so a stop or a session that arrives while draining is not
				// missed before waiting.
				if (this.running && this.owner.sessionStore.isEmpty()) {
					// Interrupts are swallowed, so only stopSending ends the loop.
					try {
						wait();
					}
					catch (InterruptedException ignored) {
					}
				}
			}
		}
	}

	
	public synchronized void stopSending() {
		this.running = false;
		this.notifyAll();
	}

	public synchronized void wakeUp() {
		this.notifyAll();
	}
	
}
