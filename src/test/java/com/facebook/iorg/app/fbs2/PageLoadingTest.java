package com.facebook.iorg.app.fbs2;

import static com.facebook.iorg.app.fbs2.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.facebook.bindings.BindingIds.Keys;
import com.facebook.iorg.common.mode.DataMode;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageLoadingTest {

  private static WebResourceRequest request(String url) {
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
    Fbs2MainActivity activity = start();
    assertTrue(activity.webView.getSettings().getUserAgentString().endsWith(" InternetOrgApp/1.0"));
    assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
    activity.openUrl("https://example.org/a");
    client(activity).onPageStarted(activity.webView, "https://example.org/a", null);
    assertTrue(activity.isLoading());
    assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
    client(activity).onPageFinished(activity.webView, "https://example.org/a");
    assertEquals(View.GONE, activity.progressBar.getVisibility());
    assertEquals("https://example.org/a", activity.omnibar.urlEditText.getText().toString());
  }

  @Test
  public void loadErrorShowsErrorViewThatGoesBack() {
    Fbs2MainActivity activity = start();
    visit(activity, "http://a.org/");
    visit(activity, "http://b.org/");
    client(activity).onReceivedError(activity.webView, request("http://b.org/"), new WebResourceError() {
      public int getErrorCode() { return -2; }
      public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    });
    ErrorView errorView = (ErrorView) activity.placeholderView;
    assertEquals(View.VISIBLE, errorView.getVisibility());
    errorView.findViewById(com.facebook.R.id.error_action).performClick();
    assertNull(activity.placeholderView);
    assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
  }

  @Test
  public void otherSchemesGoOutsideOrToInterstitial() {
    Fbs2MainActivity activity = start();
    assertTrue(client(activity).shouldOverrideUrlLoading(activity.webView, request("tel:123")));
    assertEquals("http://localhost:8080/", loaded(activity));
    ResolveInfo dialer = new ResolveInfo();
    dialer.activityInfo = new ActivityInfo();
    dialer.activityInfo.packageName = "dialer";
    dialer.activityInfo.name = "Dial";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:123")), dialer);
    client(activity).shouldOverrideUrlLoading(activity.webView, request("tel:123"));
    assertTrue(loaded(activity).contains("reason=unsupported_protocol"));
    ((ModeProvider) get(Keys.MODE_PROVIDER)).setMode(DataMode.PAID);
    client(activity).shouldOverrideUrlLoading(activity.webView, request("tel:123"));
    assertEquals("tel:123", shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void backClosesMenuOverlayFragmentHistoryThenActivity() {
    feature(com.facebook.iorg.common.FeatureKey.FBSA_NATIVE_SETTINGS_PAGE);
    Fbs2MainActivity activity = start();
    visit(activity, "http://a.org/");
    visit(activity, "http://b.org/");
    activity.onSettingsPressed("");
    idle();
    activity.openOverlay();
    activity.toggleMenu();
    boolean[][] expected = {{false, true, true}, {false, false, true}, {false, false, false}};
    for (boolean[] state : expected) {
      activity.onBackPressed();
      idle();
      assertEquals(state[0], activity.isMenuShowing());
      assertEquals(state[1], activity.isOverlayVisible());
      assertEquals(state[2], activity.fragmentManager.getBackStackEntryCount() > 0);
    }
    activity.onBackPressed();
    assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void pullToRefreshStopsAfterDelayAndCacheClearIsOneShot() {
    Fbs2MainActivity activity = start();
    activity.requestCacheClear();
    assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().contains("caches.delete"));
    activity.swipeRefreshLayout.setRefreshing(true);
    activity.new PullToRefreshListener().onRefresh();
    assertFalse(activity.reloadNeedsCacheClear);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(549));
    assertTrue(activity.swipeRefreshLayout.isRefreshing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    assertFalse(activity.swipeRefreshLayout.isRefreshing());
    assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
  }

  @Test
  public void scrollingMovesBarsAndTouchLeavesOmnibar() {
    Fbs2MainActivity activity = start();
    View bars = activity.findViewById(com.facebook.R.id.scroll_away_layout);
    activity.webView.scrollTo(0, 500);
    assertEquals(View.GONE, bars.getVisibility());
    activity.webView.scrollTo(0, 0);
    assertEquals(View.VISIBLE, bars.getVisibility());
    type(activity, "abc");
    activity.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    assertFalse(activity.omnibar.urlEditText.hasFocus());
  }
}
