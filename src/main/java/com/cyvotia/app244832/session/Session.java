/*
 * Persistable record of a session's start and end times. Its file name is the session_ prefix plus
 * the creation time in milliseconds, which lets SessionFileFilter find it. The times are stored as
 * decimal strings, and -1 means unset.
 */
package com.cyvotia.app244832.session;

import com.cyvotia.app244832.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

	private long startTime = -1;
	private long endTime = -1;
	
	private final Map data = new HashMap();
	
	public Session() {
		super("session_" + System.currentTimeMillis());
	}
	
	// for serialization
	public Session(String fileName) {
		super(fileName);
	}
	
	@Override
	public final Map toMap() {
		data.put("startTimeMS", String.valueOf(this.startTime));
		data.put("endTimeMS", String.valueOf(this.endTime));
		return data;
	}

	@Override
	public final void fromMap(Map map) {
		// A missing key restores -1, while a non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		this.startTime = (map.get("startTimeMS") == null) ? -1 : Long.parseLong((String) map.get("startTimeMS"));
		this.endTime = (map.get("endTimeMS") == null) ? -1 : Long.parseLong((String) map.get("endTimeMS"));
	}
	
	public final long getStartTime() {
		return this.startTime;
	}
	
	public final void markStarted() {
		this.startTime = System.currentTimeMillis();
	}
}
