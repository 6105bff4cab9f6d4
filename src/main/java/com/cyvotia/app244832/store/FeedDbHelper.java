/*
 * SQLite open helper for the feed database that builds and migrates the schema from two rule
 * files. onCreate runs db_create.xml and then the update path, and onUpgrade runs db_update.xml
 * only when the version goes up. Failures while loading the rules are logged rather than thrown,
 * so creation or upgrade carries on past them.
 */
package com.cyvotia.app244832.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.exception.WrappedException;
import com.cyvotia.app244832.script.SqliteRuleDatabase;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * A local SQLite implemented store.
 * 
 *
 */
public final class FeedDbHelper extends OrmLiteSqliteOpenHelper {
	
	/**
	 * Passed to SqliteRuleDatabase.load in both callbacks.
	 */
	private Context context;
	private String dbName;
	public FeedDbHelper(final Context context, final String databaseName, final int version) {
		super(context, databaseName, null, version);
		this.context = context;
		this.dbName = databaseName;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		StatsComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + dbName);
		SqliteRuleDatabase srd = new SqliteRuleDatabase(sqLiteDatabase, "db_create.xml");
		try {
			srd.load(context);
		} catch (WrappedException e) {
			ErrorLogger.logException(e);
		}
		// From version 0 to 1, so the version check in onUpgrade lets the update rules run.
		onUpgrade(sqLiteDatabase, connectionSource, 0, 1);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		StatsComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		// Equal or lower versions skip the rules; a move from 3 to 2 loads nothing.
		if (newVersion > oldVersion) {
			SqliteRuleDatabase srd = new SqliteRuleDatabase(sqLiteDatabase, "db_update.xml");
			try {
				srd.load(context);
			} catch (WrappedException e) {
				ErrorLogger.logException(e);
			}
		}
	}

}
