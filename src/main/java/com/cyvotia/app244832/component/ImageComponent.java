/*
 * Builds the image pipeline on start and persists the cache between runs. A fallback downloader
 * over HTTP and URL providers, capped by "image.provider.maxDataSizeBytes" (default 5,242,880
 * bytes), feeds a BitmapDecoder that becomes the ImageCache's loader. The cache is configured and
 * initialised before CacheDirStore loads saved state into it under "image.cache". release saves
 * that state back, and onPause and onResume pause and resume the cache when it exists.
 */
package com.cyvotia.app244832.component;

import android.content.Context;

import com.cyvotia.app244832.cache.store.CacheDirStore;
import com.cyvotia.app244832.downloader.Downloader;
import com.cyvotia.app244832.downloader.FallbackDownloader;
import com.cyvotia.app244832.downloader.HttpDownloader;
import com.cyvotia.app244832.downloader.UrlDownloader;
import com.cyvotia.app244832.image.cache.ImageCache;
import com.cyvotia.app244832.image.cache.ImageCacheFactory;
import com.cyvotia.app244832.image.decode.BitmapDecoder;
import com.cyvotia.app244832.title.ConfigStore;

import java.io.IOException;

public final class ImageComponent extends Component {

	private Downloader imageDownloader;
	
	private BitmapDecoder imageLoader;
	
	private ImageCache imageCache;
	
	private CacheDirStore store;

	@Override
	protected final boolean init(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		HttpDownloader httpProvider = new HttpDownloader(context);

		UrlDownloader urlProvider = new UrlDownloader(context);

    	long maxImageSize = ConfigStore.getInstance().getLong("image.provider.maxDataSizeBytes", 5 * 1024 * 1024);

		httpProvider.setMaxSize(maxImageSize);
		
		urlProvider.setMaxSize(httpProvider.getMaxSize());
		
		this.imageDownloader = new FallbackDownloader(httpProvider, urlProvider);
		this.imageDownloader.init(context);

		this.imageLoader = new BitmapDecoder(this.imageDownloader);
		
		this.imageCache = new ImageCache(context);
		this.imageCache.setLoader(this.imageLoader);
		
		this.imageCache.setFactory(new ImageCacheFactory(this.imageCache));

		// Defaults to 5 attempts when the setting is missing.
		int maxAttempts = ConfigStore.getInstance().getInt("image.cache.maxAttempts", 5);
		this.imageCache.setMaxAttempts(maxAttempts);

		this.imageCache.init(context);
		
		this.store = new CacheDirStore("image.cache");

		this.store.load(context, this.imageCache);
		
		return true;
	}
	
	@Override
	protected final void release(Context context) throws IOException {
		// release is reached only after init returned true, so store and imageCache are both set
		// here.
		this.store.save(context, this.imageCache);
	}
	
	@Override
	public final void onPause(Context context) {
		if (imageCache != null)
		{
			imageCache.pause();
		}
		
		super.onPause(context);
	}
	
	@Override
	public final void onResume(Context context) {
		if (imageCache != null)
		{
			imageCache.resume();
		}
		
		super.onResume(context);
	}

	public final ImageCache getImageCache() {
		return imageCache;
	}

	
	
}
