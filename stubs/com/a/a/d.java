// Stand-in for the analytics agent (an obfuscated class of the vendor's library) as
// component/FlurryComponent calls it: session start, session end and error. It sends nothing; it
// records each call in the static lists below so tests can read them.
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records analytics sessions and errors instead of sending them.
 */
public final class d {

	/** The agent id of each session start, in call order. */
	public static final List<String> sessionStarts = Collections.synchronizedList(new ArrayList<String>());

	/** The class name of the context of each session end, in call order. */
	public static final List<String> sessionEnds = Collections.synchronizedList(new ArrayList<String>());

	/** Each error as {message, stack trace, error class name}, in call order. */
	public static final List<String[]> errors = Collections.synchronizedList(new ArrayList<String[]>());

	private d() {
	}

	/**
	 * Starts a session for the agent id.
	 */
	public static void a(Context context, String id) {
		sessionStarts.add(id);
	}

	/**
	 * Ends the session.
	 */
	public static void a(Context context) {
		sessionEnds.add(context.getClass().getName());
	}

	/**
	 * Logs an error.
	 */
	public static void a(String message, String trace, String errorClass) {
		errors.add(new String[] { message, trace, errorClass });
	}

	/**
	 * Forgets every recorded call.
	 */
	public static void reset() {
		sessionStarts.clear();
		sessionEnds.clear();
		errors.clear();
	}

}
