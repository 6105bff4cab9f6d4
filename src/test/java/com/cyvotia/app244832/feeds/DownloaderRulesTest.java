package com.cyvotia.app244832.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.downloader.Downloader;
import com.cyvotia.app244832.downloader.FallbackDownloader;
import com.cyvotia.app244832.downloader.HttpDownloader;
import com.cyvotia.app244832.downloader.UrlDownloader;

import feedsite.FeedSite;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the downloaders: BaseDownloader's size limit and FallbackDownloader's retries. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderRulesTest {

	private static final int SIZE_LIMIT = 268439568, SUCCESS = 16777217, NOT_FOUND = 268435457;

	private FeedSite site;
	private Context context;
	private String rss;
	private long length;

	@Before
	public void setUp() throws Exception {
		site = AppHost.startSite();
		context = RuntimeEnvironment.getApplication();
		SystemManager.getInstance().getFeedConfig().start(context);
		rss = Screen.sectionUrl("News");
		length = new File(AppHost.siteRoot, "rss.xml").length();
	}

	@After
	public void tearDown() throws Exception {
		AppHost.endProcess();
		site.stop();
	}

	static UrlDownloader url(Context context, long maxSize) {
		UrlDownloader downloader = new UrlDownloader(context);
		downloader.setMaxSize(maxSize);
		return downloader;
	}

	@Test
	public void aBodyOverTheSizeLimitIsCutOffAndAtTheLimitPasses() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(SIZE_LIMIT, url(context, length - 1).download(rss, out, null));
		assertTrue(out.size() < length);

		out.reset();
		assertEquals(SUCCESS, url(context, length).download(rss, out, null));
		assertEquals(length, out.size());

		out.reset();
		assertEquals(SUCCESS, url(context, 0).download(rss, out, null));
		assertEquals(length, out.size());
	}

	@Test
	public void theFallbackIsTriedForFailuresButNotForTheSizeLimit() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(SIZE_LIMIT, new FallbackDownloader(url(context, 10), url(context, 0)).download(rss, out, null));
		assertEquals(0, out.size());

		// java.net.URL knows no feed: scheme, the http client does.
		HttpDownloader http = new HttpDownloader(context);
		Downloader fallback = new FallbackDownloader(url(context, 0), http);
		fallback.init(context);
		assertEquals(SUCCESS, fallback.download(rss.replace("http:", "feed:"), out, null));
		assertEquals(length, out.size());
		assertEquals(NOT_FOUND, fallback.download(rss.replace("rss.xml", "missing.xml"), new ByteArrayOutputStream(), null));
		fallback.destroy(context);
	}
}
