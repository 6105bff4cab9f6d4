/*
 * Handles a URL by opening the map screen for an entity. The URL itself is ignored, and the
 * entity's latitude, longitude and title travel as intent extras.
 */
package com.cyvotia.app244832.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.web.UrlHandler;

final class MapLaunchListener implements UrlHandler {
	
	private WebViewActivity activity;
	private Entity entity;
	private Context context;
	
	public MapLaunchListener(WebViewActivity activity, Context context, Entity entity) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}
	
	@Override
	public final void handle(String url) 
	{
		Intent i = new Intent(context, MapViewActivity.class);
		i.putExtra("lat", entity.getGeoPointLat());
		i.putExtra("long", entity.getGeoPointLong());
		i.putExtra("caption", entity.getTitle());
		// The intent is built with the given context but started through the activity.
		activity.startActivity(i);
	}
	
}
