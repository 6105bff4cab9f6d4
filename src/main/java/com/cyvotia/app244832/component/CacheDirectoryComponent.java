/*
 * Chooses, on first start, which cache directory provider the app uses and hands it out. Devices
 * above API level 7 get the provider based on the context's external cache directory; older ones
 * get the app-path provider. release drops it, so a later start picks one anew.
 */
package com.cyvotia.app244832.component;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app244832.cachedir.AppCacheDirectory;
import com.cyvotia.app244832.cachedir.CacheDirectoryProvider;
import com.cyvotia.app244832.cachedir.ExternalCacheDirectory;

public final class CacheDirectoryComponent extends Component {

	private CacheDirectoryProvider cacheDirProvider;
	
	@Override
	protected final boolean init(Context context) {
		if (this.cacheDirProvider == null)
		{
			// android-froyo
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			{
	        	this.cacheDirProvider = new ExternalCacheDirectory();
			}
	        else
	        {
	        	this.cacheDirProvider = new AppCacheDirectory();
	        }
		}
		
		return true;
	}

	@Override
	protected final void release(Context context) {
		this.cacheDirProvider = null;
	}
	
	public final CacheDirectoryProvider getCacheDirProvider() {
		return cacheDirProvider;
	}

}
