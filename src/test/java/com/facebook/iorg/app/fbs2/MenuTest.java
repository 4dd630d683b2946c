/*
 * Tests the popup menu of the main screen: opening and closing it with the dimming overlay, and
 * how back and forward follow web history. It also covers the refresh button that turns into Stop,
 * the settings URL that reports whether history is empty, and sharing the current URL. The menu
 * helper toggles the menu and returns the view from the latest popup window. Because the helper
 * toggles, a test must close a menu it opened before calling the helper again.
 */
package com.facebook.iorg.app.fbs2;

import static com.facebook.iorg.app.fbs2.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.R;
import com.facebook.iorg.app.fbs2.autocomplete.Suggestion;
import com.facebook.iorg.common.mode.WebState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

  private static Fbs2MenuView menu(Fbs2MainActivity activity) {
    activity.toggleMenu();
    idle();
    // The menu appears in a PopupWindow, so its view is reached through the application shadow and
    // not through the activity's view tree.
    return (Fbs2MenuView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
  }

  @Test
  public void menuButtonOpensDimsAndCloses() {
    var activity = start();
    activity.findViewById(R.id.omnibar_action_button).performClick();
    idle();
    // One click must show the menu, dim the screen with the overlay, and log the show event.
    assertTrue(activity.isMenuShowing() && activity.overlayShown && analytics("FBS2_MENU_SHOW"));
    activity.findViewById(R.id.omnibar_action_button).performClick();
    assertFalse(activity.isMenuShowing() || activity.overlayShown);
    assertTrue(analytics("FBS2_MENU_HIDE"));
  }

  @Test
  public void backAndForwardFollowHistory() {
    var activity = start();
    visit(activity, "http://a.org/");
    // A single visit leaves nothing to go back to.
    assertFalse(menu(activity).backButton.isEnabled());
    // Closed here, because menu() toggles and would otherwise close the menu that is already open.
    activity.hideMenu();
    visit(activity, "http://b.org/");
    var menu = menu(activity);
    assertTrue(menu.backButton.isEnabled() && !menu.forwardButton.isEnabled());
    menu.backButton.performClick();
    assertFalse(activity.isMenuShowing());
    assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    // The shadow's goBack moved the history position, so forward is now available.
    assertTrue(menu(activity).forwardButton.isEnabled());
  }

  @Test
  public void refreshReloadsOrStops() {
    var activity = start();
    menu(activity).refreshButton.performClick();
    assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    // After this web state is applied, the refresh button must read Stop and log a stop instead of
    // reloading.
    activity.updateWebState(new WebState(true, 10));
    var menu = menu(activity);
    assertEquals("Stop", menu.refreshButton.getText().toString());
    menu.refreshButton.performClick();
    assertTrue(analytics("FBS2_STOP_BUTTON_PRESSED"));
  }

  @Test
  public void settingsUrlTellsWhetherHistoryIsEmpty() {
    var activity = start();
    menu(activity).settingsButton.performClick();
    assertEquals(HOME + "settings?no_search_history=1", loaded(activity));
    history().addEntry("cats", null, Suggestion.Type.SEARCH);
    menu(activity).settingsButton.performClick();
    // The query flag flips from 1 to 0 once history holds one entry.
    assertEquals(HOME + "settings?no_search_history=0", loaded(activity));
  }

  @Test
  public void shareOffersTheCurrentUrl() {
    var activity = start();
    visit(activity, "http://a.org/");
    menu(activity).shareButton.performClick();
    var chooser = shadowOf(activity).getNextStartedActivity();
    // The share sheet is a chooser, so the shared URL is found in the wrapped intent's EXTRA_TEXT.
    assertEquals("http://a.org/", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
  }
}
