// Stand-in for the Google Maps add-on's Overlay: the base of everything a MapView keeps in its
// overlay list. This stand-in draws nothing itself; MapView shows the captions of the pins.
package com.google.android.maps;

/**
 * Something laid over the map.
 */
public abstract class Overlay {

}
