/*
 * ImageView that notifies an optional listener after every layout pass and records the new bounds
 * whenever the layout changed.
 */
package com.cyvotia.app244832.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

	public interface OnLayoutListener {

		/**
		 * Called when the view has performed layout.
		 */
		public void onLayoutChanged();
	}

	private OnLayoutListener layoutListener;
	private final Rect bounds = new Rect();
	
	public CustomImageView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onLayout(boolean hasChanged, int left, int top, int right, int bottom) {
		super.onLayout(hasChanged, left, top, right, bottom);
		// Without a listener, nothing is recorded and no callback is made.
		if(layoutListener != null) {
			if(hasChanged) {
				bounds.left = left;
				bounds.top = top;
				bounds.right = right;
				bounds.bottom = bottom;
			}
			// The listener fires even when hasChanged is false, and in that case bounds keep the
			// last changed values.
			layoutListener.onLayoutChanged();
		}
	}
	
	/**
	 * Passing null stops the notifications.
	 */
	public final void setOnLayoutListener(OnLayoutListener listener) {
		this.layoutListener = listener;
	}
	

}
