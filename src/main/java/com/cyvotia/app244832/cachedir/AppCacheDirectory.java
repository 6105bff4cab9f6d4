/*
 * Resolves a cache directory once per instance and keeps it in cacheDir, a field that subclasses
 * share. With external storage mounted it uses <external root>/Android/data/<package name>/cache/
 * and creates it if it is absent. If storage is not mounted, or creation fails, it takes the base
 * class's directory instead.
 */
package com.cyvotia.app244832.cachedir;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.util.ExternalStorage;

import java.io.File;

public class AppCacheDirectory extends BaseCacheDirectory {

	protected File cacheDir = null;

	@Override
	public File getCacheDir(Context context) 
	{
		if (cacheDir == null)
		{
			if (ExternalStorage.isExternalStorageMounted()) 
			{
				cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");
				
				if (cacheDir.exists() == false)
				{
					if (!cacheDir.mkdirs())
					{
						StatsComponent.getLogger().warn("Failed to create cache path [" + cacheDir + "]");

						cacheDir = super.getCacheDir(context);
					}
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
