/*
 * Checks the download rules against the local test site, using the byte length of the served
 * rss.xml as the boundary for every size limit. setUp starts the site and the config component,
 * then reads the News section's url and that length. UrlDownloader and HttpDownloader either copy
 * the whole file or return the size-limit status. A FallbackDownloader is driven through a size
 * limit, an unknown scheme, a missing file and a primary whose body breaks off. A stalled socket
 * shows that a read timeout ends in the connection-failure status.
 */
package com.cyvotia.app244832.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppTest;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.callback.MessageListener;
import com.cyvotia.app244832.downloader.BaseDownloader;
import com.cyvotia.app244832.downloader.DownloadResult;
import com.cyvotia.app244832.downloader.Downloader;
import com.cyvotia.app244832.downloader.FallbackDownloader;
import com.cyvotia.app244832.downloader.HttpDownloader;
import com.cyvotia.app244832.downloader.UrlDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rules of the downloaders: BaseDownloader's size limit and FallbackDownloader's retries. */
public class DownloaderRulesTest extends AppTest {

	/**
	 * The status codes the downloaders return. Results are compared by exact value, so these tests
	 * pass only while the downloader classes return these same numbers.
	 */
	private static final int SIZE_LIMIT = 268439568, SUCCESS = 16777217, NOT_FOUND = 268435457, CONNECTION_FAILURE = 268435473;

	private Context context;
	private String rss;
	private long length;

	@Before
	public void setUp() throws Exception {
		// site is the field inherited from AppTest. It must be running before setUp reads anything
		// from it.
		site = AppHost.startSite();
		context = RuntimeEnvironment.getApplication();
		// The config must be started first, because sectionUrl reads the section modules from the
		// config component.
		SystemManager.getInstance().getConfigComponent().start(context);
		rss = Screen.sectionUrl("News");
		// Every full download in these tests is expected to produce exactly this many bytes.
		length = new File(AppHost.siteRoot, "rss.xml").length();
	}

	/**
	 * A maxSize of 0 lets the whole file through, as the last case of the first test shows.
	 */
	static UrlDownloader url(Context context, long maxSize) {
		UrlDownloader downloader = new UrlDownloader(context);
		downloader.setMaxSize(maxSize);
		return downloader;
	}

	@Test
	public void aBodyOverTheSizeLimitIsCutOffAndAtTheLimitPasses() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With a limit one byte under the file length, the copy stops with SIZE_LIMIT, and the
		// stream holds only part of the file.
		assertEquals(SIZE_LIMIT, url(context, length - 1).download(rss, out, null));
		assertTrue(out.size() < length);

		out.reset();
		// A limit equal to the length passes, so the limit is inclusive.
		assertEquals(SUCCESS, url(context, length).download(rss, out, null));
		assertEquals(length, out.size());

		out.reset();
		// Zero acts as no limit here.
		assertEquals(SUCCESS, url(context, 0).download(rss, out, null));
		assertEquals(length, out.size());
	}

	@Test
	public void httpResponsesRefusedForSizeOrNotFoundGiveTheirConnectionBack() {
		HttpDownloader small = new HttpDownloader(context), exact = new HttpDownloader(context);
		small.setMaxSize(length - 1);
		exact.setMaxSize(length);
		// Each HttpDownloader is initialised before it downloads.
		small.init(context);
		exact.init(context);
		String missing = rss.replace("rss.xml", "missing.xml");
		// Three rounds of refused responses come before a successful download on exact. This shows
		// that a refusal leaves the downloader able to fetch again.
		for (int i = 0; i < 3; i++) {
			assertEquals(SIZE_LIMIT, small.download(rss, new ByteArrayOutputStream(), null));
			assertEquals(NOT_FOUND, exact.download(missing, new ByteArrayOutputStream(), null));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(SUCCESS, exact.download(rss, out, null));
		assertEquals(length, out.size());
		exact.destroy(context);
	}

	@Test
	public void theFallbackIsTriedForFailuresButNotForTheSizeLimit() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The primary stops at its 10-byte limit and the fallback is not tried. The result stays
		// SIZE_LIMIT, and out receives nothing.
		assertEquals(SIZE_LIMIT, new FallbackDownloader(url(context, 10), url(context, 0)).download(rss, out, null));
		assertEquals(0, out.size());

		// java.net.URL knows no feed: scheme, the http client does.
		HttpDownloader http = new HttpDownloader(context);
		// The UrlDownloader comes first. For the feed: url below it fails, so the HttpDownloader
		// supplies the body.
		Downloader fallback = new FallbackDownloader(url(context, 0), http);
		fallback.init(context);
		assertEquals(SUCCESS, fallback.download(rss.replace("http:", "feed:"), out, null));
		assertEquals(length, out.size());
		// A missing file reaches the caller as NOT_FOUND through the fallback pair.
		assertEquals(NOT_FOUND, fallback.download(rss.replace("rss.xml", "missing.xml"), new ByteArrayOutputStream(), null));
		fallback.destroy(context);

		// A primary whose connection breaks off in the body leaves nothing before the fallback's copy.
		Downloader breaking = new BaseDownloader(context) {
			// This fetch reports SUCCESS with a stream that yields five bytes and then throws,
			// like a connection reset in the middle of the body.
			public DownloadResult fetch(String url, MessageListener msgl) {
				DownloadResult result = new DownloadResult();
				result.status = SUCCESS;
				result.stream = new SequenceInputStream(new ByteArrayInputStream("<?xml".getBytes()), new InputStream() {
					public int read() throws IOException { throw new IOException("connection reset"); }
				});
				return result;
			}
			// No-op lifecycle methods, so the anonymous downloader can be used without setup.
			public void init(Context c) {}
			public void destroy(Context c) {}
		};
		// out still holds the copy from the feed: case and must be emptied, so the size check
		// counts one copy only.
		out.reset();
		assertEquals(SUCCESS, new FallbackDownloader(breaking, url(context, 0)).download(rss, out, null));
		// Exactly length bytes means the five bytes from the broken primary were not left in front
		// of the fallback's copy.
		assertEquals(length, out.size());
	}

	@Test
	public void aServerThatNeverAnswersTimesOut() throws Exception {
		UrlDownloader downloader = url(context, 0);
		// A 500 ms read timeout, set by reflection, makes the stall end quickly.
		ReflectionHelpers.setField(downloader, "readTimeout", 500);
		// A backlog of 1 on a socket that never calls accept. The client's connection can be made,
		// but no response ever comes.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			String stalled = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + silent.getLocalPort() + "/rss.xml";
			// The download runs on another thread with a 10-second bound, so a hang fails the test
			// instead of blocking it.
			assertEquals(CONNECTION_FAILURE, (int) CompletableFuture
					.supplyAsync(() -> downloader.download(stalled, new ByteArrayOutputStream(), null)).get(10, TimeUnit.SECONDS));
		}
	}
}
