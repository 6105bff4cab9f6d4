/*
 * Drives the app from its launcher to MainActivity on the stub feed site and checks the main
 * screen: the title bar, the drawer's label and its sections, the four feed rows with their text
 * and media icons once the images have loaded, and that a tap on the drawer's handle opens it.
 */
package com.cyvotia.app244832;

import static com.cyvotia.app244832.AppHost.rows;
import static com.cyvotia.app244832.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.cyvotia.app244832.activity.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

public class MainScreenTest extends AppTest {

	@Test
	public void mainScreenShowsTitleDrawerAndTheMainFeed() throws Exception {
		site = AppHost.startSite();
		MainActivity main = AppHost.launch(MainActivity.class);
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		// The checks below index rows 0 to 3, so this waits for exactly four; the adapter can
		// still be null while the feed loads, hence the null check.
		assertTrue(AppHost.runUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 4, 20000));
		View screen = main.getWindow().getDecorView();
		assertEquals("CyvoTia Reader", text(screen, R.id.titletext));
		assertEquals("News", text(screen, R.id.slider_text));

		List<View> sections = rows((ListView) main.findViewById(R.id.section_list));
		assertEquals("About", text(sections.get(3), R.id.sectionName));
		assertNotNull(((ImageView) sections.get(3).findViewById(R.id.sectionIcon)).getDrawable());

		// the images arrive in the background and refresh the list (10004)
		assertTrue(AppHost.runUntil(() -> ((ImageView) rows(feed).get(0).findViewById(R.id.entryIcon)).getDrawable() != null, 20000));
		// The rows are built again after the images arrive, so the checks below read views made
		// from the refreshed adapter.
		List<View> rows = rows(feed);
		View harbour = rows.get(0);
		assertEquals("Harbour festival this weekend", text(harbour, R.id.entryTitle));
		assertEquals("Boats, music and food at the old harbour.", text(harbour, R.id.entryDescription));
		assertEquals("Anna Berg", text(harbour, R.id.authorName));
		// Only the start of the date text is compared, so whatever the row shows after the date
		// does not matter.
		assertTrue(text(harbour, R.id.pubDate).startsWith("11 Dec 2026"));
		assertEquals(View.VISIBLE, harbour.findViewById(R.id.entryGeoIcon).getVisibility());
		assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.entryAudioIcon).getVisibility());
		assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.entryMovieIcon).getVisibility());
		assertEquals(View.GONE, rows.get(3).findViewById(R.id.entryAudioIcon).getVisibility());

		// A tap on the drawer's handle, away from the refresh button, opens it.
		SlidingDrawer slider = (SlidingDrawer) main.findViewById(R.id.slider);
		// The tap lands 4 pixels right of and below the top-left corner of the label's screen
		// position, so it falls inside the label.
		int[] at = new int[2];
		main.findViewById(R.id.slider_text).getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 4, at[1] + 4, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 4, at[1] + 4, 0));
		// Two seconds of looper time let the drawer finish opening before isOpened is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(slider.isOpened());
	}
}
