/*
 * Marks stored entities, looked up by id, as status 1, stamps their modified date and returns how
 * many updates succeeded. FeedManager.getFeedEntities leaves status-1 entities out, and
 * FeedCleaner counts and purges those rows past its limit.
 */
package com.cyvotia.app244832.feed;

import com.cyvotia.app244832.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntryStatusUpdater
    implements Callable
{

    private FeedEntityStore helper;
    private Collection ids;

    EntryStatusUpdater(FeedEntityStore feedentitystore, Collection collection)
    {
        helper = feedentitystore;
        ids = collection;
    }

    public final Object call()
        throws SQLException
    {
        int updatedCount = 0;
        for(Iterator iterator = ids.iterator(); iterator.hasNext();)
        {
            String id = (String)iterator.next();
            boolean updated = false;
            Entity entity = (Entity)helper.entityDao.queryForId(id);
            // Ids with no stored entity are skipped and not counted.
            if(entity != null)
            {
                entity.setStatus(1);
                entity.setDateModified(new Date());
                if(helper.entityDao.update(entity) == 1)
                    updated = true;
            }
            if(updated)
                updatedCount++;
        }

        return Integer.valueOf(updatedCount);
    }
}
