package com.cyvotia.app244832.cache.store;

import android.content.Context;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.cache.Cacheable;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.exception.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Android-specific implementation 
 */
public abstract class AndroidCachePersistable extends FilePersistable implements Cacheable {
	
	/** Reference to the actual file that is being represented by this class */
	private File file;
	
	/**
	 * Returns the cache file name.
	 * Used to figure out where files for this item should be stored.
	 * 
	 * @return String file name of this item
	 */
    public abstract String getCacheFileName();
	
    /**
     * Look in the SystemManager for where the file cache directory is 
     * located
     * 
     * @param context Android context
     * @return File object representing the file
     */
	public final File getFile(Context context) {
		// The path is resolved once and cached; a later change to the cache directory or to the
		// url is not picked up.
		if(file == null) {
		    File cacheDir = new File(SystemManager.getInstance()
                    .getCacheDirectoryComponent().getCacheDirProvider().getCacheDir(context)
                    .getAbsolutePath());
			
			// Sits directly in the cache directory under the MD5 hex name of the url.
			this.file = new File(cacheDir.getAbsolutePath() + System.getProperty("file.separator") + getCacheFileName());
		}

		return this.file;
	}
	
	@Override
	public final long getFileSize(Context context) {
		// A missing file is reported as size 0.
		long fileSize = 0L;
		
		final File file = getFile(context);
		
		if(file != null && file.exists()) {
			fileSize = file.length();
		}
		
		return fileSize;
	}

	/**
	 * Override as needed...this removes the file from disk when requested
	 */
	@Override
	public boolean removeFile(Context context, boolean removeFromDisk) {
		// Succeeds when there is nothing to delete, or when removeFromDisk is false.
		boolean success = true;
		
		if(removeFromDisk) {
			final File file = getFile(context);
			if(file != null && file.exists()) {
				
				StatsComponent.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
				success = file.delete();
			}
		}
		
		return success;
	}
	
	/**
	 * Forwards call to writeToFile, returning false if
	 * writeToFile throws an error
	 */
	@Override
	public final boolean tryWriteToFile(Context context) {
		boolean success = false;
		
		try {
			// Any exception counts as failure.
			success = writeToFile(context);
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}
		
		return success;
	}

	@Override
	public final boolean tryReadFromFile(Context context) {
		boolean success = false;
		
		try {
			success = readFromFile(context);
		} catch(Exception e) {
			ErrorLogger.logException(e);
			
			success = false;
		}
		
		return success;
	}
	
	@Override
	protected final OutputStream openOutput(Context context) throws FileNotFoundException {
		// Truncates any existing file; a failed write leaves the partial content behind.
		return new FileOutputStream(getFile(context));
	}
	
	@Override
	protected final InputStream openInput(Context context) throws FileNotFoundException {
		return new FileInputStream(getFile(context));
	}
	

}
