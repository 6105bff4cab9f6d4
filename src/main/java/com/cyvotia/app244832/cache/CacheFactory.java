package com.cyvotia.app244832.cache;

/**
 * Creates the item for a key that is not in the cache yet; see {@link Cache#findCachedItem}.
 */
public interface CacheFactory {

	/**
	 * The returned item is put under the key with no null check.
	 */
	public Cacheable create(Comparable key);
}
