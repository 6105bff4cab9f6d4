/*
 * Sets up the shared cache loader for image references from ConfigStore values and holds the
 * BitmapDecoder that those references download through. Capacities are read in the constructor and
 * TTL, byte limit and reap cycle in init, and all of them read ConfigStore, which yields the
 * defaults shown until it has loaded.
 */
package com.cyvotia.app244832.image.cache;

import android.content.Context;

import com.cyvotia.app244832.cache.Cacheable;
import com.cyvotia.app244832.cache.loader.CacheLoader;
import com.cyvotia.app244832.image.decode.BitmapDecoder;
import com.cyvotia.app244832.title.ConfigStore;
import com.cyvotia.app244832.util.ExternalStorage;

public final class ImageCache extends CacheLoader {

    private BitmapDecoder loader;

    public ImageCache(Context c) {
        super(c, ConfigStore.getInstance().getInt("image.cache.initialCapacity", 1),
                ConfigStore.getInstance().getInt("image.cache.maxCapacity", 200));
    }

    @Override
    public final void init(Context c) {
        super.init(c);
        setDefaultTtl(ConfigStore.getInstance().getLong("image.cache.defaultTTL", 600000L));
        // The byte-limit key depends on whether external storage is mounted, but both keys share
        // the same default.
        if (ExternalStorage.isExternalStorageMounted()) {
            setMaxCapacityBytes(ConfigStore.getInstance().getLong("image.cache.maxSDCapacityBytes", 5242880L));
        } else {
            setMaxCapacityBytes(ConfigStore.getInstance().getLong("image.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(ConfigStore.getInstance().getLong("image.cache.reapCycle", 60000L));
    }

    @Override
    public final boolean put(Comparable k, Cacheable v) {
        String name = (String) k;
        ImageCacheRef ref = (ImageCacheRef) v;
        // Sets the back-reference that lets the entry reach getLoader when it downloads; a key
        // that is not a String or a value that is not an ImageCacheRef fails with
        // ClassCastException.
        ref.setCache(this);
        return super.put(name, ref);
    }

    public final BitmapDecoder getLoader() {
        return loader;
    }

    public final void setLoader(BitmapDecoder ld) {
        loader = ld;
    }

}
