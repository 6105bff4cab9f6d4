/*
 * Starts PhoneGapActivity inside this group through the local activity manager, passing on the
 * launching extras. It then shows that activity's decor view as this group's own content.
 */
package com.cyvotia.app244832.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = new Intent(PhoneGapActivityGroup.this, PhoneGapActivity.class);
    // The extras are copied unchanged, so PhoneGapActivity reads the same values the tab passed
    // in.
    intent.putExtras(this.getIntent().getExtras());
    Window w = getLocalActivityManager().startActivity("PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    View view = w.getDecorView();
    setContentView(view);
  }
}
