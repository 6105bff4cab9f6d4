package com.cyvotia.app244832.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app244832.sections.SectionClickListener;
import com.cyvotia.app244832.title.ConfigItem;

/**
 * A section click returns its layout index, counted from RESULT_FIRST_USER, to the caller as the
 * result code and closes this activity.
 */
public final class PhoneGapResultHandler extends SectionClickListener {
  public PhoneGapResultHandler(Activity activity, View adView) {
  super(activity, adView);
  }

  @Override
  protected final void openSection(ConfigItem clicked, int layoutIndex) {
    // The result code the launching activity receives; counted from RESULT_FIRST_USER, so that
    // index 0 is not taken for RESULT_CANCELED, which back leaves.
    activity.setResult(Activity.RESULT_FIRST_USER + layoutIndex);
    activity.finish();
    activity.overridePendingTransition(0, 0);
  }
  
}
