/*
 * Process-wide singleton over a Properties table that is loaded once from the app.conf asset;
 * until load has run, every getter returns its default. The typed getters parse the raw property
 * text and fall back to their default only when the key is absent.
 */
package com.cyvotia.app244832.title;

import android.content.Context;

import com.cyvotia.app244832.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigStore {

    private final static ConfigStore instance = new ConfigStore();

    public final static ConfigStore getInstance() {
        return instance;
    }

    private final Properties properties = new Properties();

    private boolean loaded = false;

    public final String getString(String k, String dval) {
        String value = properties.getProperty(k);
        // Unlike the typed getters, this one also returns dval for a present value that
        // StringUtils.isBlank accepts.
        return StringUtils.isBlank(value) ? dval : value;
    }

    public final String getRawString(String k) {
        return properties.getProperty(k);
    }

    public final float getFloat(String k) {
        String str = getRawString(k);
        return str == null ? 0.0f : Float.parseFloat(str);
    }

    public final int getInt(String k, int dval) {
        String str = getRawString(k);
        // A present value is parsed without trimming, so " 5" or "abc" throws
        // NumberFormatException.
        return str == null ? dval : Integer.parseInt(str);
    }

    public final long getLong(String k, long dval) {
        String str = getRawString(k);
        return str == null ? dval : Long.parseLong(str);
    }

    public final boolean getBoolean(String k) {
        String str = getRawString(k);
        // A missing key reads as true; a present value is true only for "true" in any letter case.
        return str == null ? true : Boolean.parseBoolean(str);
    }

    /**
     * Synchronized together with the loaded flag so that concurrent callers read the asset only
     * once; if opening or parsing fails, loaded stays false and the next call tries again.
     */
    public final synchronized void load(Context c) throws IOException {
        if (!loaded) {
            InputStream is = null;
            try {
                is = c.getAssets().open("app.conf");
                properties.load(is);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
            loaded = true;
        }
    }
}
