/*
 * Hosts a WebView and the title bar, omnibar, popup menu, overlays and dogfood debug panel around
 * it, and serves as the host that the web client, menu, fragments, connectivity receiver and
 * overlays call back into. Most callbacks are turned into dedicated Runnable objects and handed to
 * runOnUiThread, so other components may call in from any thread. onCreate injects dependencies,
 * wires the views, starts the local proxy and routes the WebView through it, then loads the start,
 * restored or intent URL. The current DataMode from modeProvider is shared state that drives bar
 * styling, status-bar color, connection switching and external-link handling. Other shared state
 * includes tabState, webState, pendingDownloads and the reloadNeedsCacheClear flag, and nearly
 * every method expects onCreate to have filled the fields first.
 */
package com.facebook.iorg.app.fbs2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.R;
import com.facebook.bindings.BindingIds.Keys;
import com.facebook.inject.StaticInjector;
import com.facebook.webproxy.core.WebViewProxy;
import com.facebook.iorg.app.AnalyticsExtras;
import com.facebook.iorg.app.activity.IorgLauncherActivity;
import com.facebook.iorg.app.common.tab.PageLoadConfig;
import com.facebook.iorg.app.common.ui.ScrollAwayLayout;
import com.facebook.iorg.app.common.util.ActivityResultCallback;
import com.facebook.iorg.app.common.util.DebugLog;
import com.facebook.iorg.app.fbs2.autocomplete.HistoryCleaner;
import com.facebook.iorg.app.fbs2.dogfood.DebugStatusUpdater;
import com.facebook.iorg.app.fbs2.dogfood.DogfoodOverlay;
import com.facebook.iorg.app.fbs2.dogfood.InternalSettingsClickListener;
import com.facebook.iorg.app.fbs2.dogfood.InternalSettingsLongClickListener;
import com.facebook.iorg.app.fbs2.dogfood.WebAppActionClickListener;
import com.facebook.iorg.app.fbs2.fragments.FragmentHost;
import com.facebook.iorg.app.fbs2.menu.MenuHost;
import com.facebook.iorg.app.fbs2.proxy.Fbs2ProxyController;
import com.facebook.iorg.common.AnalyticsEvent;
import com.facebook.iorg.common.FeatureKey;
import com.facebook.iorg.common.FeatureConfig;
import com.facebook.iorg.connectivity.ConnectivityListener;
import com.facebook.iorg.connectivity.ConnectivityReceivers;
import com.facebook.intents.launch.IntentLauncher;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Activity hosting the web view and its surrounding UI. Actions from the various fragments
 * and UI elements flow through this activity into separate Runnables.
 */
