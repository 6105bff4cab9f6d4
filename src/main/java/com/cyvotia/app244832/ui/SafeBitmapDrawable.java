/*
 * BitmapDrawable that skips drawing once its bitmap is null or recycled, because drawing a
 * recycled bitmap throws. isRecycled lets callers check the same condition.
 */
package com.cyvotia.app244832.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {

	private Bitmap bitmap;
	
	public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
		this.bitmap = bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		if(bitmap != null && !bitmap.isRecycled()) {
			super.draw(canvas);			
		}
	}
	
	public final boolean isRecycled() {
		return (bitmap == null) || bitmap.isRecycled();
	}
	
}
