/*
 * Caps how many status-1 entities are kept. The constructor resolves the shared database helper,
 * the Entity and FeedEntity DAOs and a transaction manager. purgeExcess reads the URLs of status-1
 * rows with a raw query, collects those past the limit and hands them to PurgeEntriesCallable in
 * one transaction. The DAO fields are package-visible so that callable can use them.
 */
package com.cyvotia.app244832.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.feed.components.FeedEntity;
import com.cyvotia.app244832.store.DbHelperHolder;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class FeedCleaner
{
    Dao feedEntityDao;
    Dao entityDao;
    private OrmLiteSqliteOpenHelper databaseHelper;
    private TransactionManager transactionManager;

    public FeedCleaner(Context context)
        throws SQLException
    {
        databaseHelper = DbHelperHolder.getInstance().getHelper(context);
        entityDao = databaseHelper.getDao(Entity.class);
        feedEntityDao = databaseHelper.getDao(FeedEntity.class);
        transactionManager = new TransactionManager(databaseHelper.getConnectionSource());
    }

    /**
     * Keeps the first maxEntries status-1 rows in cursor order and purges the rest, returning
     * the number of entities deleted. Example: 120 rows with limit 100 keeps rows 1 to 100 and
     * purges 20.
     */
    public final int purgeExcess(int maxEntries)
        throws SQLException
    {
        Set set = null;
        Cursor cursor = null;
        try
        {
            SQLiteDatabase sqlitedatabase = databaseHelper.getReadableDatabase();
            // The status is bound as the string "1", matching the value EntryStatusUpdater sets.
            String sql = "SELECT E.url FROM Entity E where E.status=?";
            String args[] = new String[1];
            args[0] = String.valueOf(1);
            cursor = sqlitedatabase.rawQuery(sql, args);
            // Up to the limit nothing is purged.
            if(cursor.getCount() > maxEntries)
            {
                // step onto the first row past the kept ones; it and the rest get purged
                int row = -1;
                // Each pass moves one row, starting from -1. After maxEntries + 1 moves the cursor
                // sits on position maxEntries; for example, with a limit of 100 it sits on
                // position 100 of 0 to 119.
                do
                {
                    if(row >= maxEntries)
                        break;
                    if(!cursor.moveToNext())
                    {
                        // If the cursor runs out first, nothing is collected, and the isAfterLast
                        // check below also skips the collecting loop.
                        set = null;
                        break;
                    }
                    row++;
                } while(true);
                if(!cursor.isAfterLast())
                {
                    // URLs go into a set, so a repeated URL is purged only once.
                    set = new HashSet();
                    do
                        set.add(cursor.getString(0));
                    while(cursor.moveToNext());
                }
            }
            // The cursor is closed before the delete transaction starts. The finally block closes
            // it only on paths that left it open, such as an exception.
            cursor.close();
            if(set == null || set.size() <= 0)
                return 0;
            return ((Integer)transactionManager.callInTransaction(new PurgeEntriesCallable(this, set))).intValue();
        }
        finally
        {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

}
