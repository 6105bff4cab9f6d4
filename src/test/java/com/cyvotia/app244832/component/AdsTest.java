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
import com.cyvotia.app244832.Background;
import com.cyvotia.app244832.LocalActivities;
import com.cyvotia.app244832.AppSettings;
import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.activity.WebViewActivity;
import com.cyvotia.app244832.phonegap.PhoneGapTabActivity;
import com.cyvotia.app244832.sections.SectionsTest;
import com.cyvotia.app244832.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import feedsite.FeedSite;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Banners on the entry page and the HTML screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private FeedSite site;

	@After
	public void tearDown() throws Exception {
		Background.settle();
		AppHost.endProcess();
		if (site != null) site.stop();
		AppSettings.restore();
	}

	private MainActivity launch() throws Exception {
		AppSettings.set("ads.enabled", "true");
		if (site == null) site = AppHost.startSite();
		MainActivity main = AppHost.launch(MainActivity.class);
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		assertTrue(AppHost.runUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0, 15000));
		return main;
	}

	@Test
	public void debugAdsShowTheBannerImageOnTheEntryPage() throws Exception {
		MainActivity main = launch();
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		feed.performItemClick(feed.getAdapter().getView(0, null, feed), 0, 0);
		WebViewActivity entry = (WebViewActivity) AppHost.start(shadowOf(main).getNextStartedActivity());

		ViewGroup marker = (ViewGroup) entry.findViewById(R.id.web_ad_marker);
		assertEquals(View.VISIBLE, marker.getVisibility());
		ImageView banner = (ImageView) marker.getChildAt(0);
		assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());

		// An ad type without a provider gets an empty view, and setting it up does nothing.
		AdManager ads = SystemManager.getInstance().getAdManager();
		View unknown = ads.createAdView(entry, "unknown");
		assertEquals(View.class, unknown.getClass());
		ads.setupAdView(unknown, "unknown");
	}

	@Test
	@Config(shadows = { LocalActivities.FrameworkTabHost.class, LocalActivities.FrameworkTabSpec.class,
			LocalActivities.FrameworkTabActivity.class })
	public void millennialAdsOnTheHtmlScreenRefreshOnASectionTap() throws Exception {
		// The app builder's config, as the live config serves it, with a millennial ad.
		LocalActivities.enable();
		site = AppHost.startSite();
		JSONObject config;
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config.json");
				Scanner text = new Scanner(in, "UTF-8")) {
			config = new JSONObject(text.useDelimiter("\\A").next());
		}
		config.getJSONObject("configuration").put("ad_type", "millennial").put("ad_tag", "town-banner");
		Files.write(new File(AppHost.siteRoot, "app_manager/edit_app/mashup/get_app_config").toPath(),
				config.toString().getBytes(StandardCharsets.UTF_8));
		AppSettings.set("config.live.enabled", "true");
		MainActivity main = launch();

		SectionsTest.tap(main, "About");
		Intent html = shadowOf(main).getNextStartedActivityForResult().intent;
		PhoneGapTabActivity screen = (PhoneGapTabActivity) AppHost.start(html);

		ViewGroup marker = (ViewGroup) screen.findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, marker.getVisibility());
		MMAdView ad = (MMAdView) marker.getChildAt(0);
		assertEquals("town-banner", ad.getApid());
		assertEquals("MMBannerAdTop", ad.getAdType());
		assertEquals(String.valueOf(DensityUtils.dpToPx(53)), ad.getParameters().get("height"));
		assertEquals(1, ad.getAdCalls());

		SectionsTest.tap(screen, "Updates");
		assertEquals(2, ad.getAdCalls());
	}
}
