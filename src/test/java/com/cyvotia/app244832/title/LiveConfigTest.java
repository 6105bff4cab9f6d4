/*
 * Checks where the app's config comes from. With live config on, launch takes the display name
 * from the site's config.json and keeps a copy in the files folder. RemoteConfigSource reads that
 * copy while it is younger than its max age and asks the host once it is older. When the host is
 * down it falls back to the bundled asset, leaving the copy stale. Parsing of colours, modules and
 * optional keys is checked through an in-memory source.
 */
package com.cyvotia.app244832.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppSettings;
import com.cyvotia.app244832.R;
import com.cyvotia.app244832.StubSiteCase;
import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.downloader.UrlDownloader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The live config from the host of config.json, and how a config is read. */
public class LiveConfigTest extends StubSiteCase {

	/**
	 * Runs ConfigSource.load over the object's own text; finish is left empty, so nothing is
	 * written to the files folder.
	 */
	private static AppConfig parse(JSONObject json) throws Exception {
		return new ConfigSource() {
			@Override
			public InputStream openStream(Context c) {
				return new ByteArrayInputStream(json.toString().getBytes(StandardCharsets.UTF_8));
			}

			@Override
			public void finish(Context c, InputStream is, JSONObject json) {
			}
		}.load(RuntimeEnvironment.getApplication());
	}

	@Test
	public void liveConfigNamesTheApp() throws Exception {
		AppSettings.set("config.live.enabled", "true");
		MainActivity main = launch();
		assertEquals("CyvoTia Reader Live", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
		assertTrue(new String(Files.readAllBytes(new File(main.getFilesDir(), "config.json").toPath()), StandardCharsets.UTF_8)
				.contains("CyvoTia Reader Live"));
	}

	@Test
	public void localCopyIsUsedWhileYoungerThanItsMaxLifeAndTheAssetWhenTheHostFails() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConfigStore.getInstance().load(app);
		// Kept in site so that the stop below shuts down this very server.
		site = AppHost.startSite();
		// With a 60-minute max age, a copy modified 30 minutes ago is read as it is, and one 61
		// minutes old is fetched again.
		RemoteConfigSource source = new RemoteConfigSource("config.json", assetConfig().getString("cyvotia_host"), "1");
		source.init(app);
		source.setDownloader(new UrlDownloader(app));
		source.setMaxAgeMinutes(60);
		assertEquals("CyvoTia Reader Live", source.load(app).getDisplayName());

		JSONObject changed = assetConfig();
		changed.getJSONObject("application").put("display_name", "Changed");
		// The host's copy now says "Changed", so the returned name shows whether the host was
		// asked.
		Files.write(new File(AppHost.siteRoot, LIVE_CONFIG).toPath(), changed.toString().getBytes(StandardCharsets.UTF_8));
		File local = new File(app.getFilesDir(), "config.json");
		long young = System.currentTimeMillis() - 30 * 60 * 1000L;
		assertTrue(local.setLastModified(young));
		assertEquals("CyvoTia Reader Live", source.load(app).getDisplayName());
		// Reading the local copy renews neither it nor its age.
		assertEquals(young / 1000, local.lastModified() / 1000);

		assertTrue(local.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000L));
		// Older than the max age, so the source fetches the changed copy from the host.
		assertEquals("Changed", source.load(app).getDisplayName());

		assertTrue(local.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000L));
		// With the host stopped, a stale copy yields the asset's name "CyvoTia Reader", not the
		// name stored in the copy.
		site.stop();
		site = null;
		assertEquals("CyvoTia Reader", source.load(app).getDisplayName());
		// Nor does the asset: the stale copy asks the host again at the next start.
		assertTrue(System.currentTimeMillis() - local.lastModified() > 60 * 60 * 1000L);
	}

	@Test
	public void colorsModulesAndMissingOptionalKeys() throws Exception {
		JSONObject json = assetConfig();
		JSONObject style = json.getJSONObject("configuration");
		// Colour parts are strings, and " 1 " with its spaces still reads as 1. The row title
		// colour, left as in the asset, gives rgb 13,71,161 and that same colour in CSS form.
		style.put("row_desc_red", " 1 ").put("row_desc_green", "2").put("row_desc_blue", "3");
		style.remove("ad_tag");
		style.remove("ad_type");
		style.remove("header_image");
		// Missing optional keys read as null; only display_name, removed at the end, must make
		// parsing throw.
		json.getJSONObject("application").remove("splash_url");
		JSONArray modules = json.getJSONArray("modules");
		// A module without an icon is skipped; one with a url seen before takes the earlier place.
		modules.getJSONObject(1).getJSONObject("fields").remove("icon");
		// The added module copies the first module's fields, url included, under the name
		// Headlines. The list keeps the first place and the later name, giving [Headlines, Photos,
		// About], and the module without an icon is gone.
		modules.put(new JSONObject().put("fields", new JSONObject(modules.getJSONObject(0).getJSONObject("fields").toString())
				.put("name", "Headlines")));

		AppConfig config = parse(json);
		assertEquals(Color.rgb(1, 2, 3), config.getStyle().getRowDescColor());
		assertEquals(Color.rgb(13, 71, 161), config.getStyle().getRowTitleColor());
		assertEquals("rgb(13,71,161)", config.getStyle().getRowTitleCssColor());
		assertNull(config.getAdTag());
		assertNull(config.getAdType());
		assertNull(config.getSplashUrl());
		List<String> names = new ArrayList<String>();
		for (Object module : config.getModules().values()) names.add(((ConfigItem) module).getName());
		assertEquals("[Headlines, Photos, About]", names.toString());
		assertEquals("news.png", config.getMainModule().getIcon());
		// Modules are keyed by url, so the third module's url finds the album module.
		assertEquals("album", ((ConfigItem) config.getModules().get(modules.getJSONObject(2).getJSONObject("fields").getString("url"))).getType());

		json.getJSONObject("application").remove("display_name");
		try {
			parse(json);
			fail("display_name is required");
		} catch (JSONException expected) {
		}
	}
}
