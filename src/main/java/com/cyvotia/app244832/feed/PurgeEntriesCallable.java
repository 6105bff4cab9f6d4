/*
 * Deletes stored entries by URL, using FeedCleaner's DAOs inside the transaction that FeedCleaner
 * opens. For each URL, the FeedEntity links are removed first; their entity_id holds the entry's
 * URL. The Entity rows are removed next, and only the Entity deletions are summed into the
 * returned count.
 */
package com.cyvotia.app244832.feed;

import com.cyvotia.app244832.component.StatsComponent;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class PurgeEntriesCallable
    implements Callable
{

    private FeedCleaner cleaner;
    private Set urls;

    PurgeEntriesCallable(FeedCleaner feedcleaner, Set set)
    {
        cleaner = feedcleaner;
        urls = set;
    }

    public final Object call()
        throws SQLException
    {
        int deleted = 0;
        for(Iterator iterator = urls.iterator(); iterator.hasNext();)
        {
            String url = (String)iterator.next();
            StatsComponent.getLogger().info((new StringBuilder("FeedEntryPurger purging entry ")).append(url).toString());
            DeleteBuilder deletebuilder = cleaner.feedEntityDao.deleteBuilder();
            deletebuilder.where().eq("entity_id", url);
            cleaner.feedEntityDao.delete(deletebuilder.prepare());
            DeleteBuilder deletebuilder1 = cleaner.entityDao.deleteBuilder();
            deletebuilder1.where().eq("url", url);
            // Several entity rows sharing one URL all count, so the total can exceed the number of
            // URLs.
            deleted += cleaner.entityDao.delete(deletebuilder1.prepare());
        }

        return Integer.valueOf(deleted);
    }
}
