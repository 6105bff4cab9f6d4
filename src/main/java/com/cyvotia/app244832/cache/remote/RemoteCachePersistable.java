package com.cyvotia.app244832.cache.remote;

import android.content.Context;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.cache.loader.CacheableItem;
import com.cyvotia.app244832.cache.store.AndroidCachePersistable;
import com.cyvotia.app244832.component.ConnectionState;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.download.Source;
import com.cyvotia.app244832.util.Md5Helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Simply provides an extension of AndroidCachePersistable to act as the super class
 * for all classes that are loaded from a remote provider and stored on the disk.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements CacheableItem, Source {

	/** Status of loading */
	private int status = 17895697;
	
	/** Remote url to this item -- same as the hash key */
	protected String url;
	
	/** Number of times this item was tried to load */
	private int attempts = 0;
	
	/** Time, in milliseconds, when this item was last loaded */
	private long lastLoadTime = -1;
	
	
	@Override
	public final Comparable getKey() {
		// The url is both the cache key and, through its MD5, the file name, so changing it
		// orphans both.
		return url;
	}
	
	@Override
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public final int getStatus() {
		return status;
	}

	@Override
	public final void setStatus(int status) {
		this.status = status;
	}


	@Override
	public final String getCacheFileName() {
		return Md5Helper.md5Hex(url);
	}
	
	@Override
	public final void fromMap(Map table) {
		// Throws NumberFormatException if a stored value is missing or not a number.
		status = Integer.parseInt((String)table.get("result"));
		lastLoadTime = Long.parseLong((String)table.get("lastTimeLoadedFromProvider"));
		url = (String)table.get("url");
	}
	
	@Override
	public final Map toMap() {
		Map table = new HashMap();
		
		table.put("result", String.valueOf(status));
		table.put("url", url);
		table.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
		
		return table;
	}
	

	@Override
	public final boolean readFromFile(Context context) {
		// Returns true without reading, so per-item files are never parsed here; subclasses rely
		// on checkCache instead.
		return true;
	}
	
	/**
	 * Checks the cache and loads from the provider when nothing is cached
	 * or the cached copy has expired
	 */
	@Override
	public final int load(Context context, DownloadCallback callback) {
		int status = checkCache(context);

		
		// The same mask and values are used in CacheLoader to classify statuses.
		if((status & 0x11000000) == 268435456) {
			status = loadIfConnected(context, callback);
			
			if((status & 0x11000000) == 16777216) {
				// lastLoadTime changes only on a successful provider load, never on a cache hit.
				lastLoadTime = System.currentTimeMillis();
			}
		}
		else if(status == 256) {
			// Expired content is kept if the reload fails; status is replaced only when the new
			// load succeeds.
			StatsComponent.getLogger().info(url + " has expired, force load from provider...");
			int newStatus = loadIfConnected(context, callback);

			if((newStatus & 0x11000000) == 16777216) {
				lastLoadTime = System.currentTimeMillis();
				status = newStatus;
			}
		}
		

        
		return status;
	}

	/**
	 * If internet is up, then hit a provider for data, if not return an error
	 * 
	 * @param context - Android context
	 * @param callback - download callback
	 * @return - load status bitmask
	 */
	private final int loadIfConnected(Context context, DownloadCallback callback) {
		// Offline, no request is made and a failure status is returned, so the attempt still
		// counts toward maxAttempts.
		if(SystemManager.getInstance().getConnectivityComponent().getState().equals(ConnectionState.CONNECTED)) {
			return loadFromProvider(context, callback);
		} else {
			return 268439824;
		}
	}
	
	
	@Override
	public final int getAttempts() {
		return attempts;
	}

	@Override
	public final void incrementAttempts() {
		attempts++;
	}
	
	/**
	 * Checks internal storage for cache
	 * 
	 * @param context Android context
	 * @return
	 */
	protected abstract int checkCache(Context context);
	
	/**
	 * Retrieves data from remote server, must implement
	 * 
	 * @param context Android context
	 * @param callback - Download callback
	 * 
	 * @return - load status bitmask
	 */
	protected abstract int loadFromProvider(Context context, DownloadCallback callback);

	
}
