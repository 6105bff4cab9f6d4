package com.cyvotia.app244832.cachedir;

import android.content.Context;

import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.util.ExternalStorage;

import java.io.File;

public final class ExternalCacheDirectory extends AppCacheDirectory {

	@Override
	public final File getCacheDir(Context context) {
		// The directory is resolved once and cached in the field; later calls return it without
		// checking the mount state again.
		if (cacheDir == null)
		{
			if (ExternalStorage.isExternalStorageMounted()) 
			{
				cacheDir = context.getExternalCacheDir();
				
				if (cacheDir != null && cacheDir.exists() == false)
				{
					if (!cacheDir.mkdirs())
					{
						StatsComponent.getLogger().warn("Failed to create cache path [" + cacheDir + "]");

						// If creation fails, this falls back to the parent's path logic, which may
						// retry on external storage; the field is cleared first so the parent
						// resolves a path instead of returning this one.
						cacheDir = null;
						cacheDir = super.getCacheDir(context);
					}
				}
				else if (cacheDir == null)
				{
					// getExternalCacheDir returns null when storage is unavailable, so this falls
					// back to the parent's path logic.
					cacheDir = super.getCacheDir(context);
				}
			} 
			else
			{
				cacheDir = super.getCacheDir(context);
			}
		}

		return cacheDir;
	}

}
