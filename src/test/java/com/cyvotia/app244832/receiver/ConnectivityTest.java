/*
 * Drives airplane mode on and off the way the system announces it, and checks that the
 * connectivity component follows each change. While the mode is on, an album thumbnail request
 * must end with a status whose message is "No network connection".
 */
package com.cyvotia.app244832.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.widget.GridView;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.R;
import com.cyvotia.app244832.StubSiteCase;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.cache.ErrorMessages;
import com.cyvotia.app244832.component.ConnectionState;
import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.image.cache.ImageCacheRef;

import org.junit.Test;

/** Airplane mode, as the manifest's receiver hears of it, and image loads while offline. */
public class ConnectivityTest extends StubSiteCase {

	/** Switches airplane mode as the system does; Robolectric's network itself stays up. */
	private static void airplaneMode(MainActivity main, int on) {
		// The setting is written before the broadcast, so a receiver that reads Settings.Global on
		// the intent already sees the new value. The "state" extra carries the same flag as a
		// boolean.
		Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
		main.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on == 1));
		// The condition is true from the start, so this only gives AppHost a turn to run pending
		// work before the caller reads the state.
		AppHost.runUntil(() -> true, 1000);
	}

	@Test
	public void imagesAnswerNoNetworkInAirplaneMode() throws Exception {
		MainActivity main = launch();
		AppHost.settle();

		airplaneMode(main, 1);
		assertEquals(ConnectionState.AIRPLANE_MODE, SystemManager.getInstance().getConnectivityComponent().getState());

		tap(main, "Photos");
		GridView grid = (GridView) main.findViewById(R.id.albumview);
		// Three cells in the grid means the first entry's thumbnail has been asked for by a cell
		// that is on screen.
		assertTrue(AppHost.runUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 3, 15000));
		String url = ((Entity) grid.getAdapter().getItem(0)).getThumbnailUrl();
		// The thumbnail's cache entry holds its load status, and the wait below treats 0 as not
		// yet settled.
		ImageCacheRef image = (ImageCacheRef) SystemManager.getInstance().getImageComponent().getImageCache().findCachedItem(url);
		assertTrue(AppHost.runUntil(() -> image.getStatus() != 0, 15000));
		assertEquals("No network connection", ErrorMessages.getMessage(image.getStatus()));

		// Turning the mode off must bring the state back to CONNECTED, since Robolectric's network
		// never went down.
		airplaneMode(main, 0);
		assertEquals(ConnectionState.CONNECTED, SystemManager.getInstance().getConnectivityComponent().getState());
	}
}
