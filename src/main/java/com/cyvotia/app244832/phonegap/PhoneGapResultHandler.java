package com.cyvotia.app244832.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app244832.sections.SectionClickListener;
import com.cyvotia.app244832.title.ConfigItem;

/**
 * A section click returns its layout index to the caller as the result code and closes this
 * activity.
 */
public final class PhoneGapResultHandler extends SectionClickListener {
  public PhoneGapResultHandler(Activity activity, View adView) {
  super(activity, adView);
  }

  @Override
  protected final void openSection(ConfigItem clicked, int layoutIndex) {
    // The layout index becomes the result code the launching activity receives.
    activity.setResult(layoutIndex);
    activity.finish();
    activity.overridePendingTransition(0, 0);
  }
  
}
