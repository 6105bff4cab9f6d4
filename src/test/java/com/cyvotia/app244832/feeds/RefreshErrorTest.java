package com.cyvotia.app244832.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppTest;
import com.cyvotia.app244832.R;
import com.cyvotia.app244832.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Refresh from the drawer's handle, and the error views when the site or network is gone. */
public class RefreshErrorTest extends AppTest {

	@Test
	public void refreshShowsNewItemsAndFailuresShowTheirErrors() throws Exception {
		site = AppHost.startSite();
		MainActivity main = AppHost.launch(MainActivity.class);
		Screen.waitRows(main, 4);

		Screen.writeSite("rss.xml", Screen.readSite("rss.xml").replaceFirst("<item>",
				Screen.item("Fresh item", "http://127.0.0.1/news/fresh.html", "Sat, 12 Dec 2026 09:30:00 GMT") + "<item>"));
		Screen.tapRefresh(main);
		// The progress bar shows at once after the tap and hides when the refresh ends.
		assertEquals(View.VISIBLE, main.findViewById(R.id.slider_progress).getVisibility());
		assertEquals("Fresh item", Screen.waitRows(main, 5).get(0));
		assertEquals(View.GONE, main.findViewById(R.id.slider_progress).getVisibility());

		// With the site gone, a refresh keeps the list and tells why in a dialog.
		site.stop();
		site = null;
		Screen.tapRefresh(main);
		AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Could not connect to the server", shadowOf(dialog).getMessage().toString());
		// The failed refresh leaves the list and its 5 rows in place.
		assertEquals("feedview", Screen.shown(main));
		assertEquals(5, Screen.rows(main).size());

		// A section never stored cannot be loaded: the error view.
		Screen.tapSection(main, "Photos");
		AppHost.runUntil(() -> "errorview".equals(Screen.shown(main)), 15000);
		assertEquals("Could not connect to the server", Screen.text(main, R.id.error_text));
		assertEquals("Aw Snap!", Screen.text(main, R.id.slider_text));

		// Without a network the section is not even tried.
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network info means no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Screen.tapSection(main, "Updates");
		AppHost.runUntil(() -> Screen.text(main, R.id.error_text).equals("No Internet Connection"), 15000);
		assertEquals("errorview", Screen.shown(main));
		assertEquals("No Internet Connection", Screen.text(main, R.id.slider_text));
		// The refresh control stays reachable on the error view.
		assertTrue(main.findViewById(R.id.slider_refresh).isShown());
	}
}
