/*
 * Keeps the database rows that link entities to one feed, using ORMLite DAOs for Entity and
 * FeedEntity taken from the shared database helper. getExisting and extractIds run raw SQL to find
 * which entity urls are already stored, either for this feed or in any feed, and return them as
 * sorted sets of url strings. insertAll and deleteAll each hand the whole collection to a callable
 * that runs inside a single transaction and report its count. Once the store is built, SQL errors
 * in these methods are logged rather than thrown and end up as null or zero results.
 */
package com.cyvotia.app244832.feed;

import android.content.Context;

import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.feed.components.FeedEntity;
import com.cyvotia.app244832.store.DbHelperHolder;
import com.cyvotia.app244832.store.FeedSyncer;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Store entities for feed. {@link Entity} can belong to several {@link Feed}.
 */
public final class FeedEntityStore extends FeedSyncer {
    Dao feedEntityDao;
    Dao entityDao;
    Feed feed;
    private OrmLiteSqliteOpenHelper helper;
    /**
     * Empty argument list for raw queries whose values are written straight into the SQL text.
     */
    private static final String[] NO_ARGS = new String[0];
    private TransactionManager transactionManager;

    /**
     * Throws if either DAO cannot be created. The transaction manager wraps the same connection
     * source as the DAOs, so work run through it shares one transaction.
     */
    public FeedEntityStore(Context context, Feed feed) throws SQLException {
        helper = DbHelperHolder.getInstance().getHelper(context);
        entityDao = helper.getDao(Entity.class);
        feedEntityDao = helper.getDao(FeedEntity.class);
        this.feed = feed;
        transactionManager = new TransactionManager(helper.getConnectionSource());
    }

    @Override
    public Collection getExisting() {
        // get all already existing entries for this feed
        Set existingUrls = null;
        // If queryRaw throws, existingUrls is still null, so null is returned. The finally block
        // closes the result cursor on every path where it was opened.
        GenericRawResults rawResults = null;

        try {
            // Only entities linked to this feed id through FeedEntity match, and any url that
            // repeats collapses into one entry in the TreeSet.
            rawResults = entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?",
                String.valueOf(feed.getId()));
            existingUrls = new TreeSet();
            List<String[]> rows = rawResults.getResults();
            for(String[] row : rows){
                existingUrls.add(row[0]);
            }

        } catch (SQLException e) {
            ErrorLogger.logException(e);
        } finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (SQLException e) {
                    ErrorLogger.logException(e);
                }
            }
        }
        return existingUrls;
    }

    @Override
    public Collection extractIds(Collection entities) {
        Collection ids = null;
        if (entities != null && entities.size() > 0) {
            // select the urls of the given entities that are already stored
            GenericRawResults rawResults = null;
            try {
                StringBuilder sb = new StringBuilder();
                // For the urls a and b'c the finished statement reads SELECT E.url FROM Entity E
                // WHERE E.url IN ('a','b''c'). The lookup spans the whole Entity table, not just
                // this feed.
                sb.append("SELECT E.url FROM Entity E WHERE E.url IN (");
                int count = 0;
                // Each element must be an Entity; any other element throws ClassCastException
                // here, and that is not caught.
                for (Object entity1 : entities) {
                    Entity entity = (Entity)entity1;
                    if (count > 0) {
                        sb.append(",");
                    }
                    // quotes are doubled so the url stays a single SQL literal
                    sb.append("'").append(String.valueOf(entity.getUrl()).replace("'", "''")).append("'");
                    count++;
                }

                sb.append(")");

                rawResults = entityDao.queryRaw(sb.toString(), NO_ARGS);
                // Holds only those given urls that already have an Entity row, sorted and without
                // duplicates; null or empty input never reaches this point and returns null.
                ids = new TreeSet();
                List<String[]> rows = rawResults.getResults();
                for(String[] row : rows){
                    ids.add(row[0]);
                }
            }
            catch (SQLException e) {
                ErrorLogger.logException(e);
            } finally {
                if (rawResults != null) {
                    try {
                        rawResults.close();
                    } catch (SQLException e) {
                        ErrorLogger.logException(e);
                    }
                }
            }
        }
        return ids;
    }

    @Override
    public int insertAll(final Collection entities) {
        int amount = 0;
        if (entities != null) {
            try {
                final EntryInserter entryInserter = new EntryInserter(this, entities);
                // ORMLite's callInTransaction rolls back every write of EntryInserter if it
                // throws. Its Integer result becomes the count, which stays 0 for null input or a
                // logged SQLException.
                Integer processed = (Integer) transactionManager.callInTransaction(entryInserter);
                amount = processed;
            } catch (SQLException e) {
                ErrorLogger.logException(e);
            }
        }
        return amount;
    }

    @Override
    public int deleteAll(final Collection entities) {
        int amount = 0;
        if (entities != null) {
            try {
                final EntryStatusUpdater statusUpdater = new EntryStatusUpdater(this, entities);
                // Same transactional pattern as insertAll, with EntryStatusUpdater doing the work
                // and its count returned.
                Integer processed = (Integer) transactionManager.callInTransaction(statusUpdater);
                amount = processed;
            } catch (SQLException e) {
                ErrorLogger.logException(e);
            }
        }
        return amount;
    }
}
