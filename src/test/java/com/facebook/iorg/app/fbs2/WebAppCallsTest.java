/*
 * Checks the calls the main activity offers its web app by what each leaves on screen, in stored
 * settings or in started intents. Each test starts a fresh activity through the statically
 * imported MainScreen helpers, acts only through the activity's methods and reads the results back
 * through Robolectric shadows and those helpers. The cases cover interstitials and overlays, URL
 * actions that open inside or outside the app depending on data mode, page configs that restyle
 * the bars, locale changes, page info and mode changes, the switch to the classic app, and URLs
 * passed in the starting intent.
 */
package com.facebook.iorg.app.fbs2;

import static com.facebook.iorg.app.fbs2.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.facebook.R;
import com.facebook.iorg.app.activity.IorgLauncherActivity;
import com.facebook.iorg.app.common.screen.ScreenConfig;
import com.facebook.iorg.app.common.tab.*;
import com.facebook.iorg.app.fbs2.model.*;
import com.facebook.iorg.common.mode.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WebAppCallsTest {

  @Test
  public void interstitialAndOverlayLeadOnOrClose() {
    var activity = start();
    var data = new InterstitialData(View.VISIBLE, "Title", "Text", "Go", "http://t.org/");
    activity.showInterstitial(data);
    // The same data is shown twice so both buttons are checked: continue must load the
    // interstitial's URL, dismiss must leave no placeholder view.
    activity.placeholderView.findViewById(R.id.interstitial_continue).performClick();
    assertEquals("http://t.org/", loaded(activity));
    activity.showInterstitial(data);
    activity.placeholderView.findViewById(R.id.interstitial_dismiss).performClick();
    assertNull(activity.placeholderView);
    activity.openOverlay();
    assertTrue(activity.isOverlayVisible());
    // Closing with a URL both hides the overlay and loads that URL.
    activity.closeOverlay("http://c.org/");
    assertFalse(activity.isOverlayVisible());
    assertEquals("http://c.org/", loaded(activity));
    activity.openOverlay();
    activity.toggleMenu();
    // One hideOverlays call must close both the overlay and the menu opened just before it.
    activity.hideOverlays();
    assertFalse(activity.isOverlayVisible() || activity.isMenuShowing());
  }

  @Test
  public void urlActionsOpenInsideOrOutside() {
    var activity = start();
    activity.handleUrlAction(new UrlAction("http://a.org/", false));
    assertEquals("http://a.org/", loaded(activity));
    var market = new UrlAction("market://x", true);
    // In the default mode the outside URL starts no activity; after handled is called with it, the
    // same action loads a page whose URL holds reason=unsupported_protocol, and only after
    // switching to PAID does it leave the app as an intent carrying that URL.
    activity.handleUrlAction(market);
    assertNull(shadowOf(activity).getNextStartedActivity());
    handled(activity, market.url);
    activity.handleUrlAction(market);
    assertTrue(loaded(activity).contains("reason=unsupported_protocol"));
    mode().setMode(DataMode.PAID);
    activity.handleUrlAction(market);
    assertEquals(market.url, shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void screenConfigAndDarkUxStyleTheBars() {
    var activity = start();
    var chrome = new ScreenConfig.Chrome();
    chrome.hideOmnibar = true;
    chrome.title = "Offers";
    var theme = new ScreenConfig.Theme();
    theme.usePaidColors = true;
    var page = new PageLoadConfig.Builder();
    page.screenConfig = new ScreenConfig(chrome, theme);
    // Hiding the omnibar, the title and paid colours all arrive through the screen config; the
    // same page builder is reused below, so the status bar colour is checked once a tab state with
    // darkUx is applied.
    activity.applyPageConfig(page.build());
    assertFalse(activity.omnibar.isShown());
    assertEquals("Offers", activity.titleBar.titleText.getText().toString());
    assertEquals(activity.getColor(R.color.fbs2_paid), ((ColorDrawable) activity.titleBar.getBackground()).getColor());
    var ui = new UiState.Builder();
    ui.darkUx = true;
    activity.updateTabState(new TabState(page.build(), ui.build()));
    assertEquals(activity.getColor(R.color.fbs2_status_bar_paid), activity.getWindow().getStatusBarColor());
  }

  @Test
  public void onlySupportedLocalesAreStoredAndApplied() {
    var activity = start();
    // null, an unknown locale and the empty string must all leave no stored locale, and the
    // unknown one is logged under the activity's tag; fr-fr is stored as given but applied to the
    // configuration as fr_FR.
    activity.changeLocale(null);
    activity.changeLocale("xx_YY");
    activity.changeLocale("");
    assertFalse(settings().contains("locale"));
    assertTrue(logged("Fbs2MainActivity", "xx_YY"));
    activity.changeLocale("fr-fr");
    assertEquals("fr-fr", settings().getString("locale", null));
    assertEquals("fr_FR", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).toString());
  }

  @Test
  public void pageInfoAndModeChanges() {
    var activity = start();
    activity.showPageInfo("http://a.org/");
    assertEquals("http://a.org/", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    activity.requestModeChange(DataMode.PAID, "banner");
    assertEquals(DataMode.PAID, mode().getMode());
    // A FREE change reported by the web app must reset the title text.
    activity.onModeChanged(DataMode.FREE, ModeChange.Source.WEB_APP);
    assertEquals("Free Basics", activity.titleBar.titleText.getText().toString());
  }

  @Test
  public void classicAppRestartsThroughTheLauncher() {
    var activity = start();
    activity.switchToClassicApp();
    var intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(IorgLauncherActivity.class.getName(), intent.getComponent().getClassName());
    assertTrue(intent.getBooleanExtra("force_v1", false) && intent.getBooleanExtra("force_campaign_api_refresh", false));
    // getBoolean defaults to true here, so the check passes only if false was actually stored.
    assertTrue(activity.isFinishing() && !settings().getBoolean("fbs2_opted_in", true));
  }

  @Test
  public void intentUrlOpensOnlyAllowedLinksForOptedInUsers() {
    var intent = new Intent(RuntimeEnvironment.getApplication(), Fbs2MainActivity.class);
    // One intent is reused and each putExtra replaces the url: a plain link loads, a javascript
    // URL is refused with a toast, and once fbs2_opted_in is false the link is ignored and HOME
    // loads.
    assertEquals("http://a.org/", loaded(start(intent.putExtra("url", "http://a.org/"))));
    start(intent.putExtra("url", "javascript:alert(1)"));
    assertEquals("This link can't be opened here.", ShadowToast.getTextOfLatestToast());
    settings().edit().putBoolean("fbs2_opted_in", false).commit();
    assertEquals(HOME, loaded(start(intent.putExtra("url", "http://a.org/"))));
  }
}
