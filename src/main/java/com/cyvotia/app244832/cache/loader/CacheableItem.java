package com.cyvotia.app244832.cache.loader;

import android.content.Context;

import com.cyvotia.app244832.cache.Cacheable;
import com.cyvotia.app244832.callback.DownloadCallback;

/**
 * A cache entry that can be loaded asynchronously by the CacheLoader
 */
public interface CacheableItem extends Cacheable {
	
	/**
	 * The returned status is stored with setStatus by the loader and passed on to the callback's
	 * onProgress and onSuccess.
	 */
	public int load(Context context, DownloadCallback callback);
	
	public void setStatus(int status);
	
	public boolean isFresh();
	
	public int getStatus();
	
	/**
	 * Counts queued load attempts; CacheLoader stops retrying once this exceeds its maxAttempts.
	 */
	public int getAttempts();
	
	public void incrementAttempts();
}
