/*
 * Tests the address bar. Text typed there is loaded as a URL, or else searched on the home server.
 * The tests check what is recorded in history and the upsell interstitial in paid mode. They also
 * cover the clear icon and overlay while editing, the back key, the lock on secure pages, and
 * picking a suggestion from history. The submit helper types into the field, presses the action
 * button, and returns the URL the web view loaded last.
 */
package com.facebook.iorg.app.fbs2;

import static com.facebook.iorg.app.fbs2.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.facebook.R;
import com.facebook.iorg.app.fbs2.autocomplete.Suggestion;
import com.facebook.iorg.common.FeatureKey;
import com.facebook.iorg.common.mode.DataMode;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OmnibarTest {

  private static String submit(Fbs2MainActivity activity, String text) {
    type(activity, text);
    activity.findViewById(R.id.omnibar_action_button).performClick();
    return loaded(activity);
  }

  @Test
  public void addressLoadsAsUrlAndIsRecorded() {
    var activity = start();
    assertEquals("http://example.org", submit(activity, "example.org"));
    assertEquals(Suggestion.Type.URL, history().query("exa").get(0).type);
    assertTrue(analytics("location=omnibar"));
    // A URL that already has a scheme loads unchanged.
    assertEquals("https://example.org/a", submit(activity, "https://example.org/a"));
  }

  @Test
  public void textSearchesBlankDoesNothing() {
    var activity = start();
    var search = HOME + "search?q=cats%20and%20dogs";
    // Spaces in the query are encoded as %20; the search is recorded as text and its URL is stored
    // separately.
    assertEquals(search, submit(activity, "cats and dogs"));
    assertEquals(Suggestion.Type.SEARCH, history().query("cats").get(0).type);
    assertTrue(history().searchUrls.contains(search));
    // Blank input loads nothing, so the last URL loaded is still the earlier search.
    assertEquals(search, submit(activity, "   "));
  }

  @Test
  public void paidModeWithoutPlanOpensUpsell() {
    feature(FeatureKey.FBSA2_PAID_UPSELLS);
    mode().setMode(DataMode.PAID);
    // The target is URL-encoded into the interstitial query, followed by the reason.
    assertTrue(submit(start(), "a.org").startsWith(HOME + "interstitial?target=http%3A%2F%2Fa.org&reason=no_data_in_paid_mode"));
  }

  @Test
  public void historyOffRecordsNothing() {
    settings().edit().putBoolean("search_history", false).commit();
    var activity = start();
    submit(activity, "cats");
    submit(activity, "a.org");
    // With search_history off before start, neither the search nor the address may leave any
    // trace.
    assertTrue(history().query("").isEmpty() && history().searchUrls.isEmpty());
  }

  @Test
  public void editingShowsClearDimsAndBackLeaves() {
    var activity = start();
    type(activity, "abc");
    assertTrue(activity.omnibar.clearIcon.isShown() && activity.overlayShown);
    activity.omnibar.clearIcon.performClick();
    assertEquals("", activity.omnibar.urlEditText.getText().toString());
    // onKeyPreIme must consume the back key, returning true, and then drop focus and the overlay.
    assertTrue(activity.omnibar.urlEditText.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    assertFalse(activity.omnibar.urlEditText.hasFocus() || activity.overlayShown);
  }

  @Test
  public void securePageShowsTheLock() {
    var activity = start();
    visit(activity, "https://a.org/");
    assertTrue(activity.omnibar.lockIcon.isShown());
  }

  @Test
  public void suggestionFromHistoryLoadsWhenPicked() {
    feature(FeatureKey.FBSA2_SEARCH_SUGGESTIONS);
    history().addEntry("example.org", null, Suggestion.Type.URL);
    var activity = start();
    type(activity, "exa");
    // The history query completes asynchronously. Each round moves the main looper's clock on 100
    // ms, for at most 50 rounds.
    for (int i = 0; i < 50 && activity.omnibar.suggestionsController.getCount() == 0; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertEquals("example.org", activity.omnibar.suggestionsController.getItem(0).text);
    // Robolectric's window is gone, so the filter cannot open the dropdown itself.
    activity.omnibar.urlEditText.showDropDown();
    shadowOf(activity.getApplication()).getLatestListPopupWindow().performItemClick(0);
    assertEquals("http://example.org", loaded(activity));
  }
}
