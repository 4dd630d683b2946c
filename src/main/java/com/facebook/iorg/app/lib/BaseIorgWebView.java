/*
 * A WebView whose three constructors all call setUpWebView, so every instance, whether built in
 * code or inflated from XML, runs JavaScript and keeps DOM storage.
 */
package com.facebook.iorg.app.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A web view that runs JavaScript and keeps DOM storage.
 */
public class BaseIorgWebView extends WebView {

  public BaseIorgWebView(Context context) {
    super(context);
    setUpWebView();
  }

  public BaseIorgWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setUpWebView();
  }

  public BaseIorgWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setUpWebView();
  }

  /**
   * A subclass override of this method runs during the superclass constructor, before the
   * subclass's own fields are set.
   */
  public void setUpWebView() {
    WebSettings settings = getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
  }
}
