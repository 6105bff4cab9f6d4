/*
 * Trims stored entries off the UI thread: reads the max.entries setting, which defaults to 100,
 * and has a FeedCleaner purge the status-1 entities beyond it. Database errors are logged and the
 * task yields null.
 */
package com.cyvotia.app244832.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.exception.ErrorLogger;

import java.sql.SQLException;

public final class CacheTrimTask extends AsyncTask
{

    public CacheTrimTask()
    {
    }

    protected final Object doInBackground(Object params[])
    {
        // Callers must pass a Context as the first argument to execute.
        Context contexts[] = (Context[])params;
        try
        {
            FeedCleaner feedcleaner = new FeedCleaner(contexts[0]);
            int maxEntries = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("max.entries", 100);
            feedcleaner.purgeExcess(maxEntries);
        }
        catch(SQLException sqlexception)
        {
            ErrorLogger.logException(sqlexception);
        }
        return null;
    }
}
