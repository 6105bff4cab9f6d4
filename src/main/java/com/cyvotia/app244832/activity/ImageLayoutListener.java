/*
 * Layout listener for a custom image view. On every layout change it passes that view and its
 * stored rectangle to MainActivity's static onLayoutChanged.
 */
package com.cyvotia.app244832.activity;

import android.graphics.Rect;

import com.cyvotia.app244832.ui.CustomImageView;
import com.cyvotia.app244832.ui.CustomImageView.OnLayoutListener;

final class ImageLayoutListener implements OnLayoutListener
{
	private MainActivity activity;
	
	private CustomImageView view;
	private Rect rect;
	
	ImageLayoutListener(MainActivity activity, CustomImageView view, Rect rect)
	{
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}
	
	@Override
	public final void onLayoutChanged()
	{
		MainActivity.onLayoutChanged(view, rect);
	}
}
