/*
 * Opens the app's ORMLite database through a shared helper holder and starts a cache-trim task
 * once the database is open. The name and version come from settings, or a random hashed name is
 * used when inMemory is set. These are stored in package fields that DatabaseHelperFactory reads
 * when the holder builds the helper, so they must be set before getHelper. start counts as
 * successful only if a helper was obtained.
 */
package com.cyvotia.app244832.component;

import android.content.Context;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.feed.CacheTrimTask;
import com.cyvotia.app244832.store.DbHelperHolder;
import com.cyvotia.app244832.util.HashUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseComponent extends Component {

    private OrmLiteSqliteOpenHelper helper;

    private CacheTrimTask trimTask = null;

    int dbVersion;
    
    String dbName;

    private boolean inMemory = false;

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	protected final boolean init(Context context) {
        this.dbVersion = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("db.version", 1);
        
        if (inMemory)
        {
        	this.dbName = HashUtils.hash(String.valueOf(Math.random()).getBytes());
        }
        else
        {
	        this.dbName = SystemManager.getInstance().getConfigComponent().getConfigManager().getString("db.name", "cyvotia.db");
        }

		DatabaseHelperFactory factory = new DatabaseHelperFactory(this);
		
        DbHelperHolder.getInstance().setFactory(factory);

        this.helper = DbHelperHolder.getInstance().getHelper(context);
        
        // The trim task runs only for a file database, and any earlier task is cancelled first so
        // only one runs at a time.
        if (this.helper != null && !inMemory)
        {
            if (trimTask != null)
            {
                trimTask.cancel(true);
            }
            
            trimTask = new CacheTrimTask();

            trimTask.execute(new Context[] {context});
        }

        return this.helper != null;
	}
	
	@Override
	protected final void release(Context context) throws IOException {
        try {
	        if (trimTask != null) {
	            trimTask.cancel(true);
	
	            trimTask = null;
	        }
	
	        DbHelperHolder.getInstance().release();
        }
        catch (Exception e) {
        	ErrorLogger.logException(e);
        }
        finally {
            DaoManager.clearCache();
        }

		super.release(context);
	}

	public final OrmLiteSqliteOpenHelper getHelper() {
		return helper;
	}

}
