package com.cyvotia.app244832.cache.loader;

import android.content.Context;

import com.cyvotia.app244832.cache.Cache;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.callback.DownloadCallback;

/**
 * Asynchronous loading of items.  This class implements a queue of items
 * which can be added to as requests are made for items
 *
 */
public class CacheLoader extends Cache {
    
    /** The queue which stores pending tasks */
	private TaskQueue taskQueue;
	
	/** Maximum number of time we should attempt to load */
	private int maxAttempts = 5;
    
    /**
     * Constructs a new cache
     * 
     * @param context
     * @param initialCapacity
     * @param maxCapacity
     */
    public CacheLoader(Context context, int initialCapacity, int maxCapacity) {
        super(context, initialCapacity, maxCapacity);
    }
    
    @Override
    public void init(Context context) {
    	super.init(context);
    	
		taskQueue = new TaskQueue();
		taskQueue.start();
    }

    /**
     * Cancels the current load task
     * 
     */
    public final void shutdown() {
    	
    	if(taskQueue != null) {
    		taskQueue.cancelCurrent();
    	}
    }
    
    /**
     * Finds the item of the url, created through the factory when it is not cached yet, then
     * loads it.
     * 
     * @param url
     * @param callback
     */
    public void fetch(String url, DownloadCallback callback) {
    	findCachedItem(url);
    	loadItem(url, callback);
    }
    
    /**
     * Load an item, reporting to the DownloadCallback.
     * 
     * @param key
     * @param callback
     */
    public final void loadItem(Comparable key, DownloadCallback callback) {
    	// The cast assumes every value in this cache implements CacheableItem.
    	CacheableItem item = (CacheableItem)super.get(key);

    	boolean shouldProcess = true;
    	
        if(item != null) {
        	int status = item.getStatus();
        	
        	/* Process when a reload is forced or the last load succeeded */
    		shouldProcess = isForceReload() || ((item.getStatus() & 0x11000000) == 16777216);

			/* Otherwise retry unless the item has already been attempted too many times */
    		if(!shouldProcess) {
    			// A maxAttempts of zero or less removes the limit. The check is strict, so with 5
    			// the sixth request still queues a load.
    			if(maxAttempts > 0 && item.getAttempts() > maxAttempts) {
    				StatsComponent.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
    				shouldProcess = false;
    			} else {
    				shouldProcess = true;
    			}
    		}
            
	        if(shouldProcess) {
	        	if(item.isFresh()) {
	        		// A fresh item is reported immediately on the calling thread and is not
	        		// queued.
	        		callback.onProgress(item, 16777232);
	        		callback.onSuccess(item, 16777232);
	        	}
	        	else {
	        		// Counted when the task is queued, before the load runs, so requests still
	        		// waiting in the queue also count.
	        		item.incrementAttempts();
	        		
	        		/* Create a new queue if this one is dead */
	        		if(taskQueue.isFinished()) {
	        			// Covers the case where the loader thread has exited, so isFinished is
	        			// true; start creates a new thread.
	        			StatsComponent.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
	        			taskQueue.start();
	        		}
	                
	                taskQueue.enqueue(new LoadTask(item, callback, context));
	                
	        	}
	        } else {
	        	// Reports the item's last stored status without loading it again.
	        	callback.onProgress(item, status);
	        	callback.onSuccess(item, status);
	        }
        } else {
        	// A missing key never reaches the queue; both callbacks receive a null item.
        	callback.onProgress(null, 268435457);
        	callback.onSuccess(null, 268435457);
        }
    }
    
    /**
     * Subclasses return true to bypass the success and attempt checks and always process the item.
     */
    protected boolean isForceReload() {
    	return false;
    }
    
    /**
     * Sets the number of times we should attempt to load a cacheable item.
     * 
     * @param maxAttempts - number of times we should attempt to load a cacheable
     */
    public final void setMaxAttempts(int maxAttempts) {
    	this.maxAttempts = maxAttempts;
    }
}
