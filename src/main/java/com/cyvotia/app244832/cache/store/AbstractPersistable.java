package com.cyvotia.app244832.cache.store;

/**
 * Base class for all cache persistable types.
 */
public abstract class AbstractPersistable implements MapSerializable {
	
	
}
