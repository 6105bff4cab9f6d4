/*
 * Sets up the feed pipeline on start. An HTTP and a URL downloader are combined into a fallback
 * downloader, which a file-based feed loader uses together with an XML parser; a feed store is
 * created alongside. Both downloaders share one size cap, read from
 * "feed.provider.maxDataSizeBytes" and defaulting to 5 * 1024 * 1024 = 5,242,880 bytes. release
 * destroys the downloader before the base release.
 */
package com.cyvotia.app244832.component;

import android.content.Context;

import com.cyvotia.app244832.downloader.Downloader;
import com.cyvotia.app244832.downloader.FallbackDownloader;
import com.cyvotia.app244832.downloader.HttpDownloader;
import com.cyvotia.app244832.downloader.UrlDownloader;
import com.cyvotia.app244832.feed.FeedRepository;
import com.cyvotia.app244832.feed.loader.FileFeedLoader;
import com.cyvotia.app244832.feed.parse.XmlFeedParser;
import com.cyvotia.app244832.store.FeedStore;
import com.cyvotia.app244832.title.ConfigStore;

import java.io.IOException;

public final class FeedComponent extends Component {

	private Downloader downloader;
	
	private FileFeedLoader feedLoader;
	
	private FeedStore feedStore;

	@Override
	protected final boolean init(Context context) {
		HttpDownloader httpProvider = new HttpDownloader(context);

		UrlDownloader urlProvider = new UrlDownloader(context);

    	long maxFeedSize = ConfigStore.getInstance().getLong("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024);

		httpProvider.setMaxSize(maxFeedSize);
		
		// Copying the HTTP provider's value keeps the two caps identical, whichever downloader
		// serves a request.
		urlProvider.setMaxSize(httpProvider.getMaxSize());
		
		this.downloader = new FallbackDownloader(httpProvider, urlProvider);
		this.downloader.init(context);
		
		this.feedLoader = new FileFeedLoader(new XmlFeedParser(), this.downloader);
		
		this.feedStore = new FeedStore(context);
		
		return true;
	}

	public final FeedRepository getFeedStore() {
		return feedStore;
	}

	public final FileFeedLoader getFeedLoader() {
		return feedLoader;
	}

	@Override
	protected final void release(Context context) throws IOException {
		if (this.downloader != null)
		{
			this.downloader.destroy(context);
		}
		
		super.release(context);
	}

	
	
}
