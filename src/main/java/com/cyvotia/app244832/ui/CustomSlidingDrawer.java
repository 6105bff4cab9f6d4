package com.cyvotia.app244832.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app244832.component.StatsComponent;

public class CustomSlidingDrawer extends SlidingDrawer {

	public CustomSlidingDrawer(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
	}
	
	public CustomSlidingDrawer(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Interception is left as in SlidingDrawer.
		return super.onInterceptTouchEvent(event);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		StatsComponent.getLogger().info("CustomSlidingDrawer touched");
		// The drawer tracks the drag; every touch is consumed, so events do not pass to views
		// behind the drawer.
		super.onTouchEvent(event);
		return true;
	}
}
