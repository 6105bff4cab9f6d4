/*
 * Opens sections from the main screen's drawer. An "html" section starts PhoneGapTabActivity for a
 * result; that screen loads its page from the loopback site and reports back which section was
 * picked. An album section fills the grid and loads one thumbnail per cell. The remaining tests
 * check the view id each section type maps to, and how FeedLoadedHandler shows a feed it can read
 * or else the error view.
 */
package com.cyvotia.app244832.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.LocalActivities;
import com.cyvotia.app244832.R;
import com.cyvotia.app244832.StubSiteCase;
import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.album.ThumbnailAdapter;
import com.cyvotia.app244832.album.callback.ContextMessageCallback;
import com.cyvotia.app244832.component.ViewFlipperController;
import com.cyvotia.app244832.feed.handlers.FeedLoadedHandler;
import com.cyvotia.app244832.phonegap.PhoneGapActivity;
import com.cyvotia.app244832.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app244832.phonegap.PhoneGapTabActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/** HTML and album sections opened from the main screen's drawer. */
public class SectionsTest extends StubSiteCase {

	/**
	 * The view the main content flipper shows now, compared against the view a section type should
	 * bring up.
	 */
	static View shown(Activity activity) {
		return ((ViewFlipper) activity.findViewById(R.id.main_content_flipper)).getCurrentView();
	}

	@Test
	@Config(shadows = { LocalActivities.FrameworkTabHost.class, LocalActivities.FrameworkTabSpec.class,
			LocalActivities.FrameworkTabActivity.class })
	public void htmlSectionOpensItsScreenAndReturnsThePickedSection() throws Exception {
		// Enabled before launch, together with the shadows in @Config, for the nested group and
		// page activities looked up below.
		LocalActivities.enable();
		MainActivity main = launch();

		tap(main, "About");
		// About opens its own screen rather than a flipper view, and 9001 is the request code its
		// result comes back under.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PhoneGapTabActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(9001, started.requestCode);

		PhoneGapTabActivity html = Robolectric.buildActivity(PhoneGapTabActivity.class, started.intent).setup().get();
		assertEquals("About", sliderText(html));
		// The HTML screen repeats the drawer's four sections and keeps the ad marker gone.
		assertEquals(4, ((ListView) html.findViewById(R.id.section_list)).getAdapter().getCount());
		assertEquals(View.GONE, html.findViewById(R.id.ad_marker).getVisibility());
		assertEquals(1, html.getTabWidget().getTabCount());
		// Its single tab holds the activity group, which in turn hosts the page owning the
		// WebView, so the lookup goes through both local activity managers.
		PhoneGapActivityGroup group = (PhoneGapActivityGroup) html.getLocalActivityManager().getActivity("PhoneGapActivityGroup");
		PhoneGapActivity page = (PhoneGapActivity) group.getLocalActivityManager().getActivity("PhoneGapActivity");
		assertEquals(group.getWindow().getDecorView(), html.getTabHost().getCurrentView());
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		String url = shadowOf(web).getLastLoadedUrl();
		// Fetching the loaded URL from the site checks that it is the About page; the "\\A"
		// delimiter reads the whole stream as one token.
		assertEquals("http://127.0.0.1:8642/about.html", url);
		try (InputStream in = new URL(url).openStream(); Scanner text = new Scanner(in, "UTF-8")) {
			assertTrue(text.useDelimiter("\\A").next().contains("About the town"));
		}

		// Picking another section finishes the HTML screen, and its result code, handed back to
		// main by hand, must switch main to Updates.
		tap(html, "Updates");
		assertTrue(html.isFinishing());
		shadowOf(main).receiveResult(started.intent, ((ShadowActivity) Shadow.extract(html)).getResultCode(), null);
		assertTrue(AppHost.runUntil(() -> "Updates".equals(sliderText(main)), 15000));

		// Back from the HTML screen leaves the section shown before it.
		tap(main, "About");
		PhoneGapTabActivity again = Robolectric.buildActivity(PhoneGapTabActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		// Back also finishes the screen, but with a result that leaves main alone: the one-second
		// wait for any change of section has to time out.
		again.onBackPressed();
		assertTrue(again.isFinishing());
		shadowOf(main).receiveResult(started.intent, ((ShadowActivity) Shadow.extract(again)).getResultCode(), null);
		assertFalse(AppHost.runUntil(() -> !"Updates".equals(sliderText(main)), 1000));

		// Cleared so that the check below sees only what main's own back press starts: nothing,
		// while the slider returns to News.
		shadowOf(main).clearNextStartedActivities();
		main.onBackPressed();
		assertNull(shadowOf(main).peekNextStartedActivity());
		assertTrue(AppHost.runUntil(() -> "News".equals(sliderText(main)), 15000));
	}

	@Test
	public void albumSectionShowsOneThumbnailACell() throws Exception {
		MainActivity main = launch();

		tap(main, "Photos");
		GridView grid = (GridView) main.findViewById(R.id.albumview);
		// The adapter holds the album's three entries, and the grid is then the flipper's current
		// view.
		assertTrue(AppHost.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 15000));
		assertEquals(grid, shown(main));
		assertEquals("Photos", sliderText(main));

		// The cells shown ask for their images; 10005 refreshes the grid as each arrives.
		assertTrue(AppHost.runUntil(() -> {
			// Every one of the three cells must have a visible image view with a drawable set.
			if (grid.getChildCount() != 3) return false;
			for (int i = 0; i < 3; i++) {
				ImageView image = (ImageView) grid.getChildAt(i).findViewById(R.id.album_image);
				if (image.getVisibility() != View.VISIBLE || image.getDrawable() == null) return false;
			}
			return true;
		}, 15000));
	}

