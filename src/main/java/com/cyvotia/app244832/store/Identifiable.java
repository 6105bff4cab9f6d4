package com.cyvotia.app244832.store;

/**
 * Signals that the implementing object can provide a non/degenerate identity object for verification
 * of whether objects are equivalent or not, i.e. if the values may not be the same but the identity is.
 * 
 *
 */
public interface Identifiable {

	/**
	 * Two objects with equal identifiers count as the same item even when their other values
	 * differ; FeedSyncer compares items this way.
	 */
	public Object getIdentifier();
}
