package com.cyvotia.app244832.store;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/** 
 * Holds a single shared database helper.
 */
public final class DbHelperHolder {
	private static final DbHelperHolder instance = new DbHelperHolder();
	private volatile OrmLiteSqliteOpenHelper helper = null;
	private OpenHelperManager.SqliteOpenHelperFactory factory;
	
	private DbHelperHolder() {
		// singleton
	}
	
	/**
	 * Get an instance.
	 */
	public static DbHelperHolder getInstance() {
		return instance;
	}
	
	/**
	 * May be used to specify the datbase helper factory instead of using the
	 * {@link ClassNameProvidedOpenHelperFactory}.
	 */
	public void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}
	
	/**
	 * Global method to get a helper which is shared across all component caches.
	 * This method is thread safe and double-check locking approach.
	 */
	public OrmLiteSqliteOpenHelper getHelper(Context context) {
		// Unsynchronized first read, of the volatile field once; the second check inside the lock
		// stops two threads from building two helpers.
		OrmLiteSqliteOpenHelper current = helper;
		if (current == null) {
			synchronized(this) {
				if (helper == null) {
					// A factory set earlier through setFactory is kept; otherwise the class-name
					// factory is created once and reused.
					if (factory == null) {
						factory = new ClassNameProvidedOpenHelperFactory();
					}
					helper = factory.getHelper(context);
				}
				current = helper;
			}
		}
		return current;
	}
	
	/**
	 * Release the helper that we keep which also means that it will be lazily re-created if we have
	 * more connections.
	 */
	public void release() {
		synchronized(this) {
			if (helper != null) {
				try {
					// A NullPointerException from close is swallowed so the reference is always
					// cleared.
					helper.close();
				} catch (NullPointerException e1) {
					// noop
				}
				
				// Cleared so the next getHelper call creates a new helper.
				helper = null;
			}
		}
	}
}
