/*
 * Drawer-opened callback that passes the slider image and a Rect to
 * MainActivity.updateRefreshBounds each time the drawer finishes opening, so whatever bounds that
 * method derives are redone once the drawer has settled.
 */
package com.cyvotia.app244832.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app244832.ui.CustomImageView;

final class SliderOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    private MainActivity mainActivity;
    private CustomImageView sliderImage;
    private Rect sliderBounds;

    SliderOpenListener(MainActivity mainActivity, CustomImageView sliderImage, Rect sliderBounds) {
        this.mainActivity = mainActivity;
        this.sliderImage = sliderImage;
        this.sliderBounds = sliderBounds;
    }

    @Override
    public final void onDrawerOpened() {
        MainActivity.updateRefreshBounds(sliderImage, sliderBounds);
    }
}
