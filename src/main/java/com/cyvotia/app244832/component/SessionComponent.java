/*
 * Loads queued sessions, prepares an HTTP submitter and starts a daemon SessionSender thread that
 * drains the queue. Each start also records a new session, writes it to a file and queues it, then
 * wakes the sender so the session gets submitted. The queue and submitter fields are
 * package-visible because the sender reads them directly. Any previous sender is stopped before a
 * new one is created, and release stops the current one.
 */
package com.cyvotia.app244832.component;

import android.content.Context;

import com.cyvotia.app244832.session.Session;
import com.cyvotia.app244832.session.SessionQueue;
import com.cyvotia.app244832.session.SessionSubmitter;
import com.cyvotia.app244832.session.http.HttpSessionSubmitter;

import java.io.IOException;

public final class SessionComponent extends Component {

	SessionQueue sessionStore;

	SessionSubmitter sessionTransport;
	
	private SessionSender sender = null;

	@Override
	protected final boolean init(Context context) throws IOException {
		this.sessionStore = new SessionQueue();

		this.sessionStore.loadSessions(context);

		HttpSessionSubmitter httpTransport = new HttpSessionSubmitter();
		httpTransport.prepareUrl();
		
		this.sessionTransport = httpTransport;

		if (this.sender != null)
		{
			this.sender.stopSending();
		}

		this.sender = new SessionSender(this, context);
		
		this.sender.setDaemon(true);
		
		this.sender.start();
		
		Session session = new Session();
		session.markStarted();
		session.writeToFile(context);
		this.sessionStore.add(session);
		
		this.sender.wakeUp();

		return true;
	}

	@Override
	protected final void release(Context context) {
		if (this.sender != null)
		{
			this.sender.stopSending();
			this.sender = null;
		}
	}




	
}
