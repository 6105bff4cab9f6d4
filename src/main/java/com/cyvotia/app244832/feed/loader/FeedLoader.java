/*
 * Base download task for feeds: createStatus supplies a FeedHolder, and parse runs the FeedParser
 * on the downloaded stream and stores the result there, while the subclasses shown choose the
 * target file via createFile.
 */
package com.cyvotia.app244832.feed.loader;

import com.cyvotia.app244832.downloader.Downloader;
import com.cyvotia.app244832.feed.FeedParser;
import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.download.DownloadTask;
import com.cyvotia.app244832.download.Source;
import com.cyvotia.app244832.download.StatusHolder;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoader extends DownloadTask {
	private FeedParser parser;
	@Override
	public final StatusHolder createStatus() {
		// parse casts the holder it receives to FeedHolder, so this factory and that cast must
		// stay in step.
		return new FeedHolder();
	}
	@Override
	public final void parse(StatusHolder status, Source src, InputStream input)
			throws IOException, ParserConfigurationException, SAXException {
		FeedHolder fh = (FeedHolder) status;
		Feed feed = parser.parse(src.getUrl(), input);
		fh.setFeed(feed);
		// Set only after the parser returns without throwing, even when the feed is null; parser
		// exceptions propagate to the caller.
		fh.setStatus(16777217);
	}
	public FeedLoader(FeedParser parser, Downloader downloader) {
		super(downloader);
		this.parser = parser;
	}
	public final FeedParser getParser() {
		return this.parser;
	}
}
