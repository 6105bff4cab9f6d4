// Stand-in for the Google Maps add-on's MapController: moves its MapView's centre and sets its
// span (the zoom), without any animation or tiles.
package com.google.android.maps;

/**
 * Steers one MapView.
 */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Centres the map on the point.
	 */
	public void animateTo(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	/**
	 * Zooms so that the given spans, in microdegrees, are visible.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.setSpan(latSpanE6, lonSpanE6);
	}

}