public class Fbs2MainActivity extends FragmentActivity implements FragmentHost,
                                         WebHost,
                                         MenuHost,
                                         OverlayHost,
                                         ConnectivityListener {

  // Static variables
  private static boolean isResumed = false;

  /*
   *  Injected
   */
  Navigator navigator;
  /**
   * Source of the current DataMode, read for bar styling, status-bar color, connectivity
   * switching, the toggle button and external-link handling, and written by switchConnectionMode.
   */
  ModeProvider modeProvider;
  /**
   * Reset in both onCreate and onDestroy and given the start URL. Its default URL is the fallback
   * in currentUrl when the WebView has no history.
   */
  UrlState urlProvider;
  com.facebook.iorg.common.reporting.errors.ErrorReporter logger;

  /**
   * Bound in onCreate and again in every onResume, started once in onCreate and paused in onPause;
   * the WebView proxy points at its port.
   */
  private Fbs2ProxyController proxyController;

  private DogfoodOverlay dogfoodOverlay;
  private com.facebook.iorg.common.events.StatusListenerRegistry networkMonitor;
  private WebViewClientFactory webViewClientFactory;
  /**
   * Used here only to count stored history entries, which sets the no_search_history flag on the
   * web settings URL.
   */
  HistoryCleaner historyCleaner;

  /**
   * Gates Wi-Fi mode switching and the native settings page; both flags default to false when
   * unset.
   */
  private FeatureConfig featureConfig;
  com.facebook.iorg.common.IorgSettings appSettings;
  /**
   * UI handler from injection, used to stop the pull-to-refresh spinner after a delay.
   */
  Handler handler;
  com.facebook.iorg.common.Analytics analytics;
  com.facebook.iorg.common.LocaleManager localeManager;
  com.facebook.iorg.app.IntentHandler intentHandler;
  com.facebook.iorg.app.fbs2.controller.WebController webController;
  private com.google.common.util.concurrent.ListeningExecutorService listeningExecutor;

  /*
   *  Static data
   */
  Resources resources;

  /*
   *  Views
   */
  // Root
  ViewGroup rootLayout;

  /**
   * Its foreground drawable dims the whole content area while the menu or another dimming host is
   * active.
   */
  FrameLayout contentContainer;

  // Content Container
  ViewGroup webContentContainer;

  // Web Content Container
  Fbs2WebView webView;
  ProgressBar progressBar;
  /**
   * Extra view inside webContentContainer; removeOverlayView takes it out and nulls it, so
   * repeated removal is a no-op.
   */
  View placeholderView;
  /**
   * isOverlayVisible treats a null container the same as a hidden one.
   */
  ViewGroup overlayContainer;
  SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Built in onCreate from the page config and UI state, reapplied when the fragment back stack
   * empties, and its darkUx flag is written to the saved-instance bundle.
   */
  com.facebook.iorg.app.common.tab.TabState tabState;

  // Other
  private ScrollAwayLayout scrollAwayLayout;
  /**
   * Visible only in WIFI mode, toggled by updateModeUi.
   */
  private View wifiDelimiter;
  Fbs2TitleBar titleBar;
  Fbs2OmnibarWithMenu omnibar;
  /**
   * Color resource id last written to the window. It starts at 0, which no resource id equals, so
   * the first call always writes.
   */
  private int statusBarColor;
  /**
   * Set from the URL config's home URI in onCreate; goHome loads it.
   */
  private String homeUrl;

  /*
   * Local variables
   */
  // Components
  private WebViewProxy webViewProxy; // final in onCreate

  // Requests
  Queue pendingDownloads;    // final in onCreate

  // Menu
  private Fbs2MenuView menuView;
  /**
   * Created lazily on the first toggleMenu call and reused afterwards, so every null check on it
   * means the menu was never opened.
   */
  private PopupWindow menuWindow;

  // Activity result callbacks
  private final AtomicInteger requestCodes = new AtomicInteger(0);

  // fragments
  FragmentManager fragmentManager;

  // State variables
  private boolean fullscreenMode = false;
  /**
   * Read from the saved bundle. It causes one WebView reload when the fragment back stack next
   * empties, then it is cleared.
   */
  boolean wasRecreated;
  /**
   * Set by requestCacheClear and consumed by the next refresh button press or pull-to-refresh,
   * which reloads without cache and resets it.
   */
  boolean reloadNeedsCacheClear = false;
  /**
   * Mirrors the dim state: true after dimContent, false after undimContent.
   */
  boolean overlayShown = false;
  com.facebook.iorg.common.mode.WebState webState; // the last state WebStateRunnable applied
  /**
   * Added to networkMonitor in onCreate and removed in onDestroy; it must be the same instance for
   * removal to match.
   */
  private com.facebook.iorg.common.events.StatusListener networkListener; // final in onCreate

  /**
   * Registered once in onCreate (guarded by the null check) and nulled on unregister, so a second
   * unregister does nothing.
   */
  private BroadcastReceiver networkReceiver;

  /**
   * Maps request codes issued by launchForResult to their callbacks; onActivityResult looks them
   * up by code.
   */
  private final Map activityResultCallbacks = new HashMap();

  /**
   * Runs from onCreate and onNewIntent. A missing or empty "url" extra and a user who has not
   * opted in both end it silently; an allowed link is opened and any other value only produces a
   * message.
   */
  private void handleIntentUrl() {
    final Intent intent = getIntent();
    final String intentUrl = intent.getStringExtra("url");

    // null check
    if (intentUrl == null || intentUrl.isEmpty()) return;

    // we only care that the user explicitly opted into fbs2
    if (!appSettings.isFbs2OptedIn()) return;

    if (com.facebook.iorg.app.util.UrlUtils.isAllowedLink(intentUrl)) {
      openUrl(intentUrl);
    } else {
      showMessage(resources.getString(R.string.iorg_bad_link_on_intent));
    }
  }

  /**
   * Restyles the title bar, omnibar and Wi-Fi delimiter from the current mode. It passes true to
   * force a status-bar refresh, because it has no tab state that would otherwise trigger one.
   */
  private void updateModeUi() {
    final com.facebook.iorg.common.mode.DataMode mode = modeProvider.getMode();
    titleBar.updateTitleBar(mode, null);
    omnibar.applyModeStyle(mode, null);

    if (mode.equals(com.facebook.iorg.common.mode.DataMode.WIFI)) {
      wifiDelimiter.setVisibility(View.VISIBLE);
    } else {
      wifiDelimiter.setVisibility(View.GONE);
    }
    updateStatusBarColor(null,true);
  }

  /**
   * Overlays are hidden before loading so the home page is not covered.
   */
  private void goHome() {
    hideOverlays();
    openUrl(homeUrl);
  }

  /**
   * An empty back-forward list yields the default URL; otherwise the entry at the current index is
   * used, e.g. size 3 with index 1 gives the second page's URL.
   */
  private String currentUrl() {
    String currentUrl = urlProvider.getDefaultUrl();
    WebBackForwardList list = webView.copyBackForwardList();
    if (list.getSize() > 0) {
      currentUrl = list.getItemAtIndex(list.getCurrentIndex()).getUrl();
    }
    return currentUrl;
  }

  /**
   * Clears both the overlay layer and any placeholder view before a new search.
   */
  private void resetNavigation() {
    hideOverlays();
    removeOverlayView();
  }

  /**
   * Synchronized so two callers cannot both pass the null check and unregister the same receiver
   * twice.
   */
  private synchronized void unregisterNetworkReceiver() {
    if (networkReceiver != null) {
      ConnectivityReceivers.unregister(this,networkReceiver);
      networkReceiver = null;
    }
  }

  /**
   * Does nothing unless forced or given a tab state. The mode picks a color, dark UX overrides it
   * with the paid color, and the window is written only on Lollipop or later and only when the id
   * changed. For example, WIFI mode with darkUx true ends on the paid color.
   */
  private void updateStatusBarColor(com.facebook.iorg.app.common.tab.TabState tabState,boolean forceModeRefresh) {
    if (forceModeRefresh || tabState != null) {
      com.facebook.iorg.common.mode.DataMode mode = modeProvider.getMode();
      int color = R.color.fbs2_status_bar_free;
      switch (mode) {
        case PAID:
          color = R.color.fbs2_status_bar_paid;
          break;
        case WIFI:
          color = R.color.fbs2_status_bar_wifi;
          break;
        case FREE:
          color = R.color.fbs2_status_bar_free;
          break;
        // Any other mode keeps the free color chosen above.
        default:
      }
      if (tabState != null && tabState.uiState.darkUx) {
        color = R.color.fbs2_status_bar_paid;
      }
      // Window.setStatusBarColor exists only from Lollipop; the comparison also skips redundant
      // writes.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && statusBarColor != color) {
        statusBarColor = color;
        getWindow().setStatusBarColor(ContextCompat.getColor(this,statusBarColor));
      }
    }
  }

  @Override
  public final boolean canGoForward() {
    return webView.canGoForward();
  }

  @Override
  public final boolean isMenuShowing() {
    // False before the menu has ever been built.
    return menuWindow != null && menuWindow.isShowing();
  }

  boolean isOverlayVisible() {
    return overlayContainer != null && overlayContainer.getVisibility() == View.VISIBLE;
  }

  @Override
  public final void openOverlay() {
    // openOverlay, dismissOverlay and closeOverlay all act through runnables on the UI thread;
    // dismissOverlay passes an empty URL.
    runOnUiThread(new OpenOverlayRunnable(this));
  }

  @Override
  public final void dismissOverlay() {
    closeOverlay("");
  }

  void hideKeyboard() {
    // Hides the soft keyboard using the window token of whichever view currently has focus.
    InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
  }

  @Override
  @SuppressLint("BadMethodUse-android.webkit.WebView.evaluateJavascript")
  public final void requestCacheClear() {
    // The flag is set on every API level, so the next manual refresh bypasses the cache even where
    // the runnable is skipped below KitKat.
    reloadNeedsCacheClear = true;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      return;
    } else {
      runOnUiThread(new ClearCacheRunnable(this));
    }
  }

  public final void launchForResult(Intent intent, ActivityResultCallback callback) {
    // incrementAndGet makes the codes 1, 2, 3 and so on, each unique, and the callback is stored
    // before the launch so the result can always find it.
    final int code = requestCodes.incrementAndGet();
    activityResultCallbacks.put(code, callback);
    IntentLauncher.startForResult(intent, code, this);
  }

  public void postViewUpdate(View view, Integer visibility) {
    // Both interstitials and error views arrive here; visibility may be null, as error views pass
    // it.
    runOnUiThread(new ViewUpdateRunnable(this,view,visibility));
  }

  void applyTabState(com.facebook.iorg.app.common.tab.TabState tabState) {
    // Both bars take the page's screen config. Passing the non-null tab state with false still
    // recomputes the status-bar color, including the dark UX override.
    titleBar.applyCurrentMode(tabState.pageConfig.screenConfig);
    omnibar.applyCurrentMode(tabState.pageConfig.screenConfig);
    updateStatusBarColor(tabState,false);
  }

  @Override
  public final void applyPageConfig(PageLoadConfig pageConfig) {
    runOnUiThread(new PageConfigRunnable(this,pageConfig));
  }

  @Override
  public final void setupWebView(Fbs2WebView webView) {
    // The main WebView is wired here from onCreate; through the host interface other WebViews can
    // get the same client, chrome client and download listener.
    webView.setWebViewClient(webViewClientFactory.create(this));
    webView.setWebChromeClient(new Fbs2WebChromeClient(this, this, urlProvider, logger));
    webView.setDownloadListener(new Fbs2DownloadListener(this));
  }

  @Override
  public final void showInterstitial(com.facebook.iorg.app.fbs2.model.InterstitialData interstitial) {
    // The view is built and bound on the calling thread, then posted with the interstitial's
    // requested visibility.
    final InterstitialView interstitialView = new InterstitialView(this);
    interstitialView.bind(this,this,interstitial);
    postViewUpdate(interstitialView,interstitial.visibility);
  }

  @Override
  public final void handleUrlAction(com.facebook.iorg.app.fbs2.model.UrlAction urlAction) {
    runOnUiThread(new UrlActionRunnable(this,urlAction));
  }

  @Override
  public final void showErrorView(ErrorView errorView) {
    postViewUpdate(errorView, null);
  }

  void logEvent(AnalyticsEvent event, String location) {
    // Wraps the single "location" extra used by the button and navigation events.
    Map extras = new HashMap();
    extras.put("location",location);
    analytics.logWithExtras(event,extras);
  }

  @Override
  public final void onModeChanged(com.facebook.iorg.common.mode.DataMode mode, com.facebook.iorg.common.mode.ModeChange.Source eventSource) {
    runOnUiThread(new ModeChangedRunnable(this,mode,eventSource));
  }

  @Override
  public final void requestModeChange(com.facebook.iorg.common.mode.DataMode mode, String location) {
    runOnUiThread(new ModeChangeRequestRunnable(this,mode,location));
  }

  /**
   * Logs a mode-specific event, stores the new mode, then reloads currentUrl so the page is
   * fetched again in the new mode. The UI is restyled here only when retainHistory is true; the
   * toggle button path passes false.
   */
  void switchConnectionMode(com.facebook.iorg.common.mode.DataMode newMode, String currentUrl, boolean retainHistory) {
    switch (newMode) {
      case PAID:
        analytics.log(AnalyticsEvent.FBS2_MODE_CHANGED_TO_PAID);
        break;
      case WIFI:
        analytics.log(AnalyticsEvent.FBS2_MODE_CHANGED_TO_WIFI);
        break;
      case FREE:
        analytics.log(AnalyticsEvent.FBS2_MODE_CHANGED_TO_FREE);
        break;
      default:
    }
    modeProvider.setMode(newMode);
    if (retainHistory) {
      updateModeUi();
    }
    openUrl(currentUrl);
  }

  // WebViewClient callback methods
  @Override
  public final void updateWebState(com.facebook.iorg.common.mode.WebState webviewState) {
    runOnUiThread(new WebStateRunnable(this,webviewState));
  }

  @Override
  public final void onConnectionChanged(com.facebook.iorg.connectivity.ConnectionType connectionType) {
    // Automatic switching runs only when the Wi-Fi mode feature flag is on, defaulting to off.
    if (!featureConfig.getBoolean(FeatureKey.FBSA2_WIFI_MODE, false)) {
      return;
    }

    // when webview is disabled (during login) do nothing.
    if (appSettings.isWebViewDisabled(false)) {
      return;
    }
    // Mode and URL are captured before any switch so the same page is reloaded afterwards.
    com.facebook.iorg.common.mode.DataMode mode = modeProvider.getMode();
    String currentUrl = currentUrl();

    // if wifi gets connected
    if (connectionType == com.facebook.iorg.connectivity.ConnectionType.CONNECTED_TO_WIFI) {
      if (mode != com.facebook.iorg.common.mode.DataMode.WIFI) {
        switchConnectionMode(com.facebook.iorg.common.mode.DataMode.WIFI,currentUrl,true);
      }
      // if wifi gets disconnected
    } else if (connectionType == com.facebook.iorg.connectivity.ConnectionType.CONNECTED_TO_MOBILE &&
        mode == com.facebook.iorg.common.mode.DataMode.WIFI) {
      switchConnectionMode(modeProvider.getDefaultMobileMode(),currentUrl,true);
    }
  }

  @Override
  public final void onTitleBarBackPressed(String currentUrl) {
    // With the native settings page enabled the title-bar back acts like the system back button;
    // otherwise it goes home.
    logEvent(AnalyticsEvent.FBS2_TITLE_BAR_BACK_BUTTON_PRESSED,currentUrl);
    if (featureConfig.getBoolean(FeatureKey.FBSA_NATIVE_SETTINGS_PAGE, false)) {
      onBackPressed();
    } else {
      onHomePressed(currentUrl);
    }
  }

  @Override
  public final void loadInWebView(String url, Fbs2WebView webView, boolean revealBars) {
    // Web URLs load in the given WebView and reveal the scroll-away bars when revealBars is set.
    // Anything else is handed to openExternalUrl.
    if (com.facebook.iorg.app.util.UrlUtils.isWebUrl(url)) {
      webView.requestFocus();
      webView.loadUrl(url);
      if(revealBars)
        showScrollAway();
    } else {
      openExternalUrl(url);
    }
  }

  @Override
  public final void search(String query, SearchEvent searchEvent) {
    // prevent empty queries
    if (com.facebook.common.text.StringUtil.isBlank(query)) {
      return;
    }

    // hide ui elements
    resetNavigation();
    hideKeyboard();

    // report analytics
    Map paramsMap = new HashMap();
    paramsMap.put("location",searchEvent.location);
    if (searchEvent.position != null) {
      paramsMap.put("position",String.valueOf(searchEvent.position));
    }
    if (searchEvent.suggestType != null) {
      paramsMap.put("suggest_type",searchEvent.suggestType.name().toLowerCase(Locale.US));
    }
    if (searchEvent.suggestSource != null) {
      paramsMap.put("suggest_source",searchEvent.suggestSource.name().toLowerCase(Locale.US));
    }
    analytics.logWithExtras(AnalyticsEvent.FBS2_SEARCH,paramsMap);

    // The raw query goes through openUrl, so it loads only if it counts as a web URL and otherwise
    // is handled as an external link.
    openUrl(query);
  }

  @Override
  public final void setFullscreenMode(boolean enterFull) {
    // Only stores the flag; isFullscreenMode reports it back.
    fullscreenMode = enterFull;
  }

  @Override
  public final void setAdsConfig(boolean adsEnabled, int maxAdsLoaded) {
    appSettings.setAdsConfig(adsEnabled,maxAdsLoaded);
  }

  @Override
  public final void updateTabState(com.facebook.iorg.app.common.tab.TabState state) {
    runOnUiThread(new TabStateRunnable(this,state));
  }

  @Override
  public final void showErrorViewWithBackButton(ErrorView errorView) {
    // The error view's action button gets the "go back" label and a listener bound to this
    // activity before it is posted.
    errorView.setAction(getString(R.string.fbs2_go_back),new GoBackClickListener(this));
    postViewUpdate(errorView, null);
  }

  @Override
  public final void openExternalUrl(String externalUrl) {
    // No external intent is available for the URL, so nothing happens.
    Intent externalIntent = com.facebook.iorg.app.util.UrlUtils.createExternalIntent(externalUrl,getPackageManager());
    if (externalIntent == null) {
      return;
    }
    // In FREE mode the external app is not launched; instead an interstitial URL built from the
    // current page, the target and the "unsupported_protocol" reason loads in the WebView.
    if (modeProvider.getMode() == com.facebook.iorg.common.mode.DataMode.FREE) {
      openUrl(appSettings.getUrlConfig()
          .buildInterstitialUrl(currentUrl(),externalUrl,"unsupported_protocol"));
    } else {
      IntentLauncher.start(externalIntent, this);
    }
  }

  @Override
  public final void setDataSaverEnabled(boolean enabled) {
    appSettings.setDataSaverEnabled(enabled);
  }

  @Override
  public final void openUrl(String url) {
    // Every openUrl load reveals the scroll-away bars.
    loadInWebView(url,webView,true);
  }

  @Override
  public final void setSearchHistoryEnabled(boolean enabled) {
    appSettings.setSearchHistoryEnabled(enabled);
  }

  @Override
  public final void changeLocale(String localeValue) {
    // A null value is reported and ignored without touching settings.
    if (localeValue == null) {
      logger.report("Fbs2MainActivity", "Attempting to change to a null locale");
      return;
    }

    // The value is normalized and parsed into a Locale only for the support check; the original
    // string is what gets saved.
    final String languageLocale = com.facebook.common.locale.LocaleNormalizer.normalize(localeValue);
    final Locale locale = com.facebook.iorg.app.common.util.LocaleParser.parse(languageLocale);
    // Unsupported locales are reported and not saved.
    if (!localeManager.isSupported(locale)) {
      logger.report(
          "Fbs2MainActivity",
          "FBSW locale change value is not supported on this client. " + localeValue);
      return;
    }

    // Save the locale value
    appSettings.setLocale(localeValue);

    // The saved setting is written on the calling thread; the UI change is applied on the UI
    // thread.
    runOnUiThread(new LocaleChangeRunnable(this,locale));
  }

  @Override
  public final void closeOverlay(String url) {
    runOnUiThread(new CloseOverlayRunnable(this,url));
  }

  void refreshOmnibar() {
    omnibar.updateOmnibarState();
    omnibar.refreshActionButton();
    // Menu buttons are refreshed only once the menu has been built.
    if (menuView != null) {
      menuView.updateButtons();
    }
  }

  @Override
  public final void showMessage(String message) {
    runOnUiThread(new MessageRunnable(this,message));
  }

  void flushDownloads() {
    // Drains the queue in first-in order. Each download is either enqueued with DownloadManager or
    // dropped with an insufficient-storage toast, so the queue is always empty afterwards.
    DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    while (!pendingDownloads.isEmpty()) {
      PendingDownload download = (PendingDownload) pendingDownloads.poll();

      if (!download.hasEnoughSpace()) {
        Toast.makeText(getApplicationContext(),
            R.string.iorg_insufficient_storage,
            Toast.LENGTH_SHORT).show();
      } else {
        mgr.enqueue(download.toRequest());
      }
    }
  }

  @Override
  public final void onRefreshPressed(String currentUrl) {
    // Same cache-clear logic as pull-to-refresh, but this path also hides overlays.
    resetNavigation();
    if (reloadNeedsCacheClear) {
      webView.reloadWithoutCache();
      reloadNeedsCacheClear = false;
    } else {
      webView.reload();
    }
    logEvent(AnalyticsEvent.FBS2_REFRESH_BUTTON_PRESSED, currentUrl);
  }

  @TargetApi(Build.VERSION_CODES.M)
  void requestStoragePermission() {
    // Request code 0 is the case onRequestPermissionsResult handles.
    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
  }

  @Override
  public final void onStopPressed(String currentUrl) {
    // Overlays are hidden before loading stops.
    hideOverlays();
    webView.stopLoading();
    logEvent(AnalyticsEvent.FBS2_STOP_BUTTON_PRESSED, currentUrl);
  }

  void onStoragePermissionDenied() {
    // All queued downloads are discarded, not only the one that triggered the request.
    pendingDownloads.clear();
    showMessage(resources.getString(R.string.iorg_no_storage_permission));
  }

  @Override
  public final void onBackButtonPressed(String source) {
    // Without back history nothing happens, not even logging.
    if (webView.canGoBack()) {
      hideOverlays();
      webView.goBack();
      logEvent(AnalyticsEvent.FBS2_WEB_BACK_BUTTON_PRESSED, source);
    }
  }

  void showScrollAway() {
    // Forces the scroll-away bars into the shown state.
    scrollAwayLayout.setState(true,ScrollAwayLayout.State.SHOWN,true);
  }

  @Override
  public final void onForwardPressed(String currentUrl) {
    // Logs only when a forward step actually happens.
    if (webView.canGoForward()) {
      hideOverlays();
      webView.goForward();
      logEvent(AnalyticsEvent.FBS2_WEB_FORWARD_BUTTON_PRESSED, currentUrl);
    }
  }

  @Override
  public final void onHomePressed(String currentUrl) {
    // Home is ignored, without logging, while an overlay is visible.
    if (isOverlayVisible()) {
      return;
    }
    goHome();
    logEvent(AnalyticsEvent.FBS2_HOME_BUTTON_PRESSED, currentUrl);
  }

  @Override
  public final boolean isFullscreenMode() {
    return fullscreenMode;
  }

  @Override
  public final void onWebAppReady() {
    // The web app's readiness signal is handled on the UI thread.
    runOnUiThread(new WebAppReadyRunnable(this));
  }

  @Override
  public final void onSettingsPressed(String currentUrl) {
    hideOverlays();

    // The web settings page gets no_search_history=1 when querying history with an empty string
    // returns nothing, else 0; for example 5 stored entries give "0".
    if (!featureConfig.getBoolean(FeatureKey.FBSA_NATIVE_SETTINGS_PAGE, false)) {
      int count = historyCleaner.queryHistory("").size();
      String settingsUrl = appSettings.getUrlConfig().settingsUri
          .buildUpon()
          .appendQueryParameter("no_search_history", count == 0? "1" : "0")
          .build()
          .toString();

      openUrl(settingsUrl);
    } else {
      openNativeSettings();
    }

    logEvent(AnalyticsEvent.FBS2_SETTINGS_BUTTON_PRESSED, currentUrl);
  }

  @Override
  public final void clearCookies() {
    // The cleared flag is set even when deletion fails; the failure is only reported.
    if (!com.facebook.iorg.app.util.UrlUtils.deleteCookies(getApplicationContext())) {
      logger.report("Fbs2MainActivity", "Failed to delete cookies");
    }
    appSettings.setCookiesCleared(true);
  }

  @Override
  public final void showPageInfo(String currentUrl) {
    runOnUiThread(new PageInfoRunnable(this,currentUrl));
  }

  @Override
  public final void switchToClassicApp() {
    // The opt-out is saved before the launcher intent, which forces the classic flow and a
    // campaign refresh, is handed to the restart runnable.
    appSettings.setFbs2OptedIn(false);
    final Intent intent = new Intent(this, IorgLauncherActivity.class);
    intent.putExtra("force_v1", true);
    intent.putExtra("force_campaign_api_refresh", true);
    runOnUiThread(new LauncherRestartRunnable(this,intent));
  }

  @Override
  public final void reloadPage() {
    // The URL is captured before about:blank replaces it, then loaded again as a fresh navigation.
    String url = webView.getUrl();
    webView.loadUrl("about:blank");
    webView.loadUrl(url);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Codes with no stored callback, including ones not issued by launchForResult, are ignored.
    final ActivityResultCallback callback = (ActivityResultCallback) activityResultCallbacks.get(requestCode);
    if (callback != null) {
      callback.onResult(resultCode,intent,getApplicationContext());
    }
  }

  // ### Begin lifecycle methods
  @Override
  public void onBackPressed() {
    // Back handling goes in priority order: close the menu, close the overlay, pop a fragment, go
    // back in web history, and only then fall back to the default behavior.
    if (menuWindow != null && isMenuShowing()) {
      hideMenu();
    } else if (isOverlayVisible()) {
      closeOverlay("");
    } else if (fragmentManager.getBackStackEntryCount() > 0) {
      // After the pop, an empty back stack means the web content is showing again. A recreated
      // activity reloads once, and the tab state is reapplied.
      super.onBackPressed();

      if (fragmentManager.getBackStackEntryCount() == 0) {
        if (wasRecreated) {
          webView.reload();
          wasRecreated = false;
        }
        updateTabState(tabState);
      }
    } else if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    //  Dependency injection
    logger = (com.facebook.iorg.common.reporting.errors.ErrorReporter) StaticInjector.getInstance(Keys.ERROR_REPORTER, null, this);
    // Every dependency comes from the StaticInjector with this activity as context, and this must
    // happen before any view wiring below, which uses them.
    proxyController = (Fbs2ProxyController) StaticInjector.getInstance(Keys.PROXY_CONTROLLER, null, this);
    modeProvider = (ModeProvider) StaticInjector.getInstance(Keys.MODE_PROVIDER, null, this);
    dogfoodOverlay = (DogfoodOverlay) StaticInjector.getInstance(Keys.DOGFOOD_OVERLAY, null, this);
    appSettings = (com.facebook.iorg.common.IorgSettings) StaticInjector.getInstance(Keys.IORG_SETTINGS, null, this);
    localeManager = (com.facebook.iorg.common.LocaleManager) StaticInjector.getInstance(Keys.LOCALE_MANAGER, null, this);
    urlProvider = (UrlState) StaticInjector.getInstance(Keys.URL_STATE, null, this);
    analytics = (com.facebook.iorg.common.Analytics) StaticInjector.getInstance(Keys.ANALYTICS, null, this);
    handler = (Handler) StaticInjector.getInstance(Keys.UI_HANDLER, null, this);
    featureConfig = (FeatureConfig) StaticInjector.getInstance(Keys.FEATURE_CONFIG, null, this);
    networkMonitor = (com.facebook.iorg.common.events.StatusListenerRegistry) StaticInjector.getInstance(Keys.STATUS_LISTENER_REGISTRY, null, this);
    webViewClientFactory = (WebViewClientFactory) StaticInjector.getInstance(Keys.WEB_VIEW_CLIENT_FACTORY, null, this);
    historyCleaner = (HistoryCleaner) StaticInjector.getInstance(Keys.HISTORY_CLEANER, null, this);
    navigator = (Navigator) StaticInjector.getInstance(Keys.NAVIGATOR, null, this);
    listeningExecutor = (com.google.common.util.concurrent.ListeningExecutorService) StaticInjector.getInstance(Keys.LISTENING_EXECUTOR, null, this);

    // set content view
    setContentView(R.layout.fbs2_main);

    // Root Layout
    rootLayout = (ViewGroup) findViewById(R.id.root_layout);
    contentContainer = (FrameLayout) findViewById(R.id.content_container);

    // Web View Container
    webContentContainer = (ViewGroup) findViewById(R.id.web_content_container);
    swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

    // WebView
    webView = (Fbs2WebView) findViewById(R.id.webview);
    scrollAwayLayout = (ScrollAwayLayout) findViewById(R.id.scroll_away_layout);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    wifiDelimiter = findViewById(R.id.wifi_delimiter);

    // edit toolbars
    titleBar = (Fbs2TitleBar) findViewById(R.id.title_bar);
    // Both bars get this activity as their host before their click, editor, focus, text and key
    // listeners are attached.
    titleBar.webHost = this;
    titleBar.toggleModeButton.setOnClickListener(new ToggleModeClickListener(titleBar));
    titleBar.homeIcon.setOnClickListener(new HomeIconClickListener(titleBar));
    omnibar = (Fbs2OmnibarWithMenu) findViewById(R.id.omnibar);
    omnibar.webHost = this;
    omnibar.applyCurrentMode(null);
    omnibar.clearIcon.setOnClickListener(new ClearIconClickListener(omnibar));
    omnibar.urlEditText.setOnEditorActionListener(new UrlEditorActionListener(omnibar));
    omnibar.urlEditText.setOnItemClickListener(new SuggestionClickListener(omnibar));
    omnibar.urlEditText.setOnFocusChangeListener(new UrlFocusChangeListener(omnibar));
    omnibar.urlEditText.addTextChangedListener(new UrlTextWatcher(omnibar));
    omnibar.urlEditText.setOnKeyPreImeListener(new UrlKeyPreImeListener(omnibar));
    omnibar.searchIcon.setOnClickListener(omnibar.omnibarClickListener);
    omnibar.lockIcon.setOnClickListener(omnibar.omnibarClickListener);
    omnibar.setupActionButton();

    // attach search suggestions
    if (omnibar.mobileConfig.getBoolean(FeatureKey.FBSA2_SEARCH_SUGGESTIONS, false)) {
      omnibar.urlEditText.setAdapter(omnibar.suggestionsController);
    }
    swipeRefreshLayout.setOnRefreshListener(new PullToRefreshListener());

    // Components
    webViewProxy = new WebViewProxy(getApplicationContext(), getApplication().getClass(), appSettings.getProxyBypassHosts(new HashSet()));

    // initialize state
    pendingDownloads = new LinkedList();
    // The downloads queue and fragment manager exist before any page loads, which may trigger
    // downloads or fragments.
    fragmentManager = getSupportFragmentManager();

    // Grab resources
    resources = getResources();

    // let the window draw the status bar background
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    // URL state starts empty for this activity instance.
    urlProvider.reset();

    setupWebView(webView);

    // Network status listener added here and removed in onDestroy.
    networkListener = new NetworkChangeListener(this);
    networkMonitor.addListener(networkListener);

    // Sync UI with initial settings
    refreshOmnibar();
    // Initial sync of bars and status bar with the stored mode, before any tab state exists.
    updateModeUi();

    // Dogfood overlay with debug message and internal settings
    if (dogfoodOverlay.isEnabled()) {
      // The dogfood panel is inflated into the root layout; its debug text view is kept for the
      // resume-time updater.
      dogfoodOverlay.overlayView = (ViewGroup) LayoutInflater.from(rootLayout.getContext())
          .inflate(R.layout.fbs2_dogfood_overlay, rootLayout);
      dogfoodOverlay.debugMessage = (TextView) dogfoodOverlay.overlayView.findViewById(R.id.debug_message);
      View settingsButton = dogfoodOverlay.overlayView.findViewById(R.id.internal_settings_button);
      settingsButton.setVisibility(View.VISIBLE);
      settingsButton.setOnClickListener(new InternalSettingsClickListener(dogfoodOverlay, fragmentManager));
      settingsButton.setOnLongClickListener(new InternalSettingsLongClickListener(dogfoodOverlay));
      dogfoodOverlay.overlayView.findViewById(R.id.web_app_action_button)
          .setOnClickListener(new WebAppActionClickListener(dogfoodOverlay, fragmentManager));
    }

    homeUrl = appSettings.getUrlConfig().homeUri.toString();

    // The controller is bound before start, and a start failure is fatal to the activity.
    proxyController.bind(this);

    try {
      proxyController.start();
    } catch (IOException e) {
      throw new RuntimeException("FBS Proxy failed to start", e);
    }

    DebugLog.debug("Setting proxy for webview");
    try {
      // The WebView is pointed at the local proxy on the loopback address. A FAILED result is only
      // reported and startup continues, a receiver-based set is reported for tracking, and an
      // exception is fatal.
      int proxyResult =
          webViewProxy.setProxy("127.0.0.1", Fbs2ProxyController.PORT, webView);
      if (proxyResult == WebViewProxy.Result.FAILED) {
        proxyController.logger.report("Fbs2Proxy", "Failed to set proxy for WebView");
      } else if (proxyResult == WebViewProxy.Result.SET_VIA_RECEIVERS) {
        proxyController.logger.report("Fbs2Proxy", "Webview proxy set by invoking all known broadcast receivers");
      }
    } catch (WebViewProxy.ProxyException e) {
      throw new RuntimeException("Could not set proxy", e);
    }

    String startUrl;
    com.facebook.iorg.common.mode.UrlConfig config = appSettings.getUrlConfig();
    // The configured start URI wins; the home URI is the fallback.
    if (config.startUri != null) {
      startUrl = config.startUri.toString();
    } else {
      startUrl = config.homeUri.toString();
    }

    // The page config is created with only its enabled flag set.
    PageLoadConfig.Builder pageConfigBuilder = new PageLoadConfig.Builder();
    pageConfigBuilder.enabled = true;
    PageLoadConfig pageConfig = pageConfigBuilder.build();

    com.facebook.iorg.app.common.tab.UiState uiState;

    // if restoring, restore the last webpage
    if (savedInstanceState != null) {
      // On recreation the WebView restores its own history, and its current URL, if any, replaces
      // the start URL. Both bundle flags default to false if absent.
      webView.restoreState(savedInstanceState);
      String url = webView.getUrl();

      if (url != null) {
        startUrl = url;
      }

      wasRecreated = savedInstanceState.getBoolean("KEY_IS_RECREATED");

      com.facebook.iorg.app.common.tab.UiState.Builder builder = new com.facebook.iorg.app.common.tab.UiState.Builder();
      builder.darkUx = savedInstanceState.getBoolean("KEY_IS_DARK_UX");
      uiState = builder.build();
    } else {
      // On a fresh start the start URL is loaded and the UI state keeps its builder defaults.
      openUrl(startUrl);

      com.facebook.iorg.app.common.tab.UiState.Builder builder = new com.facebook.iorg.app.common.tab.UiState.Builder();
      uiState = builder.build();
    }
    // Runs after the start URL is loaded, so an intent URL is loaded last.
    handleIntentUrl();

    tabState = new com.facebook.iorg.app.common.tab.TabState(pageConfig,uiState);
    // URL state records whichever start URL was chosen above, restored or configured.
    urlProvider.setStartUrl(startUrl);

    if(networkReceiver == null) {
      networkReceiver = ConnectivityReceivers.register(this,this);
    }

    // Applying the tab state after it is built restyles the bars and status bar for the page
    // config and restored dark UX.
    applyTabState(tabState);

    localeManager.register(this);

    // Touch listener bound to this activity for WebView touch handling.
    webView.setOnTouchListener(new WebViewTouchListener(this));
  }


  @Override
  public void onDestroy() {
    super.onDestroy();

    // Teardown mirrors onCreate: URL state reset, receiver and both network listeners removed, and
    // the WebView proxy cleared, with a proxy error fatal.
    urlProvider.reset();

    unregisterNetworkReceiver();
    networkMonitor.removeListener(networkListener);
    networkMonitor.removeListener(omnibar.connectivityListener);

    DebugLog.debug("Removing proxy for webview");
    try {
      webViewProxy.clearProxy(webView);
    } catch (WebViewProxy.ProxyException e) {
      throw new RuntimeException("Could not set proxy", e);
    }
  }


  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // A null intent keeps the current one.
    if (intent == null) {
      return;
    }

    // setIntent is needed because handleIntentUrl reads getIntent().
    setIntent(intent);
    handleIntentUrl();
  }

  @Override
  public void onPause() {
    super.onPause();

    // The scroll-away layout is detached from the WebView and the proxy paused until onResume.
    scrollAwayLayout.detach();
    proxyController.pause();

    // Stop updating the dogfood debug message
    if (dogfoodOverlay.isEnabled()) {
      DebugStatusUpdater updater = (DebugStatusUpdater) dogfoodOverlay.statusUpdater.get();
      if (updater.messageView != null) {
        updater.messageView.setText("");
        updater.messageView = null;
      }
      updater.statusSource.removeListener(updater.statusListener);
      if (updater.timer != null) {
        updater.timer.cancel();
        updater.timer = null;
      }
    }

    // Cleared here so openNativeSettings does nothing while paused.
    isResumed = false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    switch (requestCode) {
      case 0: {
        // An empty result array, such as from a cancelled request, counts as denial.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
          onStoragePermissionDenied();
        } else {
          flushDownloads();
        }
        break;
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Reattaches the scroll-away layout and rebinds the proxy paused in onPause.
    scrollAwayLayout.attach(webView);

    proxyController.bind(this);

    // Refresh the dogfood debug message every minute
    if (dogfoodOverlay.isEnabled() && dogfoodOverlay.overlayView != null && dogfoodOverlay.debugMessage != null) {
      DebugStatusUpdater updater = (DebugStatusUpdater) dogfoodOverlay.statusUpdater.get();
      updater.messageView = dogfoodOverlay.debugMessage;
      updater.statusSource.addListener(updater.statusListener);
      updater.timer = new Timer();
      updater.timer.schedule(updater.new RefreshTask(), 0L, 60000L);
      updater.update();
    }

    // Static flag, set after the resume work and read by openNativeSettings.
    isResumed = true;

    // Each resume logs an event carrying device info extras.
    Map extras = new HashMap();
    AnalyticsExtras.addDeviceInfo(this,extras);
    analytics.logWithExtras(AnalyticsEvent.FBS2_RESUMED,extras);
  }

  @Override
  public void onSaveInstanceState(Bundle saveState) {
    super.onSaveInstanceState(saveState);

    webView.saveState(saveState);
    // RECREATED is always written as true, so any restore from this bundle is treated as a
    // recreation.
    saveState.putBoolean("KEY_IS_RECREATED", true);
    saveState.putBoolean("KEY_IS_DARK_UX", tabState.uiState.darkUx);
  }
  // ### End lifecycle methods.

  // ### Begin fragment-based state transitions
  @Override
  public final void resetToHome() {
    // Web state is reset to its initial value, home is loaded, and popping with a null name and
    // the inclusive flag removes every back-stack entry.
    updateWebState(com.facebook.iorg.common.mode.WebState.initial(logger));
    goHome();
    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  @Override
  public final void openNativeSettings() {
    // Ignored unless the activity is resumed.
    if (isResumed) {
      runOnUiThread(new NativeSettingsRunnable(this));
    }
  }

  @Override
  public final void onToggleModePressed() {
    // From PAID the mode switches straight to FREE without restyling here. From any other mode
    // nothing switches yet: an interstitial URL built with the current page as both source and
    // target and the "use_data_mode_button_clicked" reason is loaded instead.
    analytics.log(AnalyticsEvent.FBS2_TOGGLE_BUTTON_PRESSED);
    String currentUrl = currentUrl();
    if (modeProvider.getMode() == com.facebook.iorg.common.mode.DataMode.PAID) {
      switchConnectionMode(com.facebook.iorg.common.mode.DataMode.FREE,currentUrl,false);
    } else {
      currentUrl = appSettings.getUrlConfig().buildInterstitialUrl(currentUrl,currentUrl,"use_data_mode_button_clicked");
      openUrl(currentUrl);
    }
  }

  @Override
  public final void toggleMenu() {
    // The menu is built only once: the view, its button listeners and a focusable popup with a
    // transparent background and custom animation.
    if (menuWindow == null) {
      menuView = new Fbs2MenuView(this);
      menuView.actionHost = this;
      menuView.backButton.setOnClickListener(new MenuBackClickListener(menuView));
      menuView.forwardButton.setOnClickListener(new MenuForwardClickListener(menuView));
      menuView.refreshButton.setOnClickListener(new MenuRefreshClickListener(menuView));
      menuView.homeButton.setOnClickListener(new MenuHomeClickListener(menuView));
      menuView.settingsButton.setOnClickListener(new MenuSettingsClickListener(menuView));
      menuView.dataModeButton.setOnClickListener(new MenuDataModeClickListener(menuView));
      menuView.shareButton.setOnClickListener(new MenuShareClickListener(menuView));
      menuView.updateButtons();
      menuView.dimHost = this;
      menuWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

      // Creating the PopupWindow
      menuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      menuWindow.setOnDismissListener(new MenuDismissListener(this));

      // set animation
      menuWindow.setAnimationStyle(R.style.MenuAnimation);
    }

    if (menuWindow.isShowing()) {
      hideMenu();
    } else {
      int [] location = new int[2];

      // The menu sits just below the omnibar: its screen y plus its height, minus the banner
      // padding, plus the menu offset. For example 48 + 56 - 24 + 8 = 88 px.
      int statusBarPadding = resources.getDimensionPixelSize(
          R.dimen.fbs2_banner_padding);
      int menuOffset = resources.getDimensionPixelSize(R.dimen.fbs2_menu_offset);



      omnibar.getLocationOnScreen(location);

      int topOffset = location[1] + omnibar.getHeight() - statusBarPadding + menuOffset;

      Configuration config = resources.getConfiguration();
      int gravity;
      // On Jelly Bean MR1 or later with a right-to-left layout it anchors to the start side;
      // otherwise to the end.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
        gravity = Gravity.START;
      } else {
        gravity = Gravity.END;
      }
      menuWindow.showAtLocation(rootLayout, gravity | Gravity.TOP,
          resources.getDimensionPixelSize(R.dimen.fbs2_menu_horizontal_margin), topOffset);
      analytics.log(AnalyticsEvent.FBS2_MENU_SHOW);
    }

    // Omnibar and menu button states are refreshed after either showing or hiding.
    refreshOmnibar();
  }

  @Override
  public final void refreshViews() {
    runOnUiThread(new RefreshViewsRunnable(this));
  }


  @Override
  public final void dimContent() {
    // Dims by setting the container's foreground to a translucent drawable; undimContent removes
    // it.
    contentContainer.setForeground(
        ContextCompat.getDrawable(this, R.drawable.fbs2_dark_transparent_overlay));
    overlayShown = true;
  }

  @Override
  public final void undimContent() {
    contentContainer.setForeground(null);
    overlayShown = false;
  }

  void removeOverlayView() {
    // Nothing to remove when no placeholder is attached.
    if (placeholderView != null) {
      webContentContainer.removeView(placeholderView);
      placeholderView = null;
    }
  }

  @Override
  public final void hideOverlays() {
    runOnUiThread(new HideOverlaysRunnable(this));
  }

  void hideMenu() {
    if (menuWindow != null) {
      // Dismissing also runs the dismiss listener registered in toggleMenu.
      analytics.log(AnalyticsEvent.FBS2_MENU_HIDE);
      menuWindow.dismiss();
    }
  }

  // True while the last web state reported a page loading.
  @Override
  public final boolean isLoading() {
    return webState != null && webState.loading;
  }

  @Override
  public final boolean canGoBack() {
    return webView.canGoBack();
  }

  /**
   * Pull-to-refresh works like the refresh button, including the one-time cache clear, but only
   * removes the placeholder view instead of hiding overlays. It stops the spinner 550 ms later
   * through the UI handler.
   */
  final class PullToRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private Runnable stopRefreshingRunnable = new StopRefreshingRunnable(this,Fbs2MainActivity.this);

    @Override
    public final void onRefresh() {
      removeOverlayView();
      if (reloadNeedsCacheClear) {
        webView.reloadWithoutCache();
        reloadNeedsCacheClear = false;
      } else {
        webView.reload();
      }

      logEvent(AnalyticsEvent.FBS2_PULL_TO_REFRESH, "main_webview");
      handler.postDelayed(stopRefreshingRunnable, 550L);
    }
  }
}
