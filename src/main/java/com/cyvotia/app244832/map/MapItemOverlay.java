/*
 * Draws added OverlayItems on a map with one shared icon anchored at its bottom centre; the base
 * class reads the items by index through createItem and size.
 */
package com.cyvotia.app244832.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MapItemOverlay extends ItemizedOverlay {

    private final ArrayList items = new ArrayList();

    public MapItemOverlay(Drawable icon) {
        super(boundCenterBottom(icon));
    }

    public final void addItem(OverlayItem item) {
        items.add(item);
        // Rebuilds the overlay's item cache so the new item is shown.
        populate();
    }

    protected OverlayItem createItem(int i) {
    	return (OverlayItem) items.get(i);
    }

    public int size() {
        return items.size();
    }

}
