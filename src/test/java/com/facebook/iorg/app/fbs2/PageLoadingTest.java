/*
 * Tests the web view side of the main screen. It covers the web view's settings, progress while a
 * page loads, the error view and its back action, and links with other schemes. It also checks the
 * order in which back closes things, pull-to-refresh timing with a one-time cache clear, and the
 * title bar hiding on scroll. The rest covers the file chooser, and state kept across recreation
 * together with reloads after native fragments close. The request and client helpers fake a
 * main-frame request and reach the WebViewClient the activity installed, so tests can call its
 * callbacks directly.
 */
package com.facebook.iorg.app.fbs2;

import static com.facebook.iorg.app.fbs2.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.facebook.R;
import com.facebook.bindings.BindingIds.Keys;
import com.facebook.iorg.app.common.tab.TabState;
import com.facebook.iorg.app.common.tab.UiState;
import com.facebook.iorg.common.FeatureKey;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageLoadingTest {

  private static WebResourceRequest request(String url) {
    // A user-initiated main-frame GET with no redirect. The headers are null because the code
    // under test is not expected to read them.
    return new WebResourceRequest() {
      public Uri getUrl() { return Uri.parse(url); }
      public boolean isForMainFrame() { return true; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return true; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return null; }
    };
  }

  private static WebViewClient client(Fbs2MainActivity activity) {
    return shadowOf(activity.webView).getWebViewClient();
  }

  @Test
  public void pageLoadShowsProgressThenItsUrl() {
    var activity = start();
    // The app's token must be appended to the default user agent, not replace it.
    assertTrue(activity.webView.getSettings().getUserAgentString().endsWith(" InternetOrgApp/1.0"));
    assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
    client(activity).onPageStarted(activity.webView, "https://a.org/", null);
    // onPageStarted alone must put the activity in the loading state and show the progress bar.
    assertTrue(activity.isLoading() && activity.progressBar.isShown());
    activity.openUrl("https://a.org/");
    client(activity).onPageFinished(activity.webView, "https://a.org/");
    assertFalse(activity.progressBar.isShown());
    // When the page finishes, the progress bar hides and the omnibar shows the finished URL.
    assertEquals("https://a.org/", activity.omnibar.urlEditText.getText().toString());
  }

  @Test
  public void loadErrorShowsErrorViewThatGoesBack() {
    var activity = start();
    // Two visits are made so that the error view's action has a page to go back to.
    visit(activity, "http://a.org/");
    visit(activity, "http://b.org/");
    client(activity).onReceivedError(activity.webView, request("http://b.org/"), new WebResourceError() {
      // Error code -2 is paired with the name-not-resolved message a failed lookup gives.
      public int getErrorCode() { return -2; }
      public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    });
    assertTrue(activity.placeholderView instanceof ErrorView && activity.placeholderView.isShown());
    activity.placeholderView.findViewById(R.id.error_action).performClick();
    // The action removes the error view, leaving no placeholder, and calls goBack exactly once.
    assertNull(activity.placeholderView);
    assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
  }

  @Test
  public void otherSchemesGoOutsideOrToInterstitial() {
    var activity = start();
    handled(activity, "tel:1");
    // With another app registered for tel:1, the client must take over the load rather than let
    // the web view open it.
    assertTrue(client(activity).shouldOverrideUrlLoading(activity.webView, request("tel:1")));
    assertTrue(loaded(activity).contains("reason=unsupported_protocol"));
  }

  @Test
  public void backClosesMenuOverlayFragmentHistoryThenActivity() {
    feature(FeatureKey.FBSA_NATIVE_SETTINGS_PAGE);
    var activity = start();
    visit(activity, "http://a.org/");
    visit(activity, "http://b.org/");
    activity.onSettingsPressed("");
    activity.openOverlay();
    activity.toggleMenu();
    idle();
    // The first back press closes only the menu; the overlay stays up.
    activity.onBackPressed();
    assertTrue(!activity.isMenuShowing() && activity.isOverlayVisible());
    activity.onBackPressed();
    assertFalse(activity.isOverlayVisible());
    activity.onBackPressed();
    // Idled so that the fragment pop runs before the back stack is counted.
    idle();
    assertEquals(0, activity.fragmentManager.getBackStackEntryCount());
    activity.onBackPressed();
    // With the menu, overlay and fragment gone, back goes through web history.
    assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    activity.onBackPressed();
    // Once web history is used up, the next back press finishes the activity.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void pullToRefreshStopsAfterDelayAndCacheClearIsOneShot() {
    var activity = start();
    activity.requestCacheClear();
    // The clear request runs script in the page that calls caches.delete.
    assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().contains("caches.delete"));
    activity.swipeRefreshLayout.setRefreshing(true);
    // A refresh consumes the pending cache clear, so the flag is false right away.
    activity.new PullToRefreshListener().onRefresh();
    assertFalse(activity.reloadNeedsCacheClear);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(549));
    // At 549 ms the spinner still shows, and 1 ms later it stops: the delay is exactly 550 ms.
    assertTrue(activity.swipeRefreshLayout.isRefreshing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    assertFalse(activity.swipeRefreshLayout.isRefreshing());
    // The whole refresh makes exactly one reload.
    assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
  }

  @Test
  public void scrollingMovesBarsAndTouchLeavesOmnibar() {
    var activity = start();
    activity.webView.scrollTo(0, 500);
    // Scrolling down 500 px hides the title bar, and returning to the top shows it again.
    assertFalse(activity.titleBar.isShown());
    activity.webView.scrollTo(0, 0);
    assertTrue(activity.titleBar.isShown());
    type(activity, "abc");
    // A touch-down on the web view must take focus from the omnibar.
    activity.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    assertFalse(activity.omnibar.urlEditText.hasFocus());
  }

  @Test
  public void fileInputOpensAChooser() {
    var activity = start();
    shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, uris -> { }, new FileChooserParams() {
      public int getMode() { return MODE_OPEN; }
      public String[] getAcceptTypes() { return null; }
      public boolean isCaptureEnabled() { return false; }
      public CharSequence getTitle() { return null; }
      public String getFilenameHint() { return null; }
      public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
    });
    // The activity must start the intent from createIntent; the callback passed in does nothing.
    assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
  }

  @Test
  public void recreatedPageKeepsDarkUxAndReloadsOnceAfterFragments() {
    feature(FeatureKey.FBSA_NATIVE_SETTINGS_PAGE);
    // Built without the start helper, so the window never gets focus.
    var controller = Robolectric.buildActivity(Fbs2MainActivity.class).setup();
    var ui = new UiState.Builder();
    ui.darkUx = true;
    // Keeps the current page config and replaces only the UI state, with dark UX turned on.
    controller.get().updateTabState(new TabState(controller.get().tabState.pageConfig, ui.build()));
    var activity = controller.recreate().get();
    // The registry's private listeners list is read by reflection: after recreation it must hold 2
    // entries.
    assertEquals(2, org.robolectric.util.ReflectionHelpers.<java.util.List<?>>getField(get(Keys.STATUS_LISTENER_REGISTRY), "listeners").size());
    assertTrue(activity.tabState.uiState.darkUx);
    activity.openNativeSettings();
    idle();
    activity.onBackPressed();
    activity.openNativeSettings();
    idle();
    activity.onBackPressed();
    // Native settings are opened and closed twice, but the page reloads only once.
    assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
  }
}
