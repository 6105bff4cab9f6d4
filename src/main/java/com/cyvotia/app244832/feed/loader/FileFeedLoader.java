package com.cyvotia.app244832.feed.loader;

import android.content.Context;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.downloader.Downloader;
import com.cyvotia.app244832.feed.FeedParser;
import com.cyvotia.app244832.download.Source;
import com.cyvotia.app244832.download.UrlSource;
import com.cyvotia.app244832.util.Md5Helper;

import java.io.File;

/**
 * Loads feeds into the cache directory, naming each file by the MD5 hex of its URL so one
 * URL always maps to one file.
 */
public final class FileFeedLoader extends FeedLoader {

	@Override
	public final boolean shouldDeleteTempFile() { return true; }
	
	@Override
	public final File createFile(Context ctx, Source src) {
		// Callers must pass a UrlSource; any other Source fails this cast.
		UrlSource us = (UrlSource)src;
		String parent = SystemManager.getInstance().getCacheDirectoryComponent().getCacheDirProvider().getCacheDir(ctx).getAbsolutePath();
		String file = Md5Helper.md5Hex(us.getUrl());
		// Example: a parent of /sdcard/media and a hash of 32 hex characters give /sdcard/media/
		// followed by that hash.
		return new File(parent + System.getProperty("file.separator") + file);
	}

	public FileFeedLoader(FeedParser parser, Downloader downloader) {
		super(parser, downloader);
	}

}
