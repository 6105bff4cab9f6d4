/*
 * Loads the settings store and the app configuration during start. The bundled config.json asset
 * is always read first. When the "config.live.enabled" setting is true, a remote config.json is
 * fetched through a fallback downloader over HTTP and URL providers, and its result replaces the
 * asset config. release clears both config objects and destroys the downloader.
 */
package com.cyvotia.app244832.component;

import android.content.Context;

import com.cyvotia.app244832.downloader.FallbackDownloader;
import com.cyvotia.app244832.downloader.HttpDownloader;
import com.cyvotia.app244832.downloader.UrlDownloader;
import com.cyvotia.app244832.title.AppConfig;
import com.cyvotia.app244832.title.AssetConfigSource;
import com.cyvotia.app244832.title.ConfigStore;
import com.cyvotia.app244832.title.RemoteConfigSource;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigComponent extends Component {

	private AppConfig config;

	private FallbackDownloader configDownloader;

	private ConfigStore configManager;

	@Override
	protected final boolean init(Context context) throws IOException, JSONException {
		if (this.config == null || this.configManager == null)
		{
			this.configManager = ConfigStore.getInstance();
			this.configManager.load(context);

			// load initial config from assets folder
			AssetConfigSource assetSource = new AssetConfigSource("config.json");

			this.config = assetSource.load(context);

			boolean enabled = this.configManager.getBoolean("config.live.enabled");
			if (enabled)
			{
				// Host and build key come from the asset config just loaded, which is why the
				// asset must be read before the remote source is built.
				String host = config.getHost();
				String pk = config.getBuildPk();

				String path = "config.json";

				RemoteConfigSource remote = new RemoteConfigSource(path, host, pk);
				remote.init(context);

				HttpDownloader httpProvider = new HttpDownloader(context);

				UrlDownloader urlProvider = new UrlDownloader(context);

				this.configDownloader = new FallbackDownloader(httpProvider, urlProvider);
				this.configDownloader.init(context);

				remote.setDownloader(this.configDownloader);

				// A missing "config.max.life" gives -1, which is handed to the remote source
				// unchanged as its maximum age in minutes.
				long maxAge = this.configManager.getLong("config.max.life", -1L);
				remote.setMaxAgeMinutes(maxAge);

				this.config = remote.load(context);
			}
		}
		
		return true;
	}


	@Override
	protected final void release(Context context) {
		this.configManager = null;
		this.config = null;
		
		if (this.configDownloader != null)
		{
			this.configDownloader.destroy(context);
		}
	}

	public final AppConfig getConfig() {
		return config;
	}

	public final ConfigStore getConfigManager() {
		return configManager;
	}
	
	
}
