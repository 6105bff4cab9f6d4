package com.cyvotia.app244832.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.title.ConfigItem;

/**
 * The page of an html section: a WebView with JavaScript on, loading the url of the configured
 * module whose name came as the "section" extra.
 */
public class PhoneGapActivity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    // Links the page follows open in this view rather than in the browser.
    webView.setWebViewClient(new WebViewClient());
    setContentView(webView);

    // The intent must carry a "section" extra. getExtras() returns null when there are no extras,
    // and a null section throws at equals below.
    String section = getIntent().getExtras().getString("section");
    // Only the first module whose name matches is loaded. With no match, the view stays blank.
    for (Object module : SystemManager.getInstance().getConfigComponent().getConfig().getModules().values()) {
      ConfigItem item = (ConfigItem) module;
      if (section.equals(item.getName())) {
        webView.loadUrl(item.getUrl());
        break;
      }
    }
  }

}
