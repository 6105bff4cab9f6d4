/*
 * Config source that reads the JSON from an asset at the given path; finish only closes the stream
 * and ignores the parsed JSON. Subclasses read the path through getPath.
 */
package com.cyvotia.app244832.title;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigSource {

    private String path;

    public AssetConfigSource(String path) {
        this.path = path;
    }

    @Override
    public InputStream openStream(Context c) throws IOException {
        return c.getAssets().open(path);
    }

    @Override
    public void finish(Context c, InputStream is, JSONObject json) throws IOException {
        // The stream is null when openStream threw, because load still calls finish in that case.
        if (is != null) {
            is.close();
        }
    }

    protected final String getPath() {
        return path;
    }

}
