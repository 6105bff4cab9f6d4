package com.cyvotia.app244832.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app244832.feed.components.Entity;

/**
 * Keeps the child views of a list or grid row, set once when the row is created and reused when
 * the row is recycled.
 */
public final class ViewHolder {
	/**
	 * All fields start as null, and nothing here checks them, so code reading a holder cannot
	 * assume every view is set.
	 */
	public ViewGroup row;
	public TextView title;
	public TextView description;
	public TextView author;
	public TextView pubDate;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public ImageView movieIcon;
	public ImageView imageView;
	public Entity entity;
	public ImageView icon;
	public TextView name;
}
