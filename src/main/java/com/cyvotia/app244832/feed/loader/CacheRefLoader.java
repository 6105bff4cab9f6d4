package com.cyvotia.app244832.feed.loader;

import android.content.Context;

import com.cyvotia.app244832.downloader.Downloader;
import com.cyvotia.app244832.feed.FeedParser;
import com.cyvotia.app244832.feed.cache.CacheFeedRef;
import com.cyvotia.app244832.download.Source;

import java.io.File;

/**
 * <code>DownloadTask</code> to load cache references into the
 * reference's own file.
 */
public final class CacheRefLoader extends FeedLoader {

	/**
	 * The downloaded file is the reference's own cache file, so it must survive the download.
	 */
	@Override
	public final boolean shouldDeleteTempFile() { return false; }

	@Override
	public final File createFile(Context ctx, Source src) {
		return ((CacheFeedRef)src).getFile(ctx);
	}

	/**
	 * Built with the parser and downloader it loads with, as FileFeedLoader is.
	 */
	public CacheRefLoader(FeedParser parser, Downloader downloader) {
		super(parser, downloader);
	}

}
