/*
 * Carries a downloaded Feed alongside the status from StatusHolderBase, so FeedLoader.parse can
 * hand both back to CacheFeedRef.loadFromProvider.
 */
package com.cyvotia.app244832.feed.loader;

import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.download.StatusHolderBase;

public final class FeedHolder extends StatusHolderBase {
	private Feed feed;

	public final Feed getFeed() {
		return this.feed;
	}
	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

}
