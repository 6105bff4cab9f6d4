package com.cyvotia.app244832.cache;

import android.content.Context;

/**
 * An item held by a {@link Cache}: it knows its key and the file that backs it on disk.
 */
public interface Cacheable {

	public Comparable getKey();

	/**
	 * Size in bytes of the backing file, which the cache sums up against its byte limit.
	 */
	public long getFileSize(Context context);

	/**
	 * Called by the cache when it drops the item; removeFromDisk asks for the file to be deleted.
	 */
	public boolean removeFile(Context context, boolean removeFromDisk);

	/**
	 * Cache calls neither this nor tryReadFromFile, and it keys items by the key given to put, not
	 * by getKey.
	 */
	public boolean tryWriteToFile(Context context);

	public boolean tryReadFromFile(Context context);
}
