package com.cyvotia.app244832.cache.loader;

import android.content.Context;

import com.cyvotia.app244832.callback.DownloadCallback;

/**
 * Carries one load request; the callback may be null, in which case no callbacks are made.
 */
public final class LoadTask {

	/** Callback of the caller, which can be notified of progress */
	private DownloadCallback callback;
	
	/** The cacheable item to be loaded */
	private CacheableItem cacheable;
	
	/** Android context */
	private Context context;
	
	
	public LoadTask(CacheableItem cacheable, DownloadCallback callback, Context context) {
		this();
		
		this.callback = callback;
		this.cacheable = cacheable;
		this.context = context;
		

	}
	

	/**
	 * Leaves every field null; a task built this way makes the loader fail with an exception,
	 * which is then reported as a failed status.
	 */
	public LoadTask() {
		
	}

	public final DownloadCallback getCallback() {
		return callback;
	}


	public final CacheableItem getCacheable() {
		return cacheable;
	}


	public final Context getContext() {
		return context;
	}
}
