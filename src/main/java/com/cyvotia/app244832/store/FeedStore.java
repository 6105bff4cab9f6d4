/*
 * Feed repository over the local database. The find methods read synchronously, log any exception
 * and return null instead. fetch starts a FeedFetchTask that loads from the database or the
 * network and reports to a callback. Only one task is tracked, and starting a fetch or calling
 * shutdown cancels the previous one.
 */
package com.cyvotia.app244832.store;

import android.content.Context;

import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.feed.FeedManager;
import com.cyvotia.app244832.feed.FeedRepository;
import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.callback.DownloadCallback;

import java.sql.SQLException;

/**
 * Implement the cache, fetching from remote, or retrieving from local
 */
public final class FeedStore implements FeedRepository {
	
	private Context context;
	
	private FeedFetchTask fetchTask;
	
	public FeedStore(Context context) {
		this.context = context;
	}

	@Override
	public Feed findFeed(String url) {
		Feed f = null;
		try {
			f = loadFeed(url,false);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return f;
	}

	@Override
	public Feed findCachedFeed(String url) {
		Feed f = null;
		try {
			f = loadFeed(url, true);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return f;
	}
	
	@Override
	public Entity findEntry(String feed, String url) {
		Entity entity = null;
		try {
			entity = FeedManager.findEntityByUrl(url);
		} catch (SQLException e) {
			ErrorLogger.logException(e);
		}
		return entity;
	}

	@Override
	public void fetch(String url, DownloadCallback callback) {
		//if there is a fetch in progress then cancel / shutdown
		if (fetchTask != null) {
			// A cancelled AsyncTask does not get onPostExecute, so the old callback receives no
			// onSuccess or onError from it.
			shutdown();
		}
		fetchTask = new FeedFetchTask(this, context, callback);
		fetchTask.execute(url);
	}
	
	static Feed loadFeed(String url, boolean cachedOnly) throws SQLException {
		Feed f = FeedManager.findFeedByUrl(url);
		// With cachedOnly set, the feed row comes back without its entries; a missing feed is null
		// either way.
		if (f != null && !cachedOnly) {
			f.setEntries(FeedManager.getFeedEntities(f));
		}
		return f;
	}

	@Override
	public void shutdown() {
		if (fetchTask != null) {
			fetchTask.cancel(true);
			fetchTask = null;
		}
	}
	
}
