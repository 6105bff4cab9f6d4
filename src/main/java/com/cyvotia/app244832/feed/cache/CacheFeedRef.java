/*
 * Holds one cached feed for FeedCache. checkCache parses the feed from the ref's file on disk, and
 * loadFromProvider downloads it through the cache's loader; each returns an int status and leaves
 * any parsed Feed in the shared feed field. isFresh and getFeed read that field, and removeFile
 * clears it before deleting the file. The owning FeedCache must be attached with setFeedCache
 * first, because both load paths reach the parser or downloader through it.
 */
package com.cyvotia.app244832.feed.cache;

import android.content.Context;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.cache.remote.RemoteCachePersistable;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.feed.loader.FeedHolder;
import com.cyvotia.app244832.component.StatsComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Content class for <code>FeedCache</code>
 * 
 *
 */
public class CacheFeedRef extends RemoteCachePersistable {
	/**
	 * Null until a load returns a feed, and null again after removeFile; a parsed feed with no
	 * entries still stays set here.
	 */
	private Feed feed;
	public final Feed getFeed() {
		return feed;
	}

	@Override
	public final boolean isFresh() {
		// Freshness here means only that a feed is held; the file's age is judged in checkCache.
		return this.feed != null;
	}

	@Override
	protected final int checkCache(Context ctx) {
		int status;
		File feedFile = this.getFile(ctx);
		StatsComponent.getLogger().info("Loading feed from [" + feedFile.getAbsolutePath() + "]");
		if (feedFile.exists()) {
			InputStream inputStream = null;
	        try {
	        	inputStream = new FileInputStream(feedFile);
				// Needs the owning cache to have a loader; unlike loadFromProvider there is no
				// null check, so a missing loader raises NullPointerException, which the generic
				// Exception catch turns into status 268435712.
				this.feed = this.cache.getLoader().getParser().parse(this.url, inputStream);
				if (this.feed != null && this.feed.getEntries() != null && this.feed.getEntries().size() > 0) {
					// stale when the cached file is older than feed.max.life
					long feedMaxLife = SystemManager.getInstance().getConfigComponent().getConfigManager().getLong("feed.max.life", -1L);
					// Example: with feed.max.life 3600000 and a file last modified 7200000 ms ago,
					// the age exceeds the limit and the status is 256; with the default -1 the age
					// is never checked.
					if (feedMaxLife > 0) {
						long lastModified = feedFile.lastModified();
						if ((System.currentTimeMillis() - lastModified) > feedMaxLife) {
							status = 256;
						} else {
							status = 16777233;
						}
					} else {
						status = 16777233;
					}
				} else {
					status = 268435457;
				}
			} catch (FileNotFoundException e) {
				status = 268435457;
				ErrorLogger.logException(e);
			} catch (SAXException e) {
				status = 268435729;
				ErrorLogger.logException(e);
			} catch (DOMException e) {
				status = 268435729;
				ErrorLogger.logException(e);
			} catch (ParserConfigurationException e) {
				status = 268439569;
				ErrorLogger.logException(e);
			} catch (IOException e) {
				status = 268435473;
				ErrorLogger.logException(e);
			} catch (Exception e) {
				status = 268435712;
				ErrorLogger.logException(e);
			} finally {
				// The stream is closed whichever branch ran; a failed close is only logged and
				// leaves the status unchanged.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						ErrorLogger.logException(e);
					}
				}
			}
		} else {
			StatsComponent.getLogger().info("File [" + feedFile.getAbsolutePath() + "] does not exist");
			status = 268435457;
		}
		return status;
	}

	@Override
	protected final int loadFromProvider(Context ctx, DownloadCallback callback) {
		int status;
		if (this.cache.getLoader() != null) {
			FeedHolder fh = (FeedHolder)this.cache.getLoader().download(ctx, this, callback);
			// The downloader's status is kept when no feed came back; otherwise the feed's entry
			// count decides it.
			status = fh.getStatus();
			if (fh.getFeed() != null) {
				this.feed = fh.getFeed();
				if (this.feed != null && this.feed.getEntries() != null && this.feed.getEntries().size() > 0) {
					status = 16777217;
				} else {
					status = 268435729;
				}
			}
		} else {
			status = 268435713;
		}
		return status;
	}

	@Override
	public final boolean writeToFile(Context ctx) {
		return true;
	}

	@Override
	public final boolean removeFile(Context ctx, boolean force) {
		// Cleared before the delete, so isFresh turns false whatever the file removal returns.
		this.feed = null;
		return super.removeFile(ctx, force);
	}

	/**
	 * Must be set before checkCache or loadFromProvider, both of which read the cache's loader.
	 */
	protected final void setFeedCache(FeedCache c) {
		this.cache = c;
	}
	/**
	 * Set by FeedCache.put for every ref it stores.
	 */
	private FeedCache cache;
}
