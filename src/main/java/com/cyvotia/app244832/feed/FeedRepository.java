/*
 * Contract for a feed store: fetching a URL with progress reported to a DownloadCallback, looking
 * up feeds, cached feeds and entries by URL, and shutting down.
 */
package com.cyvotia.app244832.feed;

import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.feed.components.Feed;

public interface FeedRepository
{

    public abstract void fetch(String url, DownloadCallback downloadcallback);

    public abstract Feed findFeed(String url);

    public abstract Feed findCachedFeed(String url);

    public abstract Entity findEntry(String feedUrl, String entryUrl);

    public abstract void shutdown();
}
