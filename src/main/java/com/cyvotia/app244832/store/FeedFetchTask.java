/*
 * Background task that loads one feed by URL. It tries the local database first, falls back to a
 * FeedManager network fetch when connected, and reports to the caller's DownloadCallback.
 * onProgress runs on the worker thread inside fetchFeed, while onSuccess and onError run in
 * onPostExecute. FeedTaskListener writes download errors into the shared error field, which then
 * decides whether onPostExecute reports an error.
 */
package com.cyvotia.app244832.store;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app244832.feed.FeedManager;
import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.feed.loader.FeedHolder;
import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.util.NetworkUtils;

final class FeedFetchTask extends AsyncTask<String, Object, Integer> {
	
	private Context context;
	private FeedStore lookup;

	private Feed feed;
	Exception error;
	
	DownloadCallback listener;
	
	public FeedFetchTask(FeedStore lookup, Context context, DownloadCallback listener) {
		super();
		this.lookup = lookup;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected Integer doInBackground(String... urls) {
		return fetchFeed(urls);
	}
	
	private Integer fetchFeed(String... urls) {
		Integer result = 268435457;
		try {
			FeedHolder h = null;
			feed = FeedStore.loadFeed(urls[0], false);
			// Only a feed missing from the database triggers a fetch; otherwise result stays
			// 268435457.
			if (feed == null) {
				// do we have network?
				if (NetworkUtils.isConnected(context)) {
					FeedTaskListener feedListener = new FeedTaskListener(this);
					// do the update / feed load...
					// callback to notify that feed is updating
					// callback when finished with result
					h = FeedManager.getInstance().fetchFeed(context, urls[0],((listener != null) ? feedListener : null));
					// With no holder returned, result keeps its starting value.
					result = (h!=null)?h.getStatus():result;
				} else {
					result = 268439824;
				}
			}
			
			if (listener != null) {
				if (feed != null) {
					listener.onProgress(feed, 16777216);
				} else if (h != null){
					feed = h.getFeed();
					if (feed!=null) {
						listener.onProgress(feed, 16777216);
					} else if (error == null) {
						// Skipped when FeedTaskListener already recorded an error, leaving that
						// failure to onError.
						listener.onProgress(null, h.getStatus());
					}
				} else {
					listener.onProgress(null, result);
				}
			}
		} catch (Exception e) {
			error = e;
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// A result that fails this mask test and has no recorded error gets no callback at all.
		if ((result & 0x11000000) == 16777216) {
			if (listener != null) {
				if (feed != null) {
					listener.onSuccess(feed, 16777216);
				} else {
					listener.onSuccess(null, 268435457);
				}
			}
		} else if (error != null) {
			if (listener != null) {
				listener.onError(error, result);
			}
		}
		
	}
	
}
