/*
 * Holds ad providers keyed by ad type string and decides once, at init, whether ads are shown. Ads
 * count as enabled only when the "ads.enabled" setting is true, the config names a non-blank ad
 * type and a network is available. Later changes to any of these are not seen. Views are built and
 * set up through the provider that matches the requested type.
 */
package com.cyvotia.app244832.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.ad.AdProvider;
import com.cyvotia.app244832.ad.image.ImageAdProvider;
import com.cyvotia.app244832.ad.millennial.MillennialAdProvider;
import com.cyvotia.app244832.title.ConfigStore;
import com.cyvotia.app244832.util.NetworkUtils;
import com.cyvotia.app244832.util.StringUtils;

import java.util.Map;
import java.util.HashMap;

public final class AdManager extends Component {

	private final Map adProviders = new HashMap();
	
	private boolean adsEnabled = true;

	@Override
	protected final boolean init(Context context) {
		adProviders.put("debug", new ImageAdProvider());
		adProviders.put("millennial", new MillennialAdProvider());
		
		ConfigComponent configComponent = SystemManager.getInstance().getConfigComponent();
		
		ConfigStore settings = configComponent.getConfigManager();
		
		adsEnabled = settings.getBoolean("ads.enabled") && StringUtils.isBlankOrNull(configComponent.getConfig().getAdType()) == false && NetworkUtils.isNetworkAvailable(context);
		
		return true;
    }

	private AdProvider findProvider(String adType) {
		return (AdProvider) adProviders.get(adType);
	}


	public final void setupAdView(View view, String adType) {
		AdProvider provider = findProvider(adType);
		
		if (provider != null)
		{
			provider.onViewShown(view);
		}
	}

	/**
	 * An unknown ad type still yields a View, a plain empty one, rather than null.
	 */
	public final View createAdView(Activity activity, String adType) {
		View adView = null;
		
		AdProvider provider = findProvider(adType);

		if (provider != null)
		{
			adView = provider.createView(activity, provider.createParams());
		}
		else
		{
			adView = new View(activity);
		}
		
		return adView;
	}

	public final boolean isAdsEnabled() {
		return adsEnabled;
	}
}
