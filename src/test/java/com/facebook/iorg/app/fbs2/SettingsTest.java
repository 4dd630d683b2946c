/*
 * Tests the native settings fragment. Its switches must store data saver and search history, and
 * its button must clear cookies. The title bar's home icon closes it. It must open only while the
 * activity is resumed, and resetting to home must pop every fragment and load the home page. Each
 * test turns on the native settings feature before the activity starts.
 */
package com.facebook.iorg.app.fbs2;

import static com.facebook.iorg.app.fbs2.MainScreen.*;
import static org.junit.Assert.*;

import android.webkit.CookieManager;
import android.widget.CompoundButton;

import com.facebook.R;
import com.facebook.iorg.app.fbs2.fragments.NativeSettingsFragment;
import com.facebook.iorg.common.FeatureKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  @Test
  public void nativeSettingsStoreAndCloseWithTitleBarBack() {
    feature(FeatureKey.FBSA_NATIVE_SETTINGS_PAGE);
    // Stored before start, so the switch must come up checked.
    settings().edit().putBoolean("data_saver", true).commit();
    var activity = start();
    activity.onSettingsPressed("");
    idle();
    assertTrue(activity.fragmentManager.findFragmentById(R.id.fragment_container) instanceof NativeSettingsFragment);
    CompoundButton dataSaver = activity.findViewById(R.id.data_saver_switch);
    assertTrue(dataSaver.isChecked());
    dataSaver.performClick();
    ((CompoundButton) activity.findViewById(R.id.search_history_switch)).performClick();
    // Both reads default to true, so this passes only if the clicks stored false.
    assertFalse(settings().getBoolean("data_saver", true) || settings().getBoolean("search_history", true));
    CookieManager.getInstance().setCookie("http://a.org/", "k=v");
    activity.findViewById(R.id.clear_cookies_button).performClick();
    // The button both records that cookies were cleared and empties the cookie store.
    assertTrue(settings().getBoolean("cookies_cleared", false) && !CookieManager.getInstance().hasCookies());
    activity.titleBar.homeIcon.performClick();
    idle();
    assertEquals(0, activity.fragmentManager.getBackStackEntryCount());
    // Home is enabled again once the fragment is gone.
    assertTrue(activity.titleBar.homeEnabled);
  }

  @Test
  public void nativeSettingsOpenOnlyWhileResumed() {
    feature(FeatureKey.FBSA_NATIVE_SETTINGS_PAGE);
    var controller = Robolectric.buildActivity(Fbs2MainActivity.class).setup();
    controller.pause();
    controller.get().openNativeSettings();
    idle();
    // A request made while paused must add nothing to the back stack, even after idling.
    assertEquals(0, controller.get().fragmentManager.getBackStackEntryCount());
  }

  @Test
  public void resetToHomePopsEveryFragment() {
    feature(FeatureKey.FBSA_NATIVE_SETTINGS_PAGE);
    var activity = start();
    visit(activity, "http://a.org/");
    activity.openNativeSettings();
    // Two entries are pushed so that the reset must pop more than one.
    activity.openNativeSettings();
    idle();
    activity.resetToHome();
    idle();
    assertEquals(0, activity.fragmentManager.getBackStackEntryCount());
    // After the reset, the back stack is empty and the home page is loaded.
    assertEquals(HOME, loaded(activity));
  }
}
