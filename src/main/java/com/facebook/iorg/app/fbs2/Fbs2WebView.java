/*
 * Web view that records each URL passed to loadUrl in the shared URL state, starting tracking on
 * the first load. It also sets a custom user agent built from the platform default with the
 * "InternetOrgApp" token. setUpWebView assigns the URL state, so it must run before any loadUrl
 * call.
 */
package com.facebook.iorg.app.fbs2;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.facebook.bindings.BindingIds.Keys;
import com.facebook.inject.StaticInjector;
import com.facebook.iorg.app.lib.BaseIorgWebView;
import com.facebook.iorg.app.web.UserAgentInfo;
import com.facebook.iorg.app.web.UserAgents;

import java.util.Map;

public class Fbs2WebView extends BaseIorgWebView {

  private UrlState urlTracker;
  private UserAgentInfo userAgentProvider;

  public Fbs2WebView(Context context) {
    super(context);
  }

  public Fbs2WebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Fbs2WebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Tracking is started only once; later loads just replace the current URL.
   */
  private void setCurrentUrl(String url) {
    if (!urlTracker.isTracking()) {
      urlTracker.startTracking();
    }

    urlTracker.setCurrentUrl(url);
  }

  @Override
  public final void setUpWebView() {
    super.setUpWebView();

    urlTracker = (UrlState) StaticInjector.getInstance(Keys.URL_STATE, null, getContext());
    userAgentProvider = (UserAgentInfo) StaticInjector.getInstance(Keys.USER_AGENT_INFO, null, getContext());

    WebSettings settings = getSettings();
    String originalUserAgent = settings.getUserAgentString();

    String customUserAgent = UserAgents.build(userAgentProvider, originalUserAgent, "InternetOrgApp");
    settings.setUserAgentString(customUserAgent);
  }

  public final void reloadWithoutCache() {
    // Only this reload uses LOAD_NO_CACHE. The previous mode is restored right after reload()
    // returns, so later loads use the usual cache mode.
    int originalCacheMode = getSettings().getCacheMode();
    getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    reload();
    getSettings().setCacheMode(originalCacheMode);
  }

  @Override
  public void loadUrl(String url) {
    setCurrentUrl(url);
    super.loadUrl(url);
  }

  @Override
  public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    setCurrentUrl(url);
    super.loadUrl(url, additionalHttpHeaders);
  }
}
