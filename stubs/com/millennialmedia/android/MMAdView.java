// Stand-in for the Millennial Media ad service's MMAdView: a plain, empty view that keeps the
// parameters it was built with. It fetches and shows no ads; callForAd does nothing but count.
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Hashtable;

/**
 * An ad banner that keeps its placement id, ad type, height, configured flag and extra parameters.
 */
public class MMAdView extends FrameLayout {

	private final String apid;
	private final String adType;
	private final int height;
	private final boolean configured;
	private final Hashtable parameters;

	private int adCalls = 0;

	public MMAdView(Activity activity, String apid, String adType, int height, boolean configured, Hashtable parameters) {
		super(activity);
		this.apid = apid;
		this.adType = adType;
		this.height = height;
		this.configured = configured;
		this.parameters = parameters;
	}

	/**
	 * Would ask the ad service for an ad; the stand-in only counts the call.
	 */
	public void callForAd() {
		adCalls++;
	}

	public String getApid() {
		return apid;
	}

	public String getAdType() {
		return adType;
	}

	public int getAdHeight() {
		return height;
	}

	public boolean isConfigured() {
		return configured;
	}

	public Hashtable getParameters() {
		return parameters;
	}

	public int getAdCalls() {
		return adCalls;
	}

}
