/*
 * Gives the File to use for cached data, resolved from a Context.
 */
package com.cyvotia.app244832.cachedir;

import android.content.Context;

import java.io.File;

public interface CacheDirectoryProvider {

	public File getCacheDir(Context context);
}
