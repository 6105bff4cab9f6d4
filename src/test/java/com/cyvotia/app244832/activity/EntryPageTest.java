/*
 * Drives a user from the main list to an entry's page through EntryPages and checks the HTML the
 * page hands its WebView, then its menu actions and the branch it takes for each kind of item. The
 * first test sets CSS and JS snippets on the feed's config module before opening the entry, so
 * they land in the page. It then shares the entry and opens its link, first with no viewer for
 * http, which gives an alert, then after installing one. The second test appends items to the
 * site's rss.xml before launch, so the first load reads them. YouTube and geo-only items skip the
 * WebView and start another activity for result, and the page finishes when that result comes
 * back.
 */
package com.cyvotia.app244832.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppTest;
import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.title.ConfigItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class EntryPageTest extends AppTest {

	/**
	 * Reads the HTML last passed to the entry's WebView through loadDataWithBaseURL; it fails with
	 * a NullPointerException on a page that loaded no data, which is why the YouTube case reads
	 * getLastLoadDataWithBaseURL directly.
	 */
	private static String page(WebViewActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void tapOnRowShowsTheEntryAndItsMenuSharesAndOpensTheLink() throws Exception {
		site = AppHost.startSite();
		MainActivity main = AppHost.launch(MainActivity.class);
		// Modules are keyed by the feed url, and the snippets are set before open because the
		// page's HTML is built when its activity is set up.
		ConfigItem news = (ConfigItem) SystemManager.getInstance().getConfigComponent().getConfig().getModules().get("http://127.0.0.1:8642/rss.xml");
		news.setCssSnippet("<style>.x{}</style>");
		news.setJsSnippet("<script>var x;</script>");
		WebViewActivity page = EntryPages.open(main, "Harbour festival");

		String html = page(page);
		// The whole page is the failure message, so a missed fragment shows what was rendered
		// instead.
		assertTrue(html, html.contains("<p id='cyvotia-header-title'>Harbour festival this weekend</p>"));
		assertTrue(html.contains("<p id='cyvotia-header-author'>Anna Berg</p>"));
		assertTrue(html.contains("#cyvotia-header-date {font-size:10pt;color:rgb(13,71,161)}"));
		assertTrue(html.contains("<p id='cyvotia-header-date'>11 Dec 2026"));
		// The entry has coordinates, so the header gets a map link, whose target MapScreenTest
		// follows.
		assertTrue(html.contains("href='showmap://this-does-not-matter'"));
		assertFalse(html.contains("playaudio://") || html.contains("playvideo://"));
		assertTrue(html.contains("the programme</a>"));
		// The module's CSS snippet comes straight before its JS snippet, with nothing between
		// them.
		assertTrue(html.contains(".UIButton-geo") && html.contains("<style>.x{}</style><script>var x;</script>"));

		shadowOf(page).clickMenuItem(R.id.mnu_share);
		// Share goes through a chooser; the actual send intent travels as the chooser's
		// EXTRA_INTENT.
		Intent chooser = EntryPages.next(page);
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Share this story", share.getStringExtra(Intent.EXTRA_TITLE));
		// The text is the title, the entry link, a blank line, then "Shared from" and the site's
		// root url.
		assertEquals("Harbour festival this weekend\nhttp://127.0.0.1:8642/news/harbour.html\n\nShared from http://127.0.0.1:8642/",
				share.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(page).clickMenuItem(R.id.mnu_link);
		// With no activity for http links, opening the link starts nothing and shows an alert
		// naming the url.
		assertNull(EntryPages.next(page));
		assertEquals("This link could not be opened: http://127.0.0.1:8642/news/harbour.html",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// This registers an ACTION_VIEW filter for http, so the second click resolves and starts
		// the view intent.
		EntryPages.installViewer("http");
		shadowOf(page).clickMenuItem(R.id.mnu_link);
		Intent view = EntryPages.next(page);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:8642/news/harbour.html", view.getDataString());
	}

	/**
	 * Fills a fresh RoboMenu through the page's own onCreateOptionsMenu and answers the enabled
	 * state of share and link, in that order.
	 */
	private static boolean[] menuEnabled(WebViewActivity page) {
		RoboMenu menu = new RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		return new boolean[] { menu.findItem(R.id.mnu_share).isEnabled(), menu.findItem(R.id.mnu_link).isEnabled() };
	}

	@Test
	public void pageBranchesForYoutubeGeoOnlyNoMediaAndNoLink() throws Exception {
		site = AppHost.startSite();
		File rss = new File(AppHost.siteRoot, "rss.xml");
		String extra = "<item><title>Watch the match</title><link>http://www.youtube.com/watch?v=abc</link><description>Goals.</description></item>"
				+ "<item><title>Pin only</title><link>http://127.0.0.1:8642/news/pin.html</link><geo:lat>59.5</geo:lat><geo:long>10.25</geo:long></item>"
				+ "<item><title>Notice without link</title><guid>notice-1</guid><description>Details at http://example.org/notice now.</description></item>"
				+ "<item><title>Title only</title><link>http://127.0.0.1:8642/news/title.html</link></item>"
				+ "<item><title>Plan in markup</title><guid>plan-1</guid><description><![CDATA[<p>See <b>the plan</b> at http://example.org/plan</p>]]></description></item>";
		// The items go in before the closing channel tag, so they join the served feed; this has
		// to happen before launch for the first load to see them.
		Files.write(rss.toPath(), new String(Files.readAllBytes(rss.toPath()), StandardCharsets.UTF_8)
				.replace("</channel>", extra + "</channel>").getBytes(StandardCharsets.UTF_8));
		MainActivity main = AppHost.launch(MainActivity.class);
		EntryPages.installViewer("http");

		WebViewActivity council = EntryPages.open(main, "Council meets");
		String html = page(council);
		assertTrue(html, html.contains("The agenda is out."));
		assertFalse(html.contains("playaudio://") || html.contains("playvideo://") || html.contains("showmap://"));
		// An entry with a link gets both share and link enabled.
		assertArrayEquals(new boolean[] { true, true }, menuEnabled(council));

		WebViewActivity notice = EntryPages.open(main, "Notice without link");
		// A bare url in a plain-text description becomes an anchor; with only a guid and no link,
		// share and link are both disabled.
		assertTrue(page(notice), page(notice).contains("<a href=\"http://example.org/notice\">http://example.org/notice</a>"));
		assertArrayEquals(new boolean[] { false, false }, menuEnabled(notice));

		WebViewActivity titleOnly = EntryPages.open(main, "Title only");
		// An item with a title and link but no description still gets a page, and the page stays
		// open.
		assertFalse(titleOnly.isFinishing());
		assertTrue(page(titleOnly).contains("<p id='cyvotia-header-title'>Title only</p>"));
		WebViewActivity plan = EntryPages.open(main, "Plan in markup");
		// A description already in markup is kept as it is, and the url inside it is not wrapped
		// in an anchor.
		assertTrue(page(plan), page(plan).contains("See <b>the plan</b> at http://example.org/plan"));

		WebViewActivity youtube = EntryPages.open(main, "Watch the match");
		// A YouTube link loads no HTML at all; the page starts, for result, an intent carrying the
		// video url.
		assertNull(shadowOf((WebView) youtube.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL());
		Intent video = shadowOf(youtube).getNextStartedActivityForResult().intent;
		assertEquals("http://www.youtube.com/watch?v=abc", video.getDataString());
		// Returning from the video, with result code 0 and no data, finishes the page.
		shadowOf(youtube).receiveResult(video, 0, null);
		assertTrue(youtube.isFinishing());

		WebViewActivity pin = EntryPages.open(main, "Pin only");
		// An item with coordinates but no description opens MapViewActivity directly, with the
		// coordinates passed as the strings found in the feed.
		Intent map = shadowOf(pin).getNextStartedActivityForResult().intent;
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("59.5", map.getStringExtra("lat"));
		assertEquals("10.25", map.getStringExtra("long"));
		assertEquals("Pin only", map.getStringExtra("caption"));
		shadowOf(pin).receiveResult(map, 0, null);
		assertTrue(pin.isFinishing());
	}
}
