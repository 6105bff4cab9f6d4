/*
 * Builds Millennial Media banner views. createParams reads the ad type, the height and the ad tag
 * from app config and screen metrics. createView casts its params argument and passes the fields
 * to the MMAdView constructor, and onViewShown asks the view for an ad. createView needs a
 * MillennialAdParams, normally from createParams, and onViewShown needs a view from createView, or
 * the casts throw ClassCastException.
 */
package com.cyvotia.app244832.ad.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.ad.AdProvider;
import com.cyvotia.app244832.title.ConfigStore;
import com.cyvotia.app244832.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements
		AdProvider {
	
	@Override
	public View createView(
			Activity activity,
			Object o) {
		// Null params pass the cast but throw NullPointerException at the first getter.
		final MillennialAdParams params = (MillennialAdParams) o;
		return new MMAdView(
				activity,
				params.getApid(),
				params.getType(),
				params.getHeight(),
				params.isConfigured(),
				params.getParameters());
	}
	
	@Override
	public Object createParams() {
		final MillennialAdParams params = new MillennialAdParams();
		final ConfigStore configStore =
				SystemManager.getInstance().getConfigComponent().getConfigManager();
		final String typeString = configStore.getString(
				"ads.millennial.type",
				"MMBannerAdTop");
		// The config value is in dp and defaults to 53; it is used only for the converted height
		// in the parameters map, not set as the params height.
		final int height = configStore.getInt(
				"ads.raw.height",
				53);
		params.setApid(
				SystemManager
						.getInstance()
						.getConfigComponent()
						.getConfig()
						.getAdTag());
		params.setType(typeString);
		params.markConfigured();
		final Hashtable<String, String> parameters = new Hashtable<String, String>();
		// The display width is in pixels already; the height is converted from dp, so both are
		// sent in pixels.
		parameters.put(
				"width",
				String.valueOf(SystemManager
						.getInstance()
						.getDisplayState()
						.getDisplayMetrics()
						.widthPixels));
		parameters.put(
				"height",
				String.valueOf(DensityUtils.dpToPx(height)));
		params.setParameters(parameters);
		return params;
	}

	@Override
	public void onViewShown(
			View view) {
		((MMAdView) view).callForAd();
	}

}