	@Test
	public void viewIdsBySectionType() {
		assertEquals(R.id.albumview, ViewFlipperController.getViewId("album"));
		assertEquals(R.id.feedview, ViewFlipperController.getViewId("rss"));
		// An html section maps to -100, no flipper view, since it opens its own screen. A null
		// type falls back to the feed view, like rss and podcast.
		assertEquals(-100, ViewFlipperController.getViewId("html"));
		assertEquals(R.id.feedview, ViewFlipperController.getViewId("podcast"));
		assertEquals(R.id.feedview, ViewFlipperController.getViewId(null));
	}

	/**
	 * Builds the data FeedLoadedHandler reads: the feed url, the view to show it in and the
	 * slider's view id.
	 */
	private static Message loaded(String url) {
		Bundle data = new Bundle();
		data.putString("url", url);
		data.putInt("view", R.id.albumview);
		data.putInt("section_view", R.id.slider);
		Message msg = new Message();
		msg.setData(data);
		return msg;
	}

	@Test
	public void feedLoadedHandlerShowsAStoredFeedElseTheError() throws Exception {
		MainActivity main = launch();
		ThumbnailAdapter adapter = new ThumbnailAdapter(main, new ContextMessageCallback(main));
		FeedLoadedHandler handler = new FeedLoadedHandler(adapter, R.id.albumview);

		// A feed the site serves fills the adapter with four entries, binds it to the album grid,
		// flips to it and shows the refresh button.
		handler.handleMessage(main, loaded("http://127.0.0.1:8642/rss.xml"));
		assertEquals(4, adapter.getCount());
		assertEquals(adapter, ((GridView) main.findViewById(R.id.albumview)).getAdapter());
		assertEquals(R.id.albumview, shown(main).getId());
		assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());

		// The site answers this url with 404, so the handler flips to the error view and the
		// adapter keeps its four earlier entries.
		handler.handleMessage(main, loaded("http://127.0.0.1:8642/none.xml"));
		assertEquals(R.id.errorview, shown(main).getId());
		assertEquals(4, adapter.getCount());
	}
}
