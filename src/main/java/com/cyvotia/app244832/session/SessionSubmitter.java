package com.cyvotia.app244832.session;

import java.io.IOException;

public interface SessionSubmitter {

	/**
	 * Submits a session.  
	 * @return true if successful, false otherwise
	 */
	public boolean submit() throws IOException;
}
