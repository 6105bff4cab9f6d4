package com.cyvotia.app244832.cachedir;

import android.content.Context;

import java.io.File;

/**
 * Answers the application's internal cache directory; subclasses fall back to it when external
 * storage cannot be used.
 */
public class BaseCacheDirectory implements CacheDirectoryProvider {

	@Override
	public File getCacheDir(Context context) {
		// This is internal storage, whose files the platform may delete when space runs low.
		return context.getCacheDir();
	}
}
