/*
 * Shows one point on a full-screen Google map, with a marker and a menu entry that turns the point
 * into a street address. The point and marker caption come from the launching intent's "long",
 * "lat" and "caption" string extras. onCreate parses the coordinates into the longitude and
 * latitude fields, which onOptionsItemSelected reuses for reverse geocoding. The first address
 * found is handed as a geo: query to whatever activity handles ACTION_VIEW.
 */
package com.cyvotia.app244832.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.map.MapItemOverlay;
import com.cyvotia.app244832.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {

	/**
	 * Decimal degrees as parsed in onCreate, kept so the address lookup uses the same point as the
	 * marker.
	 */
	private double longitude;
	private double latitude;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set window properties
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The content view is set only after the no-title request, because Android rejects window
		// feature requests once content has been added.
		setContentView(R.layout.feed_map_view);

		MapView mapView = (MapView) findViewById(R.id.feed_map_view);
		mapView.setBuiltInZoomControls(true);
		String longString = getIntent().getExtras().getString("long");
		String latString = getIntent().getExtras().getString("lat");
		String caption = getIntent().getExtras().getString("caption");
		// Both extras must hold decimal text; parseDouble throws on null or malformed input, so
		// onCreate does not finish without them.
		longitude = Double.parseDouble(longString);
		latitude = Double.parseDouble(latString);
		// GeoPoint takes integer microdegrees. For example, 51.5074 becomes 51507400, and intValue
		// truncates any leftover fraction toward zero.
		Double longD = longitude * 1e6;
		Double latD = latitude * 1e6;
		GeoPoint gp = new GeoPoint(latD.intValue(), longD.intValue());
		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.maps_icon);
		MapItemOverlay itemizedOverlay = new MapItemOverlay(drawable);
		OverlayItem overlayItem = new OverlayItem(gp, caption, caption);
		mapView.getController().animateTo(gp);
		// The span is in microdegrees, so 10000 asks for about 0.01 degrees of latitude and
		// longitude on screen.
		mapView.getController().zoomToSpan(10000, 10000);
		itemizedOverlay.addItem(overlayItem);
		mapOverlays.add(itemizedOverlay);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.map_context_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Reverse-geocodes the stored point in the device's default locale, asking for at most one
		// result.
		case R.id.mnu_find_address:
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			try {
				List<Address> lstAddress = geocoder.getFromLocation(latitude,
						longitude, 1);
				// A null or empty result leaves the user on the map with nothing started.
				if (lstAddress != null && lstAddress.size() > 0) {
					Uri geoURI = Uri.parse("geo:0,0?q="
							+ AddressFormatter.formatAddress(lstAddress.get(0)));
					startActivity(new Intent(Intent.ACTION_VIEW, geoURI));
				}
			} catch (IOException e) {
				ErrorLogger.logException(e);
			}
			// The item counts as consumed even when the lookup failed or found nothing.
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == 9000) {
			finish();
		}
	}

}
