package com.cyvotia.app244832.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppTest;
import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.ui.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Thumbnails downloaded into the image cache, shown in the list, and kept across a restart. */
public class ImageCacheTest extends AppTest {

	/** The thumbnail urls of the rows on screen, and of those whose image shows. */
	static List<List<String>> thumbnails(MainActivity main) {
		// Only the child views currently on screen are checked, not every adapter row.
		ListView list = main.findViewById(R.id.feedview);
		List<String> wanted = new ArrayList<String>(), shown = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewHolder row = (ViewHolder) list.getChildAt(i).getTag();
			ImageView icon = list.getChildAt(i).findViewById(R.id.entryIcon);
			if (row.entity.getThumbnailUrl() != null) wanted.add(row.entity.getThumbnailUrl());
			// A visible icon with an image counts as shown.
			if (icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null) shown.add(row.entity.getThumbnailUrl());
		}
		List<List<String>> both = new ArrayList<List<String>>();
		both.add(wanted);
		both.add(shown);
		return both;
	}

	static List<String> waitThumbnails(MainActivity main) {
		AppHost.runUntil(() -> {
			List<List<String>> t = thumbnails(main);
			// Non-empty, so two empty lists before the thumbnails load do not end the wait.
			return !t.get(0).isEmpty() && t.get(0).equals(t.get(1));
		}, 15000);
		List<List<String>> t = thumbnails(main);
		assertEquals(t.get(0), t.get(1));
		return t.get(1);
	}

	@Test
	public void thumbnailsShowAndComeFromTheCacheAfterARestart() throws Exception {
		site = AppHost.startSite();
		MainActivity main = AppHost.launch(MainActivity.class);
		Screen.waitRows(main, 4);
		List<String> shown = waitThumbnails(main);
		assertTrue(shown.get(0).endsWith("/images/harbour.png"));
		Screen.tapSection(main, "Updates");
		Screen.waitRows(main, 2);
		String park = waitThumbnails(main).get(0);

		// The user leaves the app, whose last screen saves the cache index; then the process
		// ends with the site gone: the images can only come from the cache.
		File index = new File(SystemManager.getInstance().getCacheDirectoryComponent().getCacheDirProvider().getCacheDir(main), "image.cache");
		// The first back returns from Updates to News, the second leaves the app.
		main.onBackPressed();
		Screen.waitRows(main, 4);
		main.onBackPressed();
		// Destroying the last screen writes the index file.
		new Instrumentation().callActivityOnDestroy(main);
		assertTrue(index.isFile());
		AppHost.endProcess();
		site.stop();
		site = null;
		main = AppHost.launch(MainActivity.class);
		Screen.waitRows(main, 4);
		// The same images show with the site stopped, so they came from the cache.
		assertEquals(shown, waitThumbnails(main));
		// Only the saved index knows the image of the section not opened since the restart.
		assertTrue(SystemManager.getInstance().getImageComponent().getImageCache().getKeys().contains(park));
	}
}
