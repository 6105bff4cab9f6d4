/*
 * Checks ad banners on the entry page and the HTML screen. The first test switches ads on through
 * AppSettings, taps the first feed row, and finds the banner image in the entry page's ad marker.
 * It then shows that AdManager gives a plain View for an unknown or missing ad type. The second
 * test serves a live config that names a millennial ad, enables live config, and opens the About
 * screen through the framework tab shadows. It checks the MMAdView's placement id, type, height
 * parameter, and that a section tap asks for a new ad.
 */
package com.cyvotia.app244832.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppSettings;
import com.cyvotia.app244832.LocalActivities;
import com.cyvotia.app244832.R;
import com.cyvotia.app244832.StubSiteCase;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.activity.WebViewActivity;
import com.cyvotia.app244832.phonegap.PhoneGapTabActivity;
import com.cyvotia.app244832.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Banners on the entry page and the HTML screen. */
public class AdsTest extends StubSiteCase {

	/**
	 * The setting is written before launch, so the app starts with ads already on.
	 */
	private MainActivity launchWithAds() throws Exception {
		AppSettings.set("ads.enabled", "true");
		return launch();
	}

	@Test
	public void debugAdsShowTheBannerImageOnTheEntryPage() throws Exception {
		MainActivity main = launchWithAds();
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		// Clicks row 0 using a view the adapter builds for it, with item id 0.
		feed.performItemClick(feed.getAdapter().getView(0, null, feed), 0, 0);
		WebViewActivity entry = (WebViewActivity) AppHost.start(shadowOf(main).getNextStartedActivity());

		ViewGroup marker = (ViewGroup) entry.findViewById(R.id.web_ad_marker);
		assertEquals(View.VISIBLE, marker.getVisibility());
		ImageView banner = (ImageView) marker.getChildAt(0);
		assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());

		// An ad type without a provider gets an empty view, and setting it up does nothing.
		AdManager ads = SystemManager.getInstance().getAdManager();
		View unknown = ads.createAdView(entry, "unknown");
		// The exact class View is expected, not a subclass, because no provider handles the type.
		assertEquals(View.class, unknown.getClass());
		ads.setupAdView(unknown, "unknown");
		// So does a config without an ad type.
		assertEquals(View.class, ads.createAdView(entry, null).getClass());
		ads.setupAdView(unknown, null);
	}

	@Test
	@Config(shadows = { LocalActivities.FrameworkTabHost.class, LocalActivities.FrameworkTabSpec.class,
			LocalActivities.FrameworkTabActivity.class })
	public void millennialAdsOnTheHtmlScreenRefreshOnASectionTap() throws Exception {
		LocalActivities.enable();
		// The app builder's config, as the live config serves it, with a millennial ad.
		site = AppHost.startSite();
		// The bundled config gets ad_type and ad_tag under "configuration" and is written where
		// the site serves the live config, which the app reads once config.live.enabled is true.
		JSONObject config = assetConfig();
		config.getJSONObject("configuration").put("ad_type", "millennial").put("ad_tag", "town-banner");
		Files.write(new File(AppHost.siteRoot, LIVE_CONFIG).toPath(),
				config.toString().getBytes(StandardCharsets.UTF_8));
		AppSettings.set("config.live.enabled", "true");
		MainActivity main = launchWithAds();

		tap(main, "About");
		// The About section opens its HTML screen for result.
		Intent html = shadowOf(main).getNextStartedActivityForResult().intent;
		PhoneGapTabActivity screen = (PhoneGapTabActivity) AppHost.start(html);

		ViewGroup marker = (ViewGroup) screen.findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, marker.getVisibility());
		MMAdView ad = (MMAdView) marker.getChildAt(0);
		assertEquals("town-banner", ad.getApid());
		assertEquals("MMBannerAdTop", ad.getAdType());
		// The height parameter is 53 dp converted to pixels for the device density, passed as a
		// string.
		assertEquals(String.valueOf(DensityUtils.dpToPx(53)), ad.getParameters().get("height"));
		// Building the screen makes one ad call, and tapping another section makes a second.
		assertEquals(1, ad.getAdCalls());

		tap(screen, "Updates");
		assertEquals(2, ad.getAdCalls());
	}
}
