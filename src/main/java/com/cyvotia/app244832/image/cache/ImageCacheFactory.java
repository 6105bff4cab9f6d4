/*
 * Builds a new ImageCacheRef for a URL key, with a thumbnail size read from ConfigStore (100 by
 * 100 when unset), and links it to the given cache so the reference can reach that cache's loader.
 */
package com.cyvotia.app244832.image.cache;

import com.cyvotia.app244832.cache.Cacheable;
import com.cyvotia.app244832.cache.CacheFactory;
import com.cyvotia.app244832.title.ConfigStore;

public final class ImageCacheFactory implements CacheFactory {

    private ImageCache cache;

    public ImageCacheFactory(ImageCache cache) {
        this.cache = cache;
    }

    @Override
    public final Cacheable create(Comparable key) {
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl((String) key);
        ref.setThumbWidth(ConfigStore.getInstance().getInt("image.thumbnail.width", 100));
        ref.setThumbHeight(ConfigStore.getInstance().getInt("image.thumbnail.height", 100));
        ref.setCache(cache);
        return ref;
    }
}
