// Stand-in for the Google Maps add-on's MapView: draws no map tiles. It keeps its overlays,
// centre and span (zoom), and shows the captions of the pins of its ItemizedOverlays in a
// TextView, which it refreshes whenever an overlay is added.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A map, inflated from a layout, holding overlays and showing the captions of their pins.
 */
public class MapView extends FrameLayout {

	private final List<Overlay> overlays = new OverlayList();

	private final MapController controller = new MapController(this);

	private final TextView caption;

	private GeoPoint mapCenter = new GeoPoint(0, 0);

	private int latitudeSpan = 0;

	private int longitudeSpan = 0;

	private boolean builtInZoomControls = false;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		caption = new TextView(context);
		caption.setGravity(Gravity.CENTER);
		addView(caption, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public boolean getBuiltInZoomControls() {
		return builtInZoomControls;
	}

	public GeoPoint getMapCenter() {
		return mapCenter;
	}

	/**
	 * The visible span of latitude, in microdegrees.
	 */
	public int getLatitudeSpan() {
		return latitudeSpan;
	}

	/**
	 * The visible span of longitude, in microdegrees.
	 */
	public int getLongitudeSpan() {
		return longitudeSpan;
	}

	void setMapCenter(GeoPoint point) {
		mapCenter = point;
	}

	void setSpan(int latSpanE6, int lonSpanE6) {
		latitudeSpan = latSpanE6;
		longitudeSpan = lonSpanE6;
	}

	/**
	 * Shows each pin's title, and its snippet below when it differs from the title.
	 */
	private void refreshCaption() {
		StringBuilder text = new StringBuilder();
		for (Overlay overlay : overlays) {
			if (overlay instanceof ItemizedOverlay) {
				for (OverlayItem item : ((ItemizedOverlay) overlay).getItems()) {
					if (text.length() > 0) {
						text.append('\n');
					}
					text.append(item.getTitle());
					if (item.getSnippet() != null && !item.getSnippet().equals(item.getTitle())) {
						text.append('\n').append(item.getSnippet());
					}
				}
			}
		}
		caption.setText(text);
	}

	/**
	 * The overlay list, which refreshes the caption when an overlay is added.
	 */
	private final class OverlayList extends ArrayList<Overlay> {

		/**
		 * Only add refreshes the caption. Removals and later populate() calls leave it stale,
		 * where the add-on redraws overlays on each draw.
		 */
		@Override
		public boolean add(Overlay overlay) {
			boolean added = super.add(overlay);
			refreshCaption();
			return added;
		}
	}

}
