/*
 * Builds a one-tab screen whose tab hosts PhoneGapActivityGroup with this activity's extras, and
 * shows the optional section title. When ads are enabled, it adds an ad view below and widens the
 * tab content's bottom margin by the configured ad height so the content is not covered. Otherwise
 * the ad area is hidden. A section list is then attached whose clicks finish with a result code,
 * and back also finishes without animation.
 */
package com.cyvotia.app244832.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.sections.SectionList;
import com.cyvotia.app244832.util.DensityUtils;

public class PhoneGapTabActivity extends TabActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to be called before setContentView, as Android rejects it once
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.phonegap_view);
    getWindow().setWindowAnimations(0);
    Bundle extras = getIntent().getExtras();
    // The launching intent must carry extras, since getString is called on them directly; the
    // "section" entry itself may be absent.
    String sectionTitle = extras.getString("section");
    if (sectionTitle != null) {
     ((TextView)this.findViewById(R.id.slider_text)).setText(sectionTitle);
    }
    
    TabHost tabHost = getTabHost();

    Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
    intent.putExtras(this.getIntent().getExtras());
    tabHost.addTab(tabHost.newTabSpec("PhoneGapActivityGroup").setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
                  .setContent(intent));

    tabHost.setCurrentTab(0);

    // The ad type from config selects which ad view the ad manager creates and sets up.
    String key = SystemManager.getInstance().getConfigComponent().getConfig().getAdType();
    
    View adView = null;
    LinearLayout adMarker = ((LinearLayout) this.findViewById(R.id.ad_marker));
    if (SystemManager.getInstance().getAdManager().isAdsEnabled()) {
      adView = SystemManager.getInstance().getAdManager().createAdView(this, key);
      adMarker.addView(adView);
      SystemManager.getInstance().getAdManager().setupAdView(adView, key);
      // The current tab view exists only after setCurrentTab above, so this margin change must
      // follow it.
      View view = tabHost.getCurrentView();
      
      int adHeight = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("ads.raw.height", 53); 
      FrameLayout.LayoutParams oldLayout = new FrameLayout.LayoutParams(view.getLayoutParams());
      int left = oldLayout.leftMargin;
      int top = oldLayout.topMargin;
      int right = oldLayout.rightMargin;
      int bottom = oldLayout.bottomMargin + DensityUtils.dpToPx(adHeight);
      // The copied margins are pixels already; only the ad height is converted from dp.
      oldLayout.setMargins(left, top, right, bottom);
      view.setLayoutParams(oldLayout);
      // Marks the view for a fresh layout pass so the new bottom margin takes effect.
      view.forceLayout();
    } else {
      adMarker.setVisibility(View.GONE);
    }
    // adView is still null here when ads are disabled, and the handler receives it as is.
    PhoneGapResultHandler click = new PhoneGapResultHandler(this, adView);
    SectionList.attach(this, click);
  }

  @Override
  public void onBackPressed() {
    // Finishing with no transition matches the window animations being turned off in onCreate.
    finish();
    overridePendingTransition(0, 0);
  }

}
