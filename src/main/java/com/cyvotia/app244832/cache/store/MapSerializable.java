package com.cyvotia.app244832.cache.store;

import java.util.Map;

/**
 * Enforces to classes that implement this that they are able to
 * be represented in a simple key:value format read and written from
 * file
 *
 */
public interface MapSerializable {
	/**
	 * Write from the provided map to the class
	 */
	public void fromMap(Map table);
	/**
	 * Convert the classes fields to key/value pairs and set in map
	 */
	public Map toMap();
}
