/*
 * Caches feeds keyed by URL string, storing each as a CacheFeedRef wired back to this cache so the
 * ref can reach the shared CacheRefLoader. Lookups go through CacheLoader's cached items and
 * return the ref's Feed, and fetch wraps the caller's callback so it receives Feed objects instead
 * of refs. configure reads TTL, capacity and reap-cycle settings from ConfigStore after the base
 * configuration.
 */
package com.cyvotia.app244832.feed.cache;

import android.content.Context;

import com.cyvotia.app244832.cache.Cacheable;
import com.cyvotia.app244832.cache.loader.CacheLoader;
import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.title.ConfigStore;
import com.cyvotia.app244832.feed.FeedRepository;
import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.feed.loader.CacheRefLoader;
import com.cyvotia.app244832.util.ExternalStorage;

/**
 * Cache for <code>Feed</code>s.
 * Configuration:
 * <br>feed.cache.defaultTTL
 * <br>feed.cache.maxCapacityBytes
 * <br>feed.cache.maxSDCapacityBytes
 * <br>feed.cache.reapCycle
 * 
 *
 */
public final class FeedCache extends CacheLoader implements FeedRepository {

	@Override
	public final boolean put(Comparable url, Cacheable ref) {
		// Keys must be Strings and values CacheFeedRefs, or a ClassCastException is thrown; the
		// cache is attached before storing so the ref can load right away.
		String s = (String)url;
		CacheFeedRef cfr = (CacheFeedRef)ref;
		cfr.setFeedCache(this);
		return super.put(s, cfr);
	}

	public final CacheRefLoader getLoader() {
		return this.loader;
	}

	public final void setLoader(CacheRefLoader ld) {
		this.loader = ld;
	}

	@Override
	public final Feed findFeed(String url) {
		// Returns null both when the URL is not cached and when its ref holds no parsed feed yet.
		CacheFeedRef r = (CacheFeedRef)super.findCachedItem(url);
		Feed result = null;
		if (r != null) {
			result = r.getFeed();
		}
		return result;
	}

	@Override
	public final Feed findCachedFeed(String url) {
		return this.findFeed(url);
	}

	@Override
	public final Entity findEntry(String feedUrl, String entryUrl) {
		Feed feed = this.findFeed(feedUrl);
		// A feed that is not cached has no entry.
		Entity entry = feed != null ? feed.findByUrl(entryUrl) : null;
		return entry;
	}

	@Override
	public final void fetch(String url, DownloadCallback callback) {
		super.fetch(url, new FeedCacheCallbackAdapter(this, callback));
	}

	@Override
	public final void configure(Context ctx) {
		super.configure(ctx);
		
		long lng = ConfigStore.getInstance().getLong("feed.cache.defaultTTL", -1L);
		super.setDefaultTtl(lng);

		// The capacity key depends on whether external storage is mounted at configure time; both
		// keys default to 5242880 bytes.
		if (ExternalStorage.isExternalStorageMounted()) {
			lng = ConfigStore.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880L);
		} else {
			lng = ConfigStore.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880L);
		}
		super.setMaxCapacityBytes(lng);
		
		lng = ConfigStore.getInstance().getLong("feed.cache.reapCycle", -1L);
		super.setReapCycle(lng);
		
	}

	@Override
	protected final boolean isForceReload() { return true; }

	protected FeedCache() {
		super(null, 0, 0);
	}

	/**
	 * Must be set with setLoader before refs are checked, because CacheFeedRef reads the parser
	 * through it.
	 */
	private CacheRefLoader loader;
}
