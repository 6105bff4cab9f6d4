package com.cyvotia.app244832.store;

import com.cyvotia.app244832.callback.MessageListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Encapsulates the logic of doing a local versus remote result sync, providing a more generic 
 * way to sync remote results NOT being stored in a database with results previously fetched / loaded
 * 
 *
 */
public abstract class FeedSyncer {
	
	public abstract Collection getExisting();
	
	public abstract Collection extractIds(Collection existing);
	//inserts all items
	public abstract int insertAll(Collection newItems);
	
	//deletes all items
	public abstract int deleteAll(Collection oldObjects);

	/**
	 * Items whose ids are already stored are skipped, new ids are inserted, and stored ids not in
	 * incoming are deleted.
	 */
	public final FeedCounts sync(Collection incoming, MessageListener cb) {
		FeedCounts counts = new FeedCounts();
		
		Collection incomingIds = extractIds(incoming);
	    Collection existing = getExisting();
	    
	    if (existing != null && incomingIds != null) {
	    	// Changes the collection returned by getExisting, so it must be a mutable copy.
	    	existing.removeAll(incomingIds);
	    }
	    
	    // existing is used without a null check from here on, so getExisting must not return null.
	    int totalTasks = existing.size() + incoming.size();
	    
	    List toInsert = new LinkedList();
	    List toDelete = new LinkedList();
	    
	    if ((incomingIds != null) && (incomingIds.size() > 0)) {
	    	// Skips items whose ids were already stored, since those were removed from existing,
	    	// while duplicate ids after the first are inserted.
	    	for (Iterator i = incoming.iterator(); i.hasNext();) {
	    		Identifiable in = (Identifiable) i.next();
	    		Object id = in.getIdentifier();
	    		if (!incomingIds.contains(id)) {
	    			toInsert.add(in);
	    		}
	    		incomingIds.remove(id);
	    		counts.progress++;
	    		reportProgress(counts, cb, totalTasks);
	    	}
	    	incomingIds.clear();
	    } else {
	    	for (Iterator i = incoming.iterator(); i.hasNext();) {
	    		toInsert.add(i.next());
	    		counts.progress++;
	    		reportProgress(counts, cb, totalTasks);
	    	}
	    }
	    
	    //whatever is left of the existing objects gets deleted
	    if (existing.size() > 0) {
	    	for (Iterator i = existing.iterator(); i.hasNext();) {
	    		toDelete.add(i.next());
	    		counts.progress++;
	    		reportProgress(counts, cb, totalTasks);
	    	}
	    }
	    
	    if (toInsert.size() >0) {
	    	counts.inserted = insertAll(toInsert);
	    }
	    
	    if (toDelete.size() >0) {
	    	counts.deleted = deleteAll(toDelete);
	    }
	    
	    
		return counts;
	}
	
	private static void reportProgress(FeedCounts counts, MessageListener cb, int total) {
		// With total 0 the division gives NaN, so no value is guaranteed; e.g. 3 of 8 shows 38%.
		int percentComplete = Math.round(((float)counts.progress / total) * 100);
		if (cb != null) cb.onMessage("Updating..." + String.valueOf(percentComplete) + "%");
	}
}
