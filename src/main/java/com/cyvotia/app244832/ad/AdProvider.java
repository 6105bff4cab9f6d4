package com.cyvotia.app244832.ad;

import android.app.Activity;
import android.view.View;

/**
 * Encapsulates all knowledge needed to configure
 * and add an ad to the screen.
 */
public interface AdProvider {
	
	/**
	 * Creates an advertising view for the given activity
	 * with the given configuration object.
	 * 
	 * @param activity the activity that will host the view
	 * @param params an object holding ad configuration
	 * params that will be used to instantiate the view
	 * @return the newly created view
	 */
	public View createView(
			Activity activity,
			Object params);

	/**
	 * Grab an object from the environment to hold
	 * the config parameters for this ad provider.
	 * 
	 * @return a new params object, or <code>null</code>.
	 */
	public Object createParams();
	
	/**
	 * Notifies the provider that the ad view is now being
	 * shown on the screen.
	 * 
	 * @param view the view displaying ads
	 */
	public void onViewShown(
			View view);

}
