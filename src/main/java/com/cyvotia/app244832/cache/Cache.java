package com.cyvotia.app244832.cache;

import android.content.Context;

import com.cyvotia.app244832.component.StatsComponent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * In-memory map of {@link Cacheable} items kept in the order they were put.  A reaper runs every
 * reap cycle while the cache is not paused: it drops the items older than the default ttl, then
 * the oldest ones while there are more than maxCapacity items or their files take more than
 * maxCapacityBytes, and deletes the files of the dropped items.  A limit of zero or below is off.
 */
public class Cache {

	/** Android context, handed to the items when their files are measured or removed */
	protected Context context;

	/** Items by key, oldest first */
	private final LinkedHashMap<Comparable, Entry> items;

	/** Maximum number of items */
	private final int maxCapacity;

	/** Maximum total size of the items' files, in bytes */
	private long maxCapacityBytes = 0L;

	/** Time to live of an item, in milliseconds from when it was put */
	private long defaultTtl = 0L;

	/** Milliseconds between two runs of the reaper */
	private long reapCycle = 0L;

	/**
	 * While true, no reap task is scheduled; items can still be put and read.
	 */
	private boolean paused = false;

	/** Creates the items that findCachedItem does not find */
	private CacheFactory factory;

	/**
	 * Created by the first init as a daemon timer, so it does not keep the process alive.
	 */
	private Timer reaper;
	private TimerTask reapTask;

	/**
	 * @param context Android context, may be null until init
	 * @param initialCapacity initial size of the map
	 * @param maxCapacity maximum number of items
	 */
	public Cache(Context context, int initialCapacity, int maxCapacity) {
		this.context = context;
		this.items = new LinkedHashMap<Comparable, Entry>(initialCapacity);
		this.maxCapacity = maxCapacity;
	}

	/**
	 * Takes the context, lets the subclass configure itself and starts the reaper.
	 */
	public void init(Context context) {
		this.context = context;

		configure(context);

		synchronized(this) {
			// A second init keeps the timer and only reschedules the task.
			if(reaper == null) {
				reaper = new Timer("CacheReaper", true);
			}
			scheduleReaper();
		}
	}

	/**
	 * Called by init; subclasses read their settings here.
	 */
	protected void configure(Context context) {
	}

	public final synchronized Cacheable get(Comparable key) {
		Entry entry = items.get(key);
		return entry != null ? entry.item : null;
	}

	/**
	 * Stores the item under the key, replacing any item stored there before.
	 *
	 * @return true when the key was not in the cache yet
	 */
	public synchronized boolean put(Comparable key, Cacheable item) {
		// Removed first so the item moves to the end of the order and its age starts now.
		Entry old = items.remove(key);
		items.put(key, new Entry(item));
		return old == null;
	}

	/**
	 * Returns the item of the key; when there is none, the factory creates it and it is put.
	 */
	public final synchronized Cacheable findCachedItem(Comparable key) {
		Cacheable item = get(key);
		if(item == null) {
			// setFactory must have been called before any key is missed here.
			item = factory.create(key);
			put(key, item);
		}
		return item;
	}

	/**
	 * Empties the cache; the items' files stay on disk.
	 */
	public final synchronized void clear() {
		items.clear();
	}

	/**
	 * A copy of the keys, oldest first, so the caller may go through them while the cache changes.
	 */
	public final synchronized Set getKeys() {
		return new LinkedHashSet(items.keySet());
	}

	public final void setFactory(CacheFactory factory) {
		this.factory = factory;
	}

	public final synchronized void setDefaultTtl(long defaultTtl) {
		this.defaultTtl = defaultTtl;
	}

	public final synchronized void setMaxCapacityBytes(long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
	}

	/**
	 * Takes effect at once: the pending task is cancelled and a new one first runs a full cycle
	 * later.
	 */
	public final synchronized void setReapCycle(long reapCycle) {
		this.reapCycle = reapCycle;
		scheduleReaper();
	}

	/**
	 * Stops the reaper until resume.
	 */
	public final synchronized void pause() {
		paused = true;
		scheduleReaper();
	}

	public final synchronized void resume() {
		paused = false;
		scheduleReaper();
	}

	/**
	 * Cancels the pending reap task and, once init has run, schedules a new one every reap cycle
	 * unless the cache is paused or the cycle is zero or below.
	 */
	private void scheduleReaper() {
		if(reapTask != null) {
			reapTask.cancel();
			reapTask = null;
		}

		if(reaper != null && !paused && reapCycle > 0) {
			reapTask = new TimerTask() {
				@Override
				public void run() {
					reap();
				}
			};
			// The first run waits one cycle: with 60000, reaping starts a minute after scheduling
			// and repeats every minute.
			reaper.schedule(reapTask, reapCycle, reapCycle);
		}
	}

	/**
	 * Removes the expired items, then the oldest while a capacity limit is exceeded.
	 */
	private synchronized void reap() {
		long now = System.currentTimeMillis();
		int removed = 0;

		Iterator<Entry> i = items.values().iterator();
		// Age counts from put, not from the last get, so an item that is read often still expires.
		if(defaultTtl > 0) {
			while(i.hasNext()) {
				Entry entry = i.next();
				// With a ttl of 3600000, an item put 3600001 ms ago is removed, while one exactly
				// 3600000 ms old stays.
				if(now - entry.created > defaultTtl) {
					i.remove();
					entry.item.removeFile(context, true);
					removed++;
				}
			}
		}

		// File sizes are summed only when the byte limit is on.
		long bytes = 0L;
		if(maxCapacityBytes > 0) {
			for(Entry entry : items.values()) {
				bytes += entry.item.getFileSize(context);
			}
		}

		i = items.values().iterator();
		// With maxCapacity 100 and 103 items, the 3 oldest go even when the byte limit is met.
		while(i.hasNext()
				&& ((maxCapacity > 0 && items.size() > maxCapacity)
						|| (maxCapacityBytes > 0 && bytes > maxCapacityBytes))) {
			Entry entry = i.next();
			if(maxCapacityBytes > 0) {
				bytes -= entry.item.getFileSize(context);
			}
			// The item leaves the map before its file is deleted.
			i.remove();
			entry.item.removeFile(context, true);
			removed++;
		}

		if(removed > 0) {
			StatsComponent.getLogger().debug("Reaped [" + removed + "] items, [" + items.size() + "] left");
		}
	}

	/**
	 * An item with the time it was put.
	 */
	private static final class Entry {
		final Cacheable item;
		/**
		 * Set when the entry is built, and put builds a new one each time, so replacing an item
		 * restarts its age.
		 */
		final long created = System.currentTimeMillis();

		Entry(Cacheable item) {
			this.item = item;
		}
	}
}
