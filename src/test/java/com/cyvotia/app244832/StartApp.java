/*
 * Launches the app to MainActivity on the stub feed site and prints the title bar, the drawer's
 * section names and each feed row's title, author and date, asserting nothing along the way.
 */
package com.cyvotia.app244832;

import static com.cyvotia.app244832.AppHost.rows;
import static com.cyvotia.app244832.AppHost.text;

import android.view.View;
import android.widget.ListView;

import com.cyvotia.app244832.activity.MainActivity;

import feedsite.FeedSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher against the stub feed site and prints the main screen:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		FeedSite site = AppHost.startSite();
		try {
			MainActivity main = AppHost.launch(MainActivity.class);
			ListView feed = (ListView) main.findViewById(R.id.feedview);
			// The result is not checked, so a feed that is still empty after 20 seconds still
			// prints the header and the sections.
			AppHost.runUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0, 20000);
			System.out.println("== " + text(main.getWindow().getDecorView(), R.id.titletext)
					+ " | " + text(main.getWindow().getDecorView(), R.id.slider_text) + " ==");
			System.out.print("Sections:");
			for (View row : rows((ListView) main.findViewById(R.id.section_list))) {
				System.out.print("  " + text(row, R.id.sectionName));
			}
			System.out.println();
			for (View row : rows(feed)) {
				System.out.println("- " + text(row, R.id.entryTitle) + " | " + text(row, R.id.authorName)
						+ " | " + text(row, R.id.pubDate));
			}
			// The class does not extend AppTest, so the process is ended here; the finally block
			// stops the site even when the launch fails.
			AppHost.endProcess();
		} finally {
			site.stop();
		}
	}
}
