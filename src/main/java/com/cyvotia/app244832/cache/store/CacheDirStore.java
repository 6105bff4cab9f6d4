package com.cyvotia.app244832.cache.store;

import android.content.Context;

import com.cyvotia.app244832.SystemManager;

import java.io.File;

/**
 * Stores the cache store file in the cache directory provided by the
 * SystemManager.
 */
public final class CacheDirStore extends CacheStore {

	public CacheDirStore(String fileName) {
		super(fileName);
	}

	@Override
	public final File getDirectory(Context context) {
		// The same directory AndroidCachePersistable uses for per-item files, so item files and
		// the store file share one folder.
		return SystemManager.getInstance().getCacheDirectoryComponent().getCacheDirProvider().getCacheDir(context);
	}
}
