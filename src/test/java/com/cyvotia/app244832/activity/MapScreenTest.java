/*
 * Opens the Harbour festival page, follows its showmap link through the WebViewClient, and checks
 * the MapViewActivity that starts: caption, centre, span and zoom controls. TownGeocoder replaces
 * Geocoder for this class through @Config, answering a static list and recording the point it was
 * asked for. tearDown resets the answer, since statics outlive each test. The find-address menu
 * item starts nothing while the geocoder answers an empty list, and a geo query built from the
 * first address otherwise.
 */
package com.cyvotia.app244832.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvotia.app244832.AppHost;
import com.cyvotia.app244832.AppTest;
import com.cyvotia.app244832.R;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Config(shadows = MapScreenTest.TownGeocoder.class)
public class MapScreenTest extends AppTest {

	/** The geocoding service of the device: it answers the addresses it was given and notes the point asked. */
	@Implements(Geocoder.class)
	public static class TownGeocoder {
		static List<Address> answer = new ArrayList<Address>();
		/**
		 * Holds latitude, longitude and maxResults as doubles, so one assertArrayEquals checks all
		 * three.
		 */
		static double[] asked;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			asked = new double[] { latitude, longitude, maxResults };
			return answer;
		}
	}

	@After
	public void tearDown() throws Exception {
		TownGeocoder.answer = new ArrayList<Address>();
	}

	@Test
	public void mapLinkShowsThePinAndFindAddressOpensAGeoQuery() throws Exception {
		site = AppHost.startSite();
		MainActivity main = AppHost.launch(MainActivity.class);
		WebViewActivity page = EntryPages.open(main, "Harbour festival");
		WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
		// A true answer means the page handles showmap itself instead of letting the WebView load
		// it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "showmap://this-does-not-matter"));

		MapViewActivity map = (MapViewActivity) AppHost.start(EntryPages.next(page));
		MapView view = (MapView) map.findViewById(R.id.feed_map_view);
		assertEquals("Harbour festival this weekend", ((TextView) view.getChildAt(0)).getText().toString());
		// The centre is in microdegrees: 59.9139 × 1,000,000 = 59913900 and 10.7522 × 1,000,000 =
		// 10752200.
		assertEquals(59913900, view.getMapCenter().getLatitudeE6());
		assertEquals(10752200, view.getMapCenter().getLongitudeE6());
		// A span of 10000 microdegrees is 0.01 degree of latitude.
		assertEquals(10000, view.getLatitudeSpan());
		assertTrue(view.getBuiltInZoomControls());

		shadowOf(map).clickMenuItem(R.id.mnu_find_address);
		// The geocoder still answers an empty list here, so no activity starts.
		assertNull(EntryPages.next(map));
		Address harbour = new Address(Locale.UK);
		harbour.setFeatureName("Old Harbour");
		harbour.setAddressLine(0, "Quay 1");
		harbour.setLocality("Oslo");
		harbour.setCountryName("Norway");
		TownGeocoder.answer = Collections.singletonList(harbour);
		shadowOf(map).clickMenuItem(R.id.mnu_find_address);
		// The geocoder is asked for the pin's point and at most one result.
		assertArrayEquals(new double[] { 59.9139, 10.7522, 1 }, TownGeocoder.asked, 1e-9);
		Intent query = EntryPages.next(map);
		assertEquals(Intent.ACTION_VIEW, query.getAction());
		// The query is the feature name, address line, locality and country, joined by spaces
		// after "geo:0,0?q=".
		assertEquals("geo:0,0?q=Old Harbour Quay 1 Oslo Norway", query.getDataString());
	}
}
