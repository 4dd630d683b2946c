package com.facebook.iorg.app.fbs2;

import static com.facebook.iorg.app.fbs2.MainScreen.feature;
import static com.facebook.iorg.app.fbs2.MainScreen.get;
import static com.facebook.iorg.app.fbs2.MainScreen.idle;
import static com.facebook.iorg.app.fbs2.MainScreen.loaded;
import static com.facebook.iorg.app.fbs2.MainScreen.logged;
import static com.facebook.iorg.app.fbs2.MainScreen.start;
import static com.facebook.iorg.app.fbs2.MainScreen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.R;
import com.facebook.bindings.BindingIds.Keys;
import com.facebook.iorg.app.fbs2.autocomplete.Suggestion;
import com.facebook.iorg.common.FeatureKey;
import com.facebook.iorg.common.IorgSettings;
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

  private static OmnibarHistory history() {
    return (OmnibarHistory) get(Keys.OMNIBAR_HISTORY);
  }

  @Test
  public void addressLoadsAsUrlAndIsRecorded() {
    Fbs2MainActivity activity = start();
    assertEquals("http://example.org", submit(activity, "example.org"));
    assertEquals(Suggestion.Type.URL, history().query("exa").get(0).type);
    assertTrue(logged("Analytics", "location=omnibar"));
    assertEquals("https://example.org/a", submit(activity, "https://example.org/a"));
  }

  @Test
  public void textSearchesBlankDoesNothing() {
    Fbs2MainActivity activity = start();
    String search = "http://localhost:8080/search?q=cats%20and%20dogs";
    assertEquals(search, submit(activity, "cats and dogs"));
    assertEquals(Suggestion.Type.SEARCH, history().query("cats").get(0).type);
    assertTrue(history().searchUrls.contains(search));
    assertEquals(search, submit(activity, "   "));
  }

  @Test
  public void paidModeWithoutPlanOpensUpsell() {
    feature(FeatureKey.FBSA2_PAID_UPSELLS);
    ((ModeProvider) get(Keys.MODE_PROVIDER)).setMode(DataMode.PAID);
    String url = submit(start(), "example.org");
    assertTrue(url, url.startsWith("http://localhost:8080/interstitial?target=http%3A%2F%2Fexample.org&reason=no_data_in_paid_mode"));
  }

  @Test
  public void historyOffRecordsNothing() {
    ((IorgSettings) get(Keys.IORG_SETTINGS)).setSearchHistoryEnabled(false);
    Fbs2MainActivity activity = start();
    submit(activity, "cats");
    submit(activity, "example.org");
    assertTrue(history().query("").isEmpty());
    assertTrue(history().searchUrls.isEmpty());
  }

  @Test
  public void editingShowsClearDimsAndBackLeaves() {
    Fbs2MainActivity activity = start();
    type(activity, "abc");
    assertEquals(View.VISIBLE, activity.omnibar.clearIcon.getVisibility());
    assertTrue(activity.overlayShown);
    activity.omnibar.clearIcon.performClick();
    assertEquals("", activity.omnibar.urlEditText.getText().toString());
    assertTrue(activity.omnibar.urlEditText.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    assertFalse(activity.omnibar.urlEditText.hasFocus());
    assertFalse(activity.overlayShown);
  }

  @Test
  public void securePageShowsItsUrlAndLock() {
    Fbs2MainActivity activity = start();
    activity.openUrl("https://example.org/a");
    activity.refreshOmnibar();
    assertEquals("https://example.org/a", activity.omnibar.urlEditText.getText().toString());
    assertEquals(View.VISIBLE, activity.omnibar.lockIcon.getVisibility());
  }

  @Test
  public void suggestionFromHistoryLoadsWhenPicked() {
    feature(FeatureKey.FBSA2_SEARCH_SUGGESTIONS);
    history().addEntry("example.org", null, Suggestion.Type.URL);
    Fbs2MainActivity activity = start();
    type(activity, "exa");
    for (int i = 0; i < 50 && activity.omnibar.suggestionsController.getCount() == 0; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertEquals("example.org", activity.omnibar.suggestionsController.getItem(0).text);
    // Robolectric's window reports itself gone, which keeps the filter from opening the dropdown.
    activity.omnibar.urlEditText.showDropDown();
    shadowOf(activity.getApplication()).getLatestListPopupWindow().performItemClick(0);
    assertEquals("http://example.org", loaded(activity));
  }
}
