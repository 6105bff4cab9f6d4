/*
 * Config source that prefers a downloaded configuration, keeps a copy as a file in the app's files
 * directory, and falls back to the bundled asset. openStream uses the local copy while it is
 * younger than maxAgeMinutes and otherwise fetches from the host. finish writes a downloaded
 * config back to the local file once it has parsed. init must run before openStream because it
 * builds the local path and the remote URL, and setDownloader must be called for a fetch to
 * succeed.
 */
package com.cyvotia.app244832.title;

import android.content.Context;

import com.cyvotia.app244832.cache.ErrorMessages;
import com.cyvotia.app244832.downloader.DownloadResult;
import com.cyvotia.app244832.downloader.Downloader;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.component.StatsComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class RemoteConfigSource extends AssetConfigSource {

    /**
     * Zero or below, including the default -1, disables the local copy, so every load tries the
     * remote first.
     */
    private long maxAgeMinutes = -1;

    /**
     * Local copy path under the files directory, built in init; it is separate from the asset path
     * kept by the superclass.
     */
    private String path;
    private String baseUrl;
    private String buildId;
    private String remoteUrl;
    private Downloader downloader;
    /**
     * The stream of the last download; only a config read from it renews the local copy.
     */
    private InputStream downloaded;

    public RemoteConfigSource(String path, String host, String buildPk) {
        super(path);
        baseUrl = host;
        buildId = buildPk;
    }

    @Override
    public final void init(Context c) {
        super.init(c);
        // Reuses the asset-relative path as a file name under the files directory.
        path = c.getFilesDir() + System.getProperty("file.separator") + getPath();
        remoteUrl = baseUrl + ConfigStore.getInstance().getString("config.url.root","/app_manager/edit_app/mashup/get_app_config/?build=") +
                buildId;
    }

    @Override
    public final InputStream openStream(Context c) throws IOException {
        InputStream is = null;
        try {
            StatsComponent.getLogger().info("Checking local file path for config: " + path);
            File f = new File(path);
            // Example: with maxAgeMinutes 30 and a file modified 45 minutes ago, 2,700,000 ms is
            // at least 1,800,000 ms, so the remote is fetched.
            if (!f.exists() || maxAgeMinutes <= 0 ||
                    System.currentTimeMillis() - f.lastModified() >= maxAgeMinutes * 60L * 1000L) {
                StatsComponent.getLogger().info("Checking remote file path for config: " + remoteUrl);
                DownloadResult dr = downloader.fetch(remoteUrl, null);
                // Only a status that passes this mask test counts as a successful download; any
                // other status falls back to the asset.
                if ((dr.status & 0x11000000) == 16777216) {
                    StatsComponent.getLogger().info("Using remote file path for config: " + remoteUrl);
                    is = dr.stream;
                    downloaded = is;
                } else {
                    StatsComponent.getLogger().warn("Live config download failed with result [" + ErrorMessages.getMessage(dr.status) + "], reverting to default");
                    is = super.openStream(c);
                }
            } else {
                StatsComponent.getLogger().info("Using local file path for config: " + path);
                is = new FileInputStream(f);
            }
        } catch (Exception e) {
            // Any failure, including a fetch with no downloader set, falls back to the asset; an
            // IOException from opening the asset itself propagates.
            ErrorLogger.logException(e);
            is = super.openStream(c);
        }
        return is;
    }

    @Override
    public final void finish(Context c, InputStream is, JSONObject json) throws IOException {
        // After a successful parse of a downloaded config the JSON is written to the local path,
        // renewing its age; a config read from the local copy or the asset leaves the copy as it is.
        super.finish(c, is, json);
        if (json != null && is == downloaded) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path);
                fos.write(json.toString().getBytes());
                fos.flush();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }

    public final void setDownloader(Downloader dl) {
        downloader = dl;
    }

    /**
     * The value is in minutes; see maxAgeMinutes for values of zero or below.
     */
    public final void setMaxAgeMinutes(long ttl) {
        maxAgeMinutes = ttl;
    }

}
