/*
 * Touch handler that calls MainActivity.refresh when a press lands inside the refresh bounds. Only
 * ACTION_DOWN is examined, and the method reports the event as handled only on a hit, so other
 * touches keep their normal handling.
 */
package com.cyvotia.app244832.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app244832.component.StatsComponent;

final class RefreshTouchListener implements View.OnTouchListener {
    private MainActivity mainActivity;
    private Rect refreshBounds;

    RefreshTouchListener(MainActivity mainActivity, Rect refreshBounds) {
        this.mainActivity = mainActivity;
        this.refreshBounds = refreshBounds;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled = false;

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (StatsComponent.getLogger().isDebugEnabled()) {
                StatsComponent.getLogger().debug("Slider touch at [" + (int) motionEvent.getRawX() + "," + (int) motionEvent.getRawY() + "]");
            }

            Rect imageRect = refreshBounds;

            // Compares raw screen coordinates, so refreshBounds must be kept in screen space. The
            // Rect is read on every touch, so changes made to that object take effect without a
            // new listener.
            if (imageRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                if (StatsComponent.getLogger().isDebugEnabled()) {
                    StatsComponent.getLogger().debug("Refresh touched");
                }

                handled = true;
                mainActivity.refresh();
            }
        }

        return handled;
    }
}
