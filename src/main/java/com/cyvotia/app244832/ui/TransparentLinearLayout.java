/*
 * LinearLayout whose background is drawn at a fixed alpha, 0 to 255, taken from the alpha_level
 * XML attribute.
 */
package com.cyvotia.app244832.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app244832.R;

public class TransparentLinearLayout extends LinearLayout {

	private int alpha = 255;
	
	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, 
				R.styleable.TransparentLinearLayout);
		// 255 is fully opaque and is used when the attribute is absent.
		this.alpha = typedArray.getInteger(R.styleable.TransparentLinearLayout_alpha_level, 255);
		typedArray.recycle();		
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The alpha is set on each dispatch rather than once in the constructor, so a background
		// assigned later also gets this level.
		this.getBackground().setAlpha(alpha);
		super.dispatchDraw(canvas);
	}
}
