// Stand-in for the Google Maps add-on's ItemizedOverlay: an overlay of pins sharing one marker.
// A subclass holds its items and answers size() and createItem(int); populate() copies them in.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay holding a list of pins drawn with one marker.
 */
public abstract class ItemizedOverlay extends Overlay {

	private final Drawable defaultMarker;

	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the marker's bounds so that the middle of its bottom edge sits on the point.
	 */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	/**
	 * Reads every item from the subclass, replacing those read before.
	 */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	/**
	 * The i-th item as of the last populate().
	 */
	public final OverlayItem getItem(int i) {
		return items.get(i);
	}

	/**
	 * The items read by the last populate().
	 */
	final List<OverlayItem> getItems() {
		return items;
	}

	public Drawable getDefaultMarker() {
		return defaultMarker;
	}

}
