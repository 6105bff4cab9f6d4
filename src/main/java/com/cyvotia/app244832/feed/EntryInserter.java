/*
 * Stores a batch of downloaded entries as a Callable, so the caller chooses where it runs. For
 * each entity it stamps the creation date, creates the entity row and then creates a FeedEntity
 * row linking it to the store's feed. It uses the DAOs and the feed held by the given
 * FeedEntityStore and returns how many entries were fully stored.
 */
package com.cyvotia.app244832.feed;

import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntryInserter
    implements Callable
{

    private FeedEntityStore helper;
    private Collection entities;

    EntryInserter(FeedEntityStore feedentitystore, Collection collection)
    {
        helper = feedentitystore;
        entities = collection;
    }

    public final Object call()
        throws SQLException
    {
        int inserted = 0;
        for(Iterator iterator = entities.iterator(); iterator.hasNext();)
        {
            boolean entityCreated = false;
            Entity entity = (Entity)iterator.next();
            entity.setDateCreated(new Date());
            if(helper.entityDao.create(entity) == 1)
                entityCreated = true;
            boolean linkCreated = false;
            FeedEntity feedentity = new FeedEntity();
            feedentity.setFeed(helper.feed);
            feedentity.setEntity(entity);
            if(helper.feedEntityDao.create(feedentity) == 1)
                linkCreated = true;
            // An entry counts only when both the entity and its link each reported one row
            // created. A create that returns another count does not stop the loop.
            if(entityCreated & linkCreated)
                inserted++;
        }

        return Integer.valueOf(inserted);
    }
}
