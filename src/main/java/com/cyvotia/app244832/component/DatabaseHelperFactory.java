/*
 * Builds a FeedDbHelper on demand using the database name and version currently held by the owning
 * DatabaseComponent. As a result, whatever values the component holds at the moment of the request
 * are the ones used.
 */
package com.cyvotia.app244832.component;

import android.content.Context;

import com.cyvotia.app244832.store.FeedDbHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements SqliteOpenHelperFactory {

	private DatabaseComponent owner;

	DatabaseHelperFactory(DatabaseComponent component) {
		this.owner = component;
	}

	@Override
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		return new FeedDbHelper(context, owner.dbName, owner.dbVersion);
	}

}
