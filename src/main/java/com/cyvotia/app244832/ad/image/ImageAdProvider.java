/*
 * Supplies a fixed banner image as the ad: the view shows a bundled drawable, needs no params and
 * does nothing when shown.
 */
package com.cyvotia.app244832.ad.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.ad.AdProvider;

public final class ImageAdProvider implements
		AdProvider {

	@Override
	public View createView(
			Activity activity,
			Object params) {
		// The params argument is ignored, so the null from createParams is fine here.
		final ImageView view = new ImageView(activity);
		view.setImageResource(R.drawable.banner);
		return view;
	}
	
	@Override
	public Object createParams() {
		return null;
	}
	
	@Override
	public void onViewShown(View view) {
		// noop
	}

}
