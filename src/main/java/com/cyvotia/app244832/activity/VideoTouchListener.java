/*
 * On each touch-down over the video, shows the controls and schedules their hiding. Returning
 * false lets the view's own touch handling still receive the event.
 */
package com.cyvotia.app244832.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class VideoTouchListener implements OnTouchListener
{
	private VideoViewActivityNew activity;
	
	VideoTouchListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	      activity.showControls();
	      
	      activity.scheduleHide();
	    }
	    
	    return false;
	  }
}
