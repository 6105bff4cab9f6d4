/*
 * Passes download events from the generic cache on to a feed callback, unwrapping the CacheFeedRef
 * in success and progress events into its Feed, which is null if nothing was parsed; messages and
 * errors go through unchanged.
 */
package com.cyvotia.app244832.feed.cache;

import com.cyvotia.app244832.callback.DownloadCallback;

/**
 * Adapts a callback that receives <code>CacheFeedRef</code>s
 * to a regular Feed callback that receives the referenced <code>Feed</code>.
 *
 */
final class FeedCacheCallbackAdapter implements DownloadCallback {
	private FeedCache cache;
	private DownloadCallback callback;

	FeedCacheCallbackAdapter(FeedCache cache, DownloadCallback callback) {
		this.cache = cache;
		this.callback = callback;
	}
	@Override
	public final void onSuccess(Object data, Integer status) {
		// data must be a CacheFeedRef; any other type throws ClassCastException.
		CacheFeedRef cfr = (CacheFeedRef)data;
		callback.onSuccess(cfr.getFeed(), status);
	}
	@Override
	public final void onProgress(Object data, Integer status) {
		CacheFeedRef cfr = (CacheFeedRef)data;
		callback.onProgress(cfr.getFeed(), status);
	}
	@Override
	public final void onMessage(String msg) {
		callback.onMessage(msg);
	}
	@Override
	public final void onError(Exception e, Integer status) {
		callback.onError(e, status);
	}
}
