/*
 * The host contract the web view side calls into: URL loading, load state, error and interstitial
 * views, mode changes, fullscreen and view refreshes. WebViewClientFactory's client calls
 * updateWebState, showErrorViewWithBackButton and openExternalUrl on it.
 */
package com.facebook.iorg.app.fbs2;

import com.facebook.iorg.app.common.tab.PageLoadConfig;
import com.facebook.iorg.app.common.tab.TabState;
import com.facebook.iorg.app.fbs2.model.InterstitialData;
import com.facebook.iorg.app.fbs2.model.UrlAction;
import com.facebook.iorg.common.mode.DataMode;
import com.facebook.iorg.common.mode.ModeChange;
import com.facebook.iorg.common.mode.WebState;

public interface WebHost extends Fbs2WebHost {

  void setupWebView(Fbs2WebView webView);

  void loadInWebView(String url, Fbs2WebView webView, boolean revealBars);

  void openExternalUrl(String externalUrl);

  /**
   * WebViewClientFactory sends loading at progress 0 on page start and not loading at progress 100
   * on page finish.
   */
  void updateWebState(WebState webviewState);

  void showErrorView(ErrorView errorView);

  /**
   * WebViewClientFactory calls this for main-frame load errors, passing an error view that holds
   * the error's description.
   */
  void showErrorViewWithBackButton(ErrorView errorView);

  void showInterstitial(InterstitialData interstitial);

  void handleUrlAction(UrlAction urlAction);

  void applyPageConfig(PageLoadConfig pageConfig);

  void updateTabState(TabState state);

  void onModeChanged(DataMode mode, ModeChange.Source eventSource);

  void requestModeChange(DataMode mode, String location);

  void setAdsConfig(boolean adsEnabled, int maxAdsLoaded);

  void changeLocale(String localeValue);

  void showPageInfo(String currentUrl);

  void reloadPage();

  void requestCacheClear();

  void onWebAppReady();

  void setFullscreenMode(boolean enterFull);

  boolean isFullscreenMode();

  void showMessage(String message);

  void refreshViews();
}
