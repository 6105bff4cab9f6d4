// Stand-in for the Google Maps add-on's MapActivity: the activity that hosts a MapView. It adds
// nothing to android.app.Activity but the question the add-on asks its screens.
package com.google.android.maps;

import android.app.Activity;

/**
 * Base of a screen showing a MapView.
 */
public abstract class MapActivity extends Activity {

	/**
	 * Whether the screen shows route information.
	 */
	protected abstract boolean isRouteDisplayed();

}
