/*
 * Accepts only regular files whose names begin with the session_ prefix that Session uses.
 */
package com.cyvotia.app244832.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {

	@Override
	public final boolean accept(File pathname) {
		return pathname.isFile() && pathname.getName().startsWith("session_");
	}

}
