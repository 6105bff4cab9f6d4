/*
 * Exercises the image cache behind the feed's thumbnails. setUp launches the app against the local
 * site and waits for four rows and their thumbnails, so the shared ImageCache already holds loaded
 * items. The first test fetches a missing image again and again and reads its ImageCacheRef's
 * attempt counter. It repeats that with a loader whose force reload is on, then fetches an image
 * already shown. The other tests run a LoadTask straight through LoadAsyncTask, count queue
 * threads across a double start, and round-trip the cache through CacheDirStore, including a
 * damaged file.
 */
package com.cyvotia.app244832.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppTest;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.cache.loader.CacheLoader;
import com.cyvotia.app244832.cache.loader.LoadAsyncTask;
import com.cyvotia.app244832.cache.loader.LoadTask;
import com.cyvotia.app244832.cache.loader.TaskQueue;
import com.cyvotia.app244832.cache.store.CacheDirStore;
import com.cyvotia.app244832.callback.DownloadCallback;
import com.cyvotia.app244832.image.cache.ImageCache;
import com.cyvotia.app244832.image.cache.ImageCacheFactory;
import com.cyvotia.app244832.image.cache.ImageCacheRef;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The rules of the image cache: CacheLoader's attempts and force reload, CacheStore's round trip. */
public class CacheRulesTest extends AppTest {

	/**
	 * Status codes matched against what progress reports carry: NOT_FOUND for the missing image,
	 * FROM_CACHE for an item answered from the cache.
	 */
	private static final int NOT_FOUND = 268435457, FROM_CACHE = 16777232;

	private MainActivity main;
	private ImageCache images;
	private List<String> thumbnails;

	@Before
	public void setUp() throws Exception {
		site = AppHost.startSite();
		main = AppHost.launch(MainActivity.class);
		Screen.waitRows(main, 4);
		thumbnails = ImageCacheTest.waitThumbnails(main);
		images = SystemManager.getInstance().getImageComponent().getImageCache();
	}

	/** A callback that keeps the statuses of the progress reports. */
	static DownloadCallback recorder(List<Integer> reported) {
		return new DownloadCallback() {
			// Progress can be reported off the test thread, so every access to the list, here and
			// in the waits, locks on the list itself.
			public void onProgress(Object item, Integer status) { synchronized (reported) { reported.add(status); } }
			public void onSuccess(Object item, Integer status) {}
			public void onError(Exception e, Integer status) {}
			public void onMessage(String message) {}
		};
	}

	/** Fetches the url the given number of times, each after the last one reported. */
	static int attempts(CacheLoader cache, String url, int times, List<Integer> reported) {
		// Each fetch waits until the list has grown to i entries, so fetches never overlap; that
		// count only holds if the list is empty on entry. The wait's result is not checked, so a
		// report that never arrives only shows up in the returned count.
		DownloadCallback callback = recorder(reported);
		for (int i = 1; i <= times; i++) {
			cache.fetch(url, callback);
			int expected = i;
			AppHost.runUntil(() -> { synchronized (reported) { return reported.size() == expected; } }, 10000);
		}
		return ((ImageCacheRef) cache.get(url)).getAttempts();
	}

	@Test
	public void failedItemsAreRetriedUpToMaxAttemptsUnlessForcedAndFreshOnesAnswerAtOnce() {
		// Swaps the last path segment for missing.png, so the url points at the running site but
		// at a file it does not have.
		String missing = thumbnails.get(0).replaceFirst("[^/]*$", "missing.png");
		List<Integer> reported = new ArrayList<Integer>();

		images.setMaxAttempts(2);
		// With a limit of 2, five fetches leave the counter at 3, one past the limit, yet every
		// fetch still reports NOT_FOUND.
		assertEquals(3, attempts(images, missing, 5, reported));
		assertEquals(Collections.nCopies(5, NOT_FOUND), reported);

		// Force reload bypasses the limit: five fetches make five attempts.
		CacheLoader forced = new CacheLoader(main, 1, 10) {
			@Override
			protected boolean isForceReload() {
				return true;
			}
		};
		forced.setFactory(new ImageCacheFactory(images));
		forced.init(main);
		forced.setMaxAttempts(2);
		assertEquals(5, attempts(forced, missing, 5, new ArrayList<Integer>()));

		ImageCacheRef shown = (ImageCacheRef) images.get(thumbnails.get(0));
		int before = shown.getAttempts();
		reported.clear();
		images.fetch(thumbnails.get(0), recorder(reported));
		// An item that loaded before answers FROM_CACHE at once, and its attempt counter does not
		// move.
		assertEquals(List.of(FROM_CACHE), reported);
		assertEquals(before, shown.getAttempts());
	}

	private static long queueThreads() {
		// Counts live threads by the name the task queue's thread carries.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("CacheableLoadDataTaskQueue")).count();
	}

	@Test
	public void aLoadRunsThroughTheRawExecuteAndARestartedQueueKeepsOneThread() {
		List<Integer> reported = new ArrayList<Integer>();
		// Runs the load through the task's own execute, outside any queue, and expects exactly one
		// progress report.
		new LoadAsyncTask().execute(new LoadTask((ImageCacheRef) images.get(thumbnails.get(0)), recorder(reported), main));
		assertTrue(AppHost.runUntil(() -> { synchronized (reported) { return reported.size() == 1; } }, 10000));

		long before = queueThreads();
		TaskQueue queue = new TaskQueue();
		queue.start();
		// The second start on the same queue must not add a thread, so the count rises by exactly
		// one.
		queue.start();
		assertEquals(before + 1, queueThreads());
	}

	@Test
	public void theStoreBringsBackEachItemAndPurgesAFileItCannotRead() throws Exception {
		CacheDirStore store = new CacheDirStore("rules.cache");
		store.save(main, images);
		ImageCache copy = new ImageCache(main);
		// Loads what was just saved into a fresh cache, so every key and status checked below
		// comes from the file.
		store.load(main, copy);

		// Keys come back in the same order, not just as the same set.
		assertEquals(new ArrayList<Object>(images.getKeys()), new ArrayList<Object>(copy.getKeys()));
		for (Object key : images.getKeys()) {
			ImageCacheRef ref = (ImageCacheRef) copy.get((Comparable) key);
			assertEquals(key, ref.getUrl());
			assertEquals(((ImageCacheRef) images.get((Comparable) key)).getStatus(), ref.getStatus());
		}

		// An item without a url comes back without one.
		ImageCache blank = new ImageCache(main);
		// A ref without a url is saved under a null key.
		blank.put(null, new ImageCacheRef());
		store.save(main, blank);
		store.load(main, copy);
		assertNull(((ImageCacheRef) copy.get(null)).getUrl());

		File file = new File(store.getDirectory(main), "rules.cache");
		// Overwrites the store file with text that is not in its format.
		Files.write(file.toPath(), "not a cache".getBytes("UTF-8"));
		try {
			store.load(main, copy);
			fail("a damaged store file loads");
		} catch (IOException e) {
			assertFalse(file.exists());
			// The copy held items before, so the failed load both deletes the file and leaves the
			// cache empty.
			assertTrue(copy.getKeys().isEmpty());
		}
	}
}
