package com.cyvotia.app244832.store;

/**
 * Utilized by the FeedSyncer to track deletions and inserts occuring during a sync
 * 
 * 
 */
public final class FeedCounts {
	/**
	 * inserted and deleted hold what insertAll and deleteAll return; progress counts items looked
	 * at.
	 */
	public int inserted = 0;
	public int deleted = 0;
	public int progress = 0;
}
