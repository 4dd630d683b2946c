/*
 * Robolectric test that launches the main screen with MainScreen helpers and checks the free-mode
 * colors and which URL loads first.
 */
package com.facebook.iorg.app.fbs2;

import static com.facebook.iorg.app.fbs2.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;

import com.facebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void startsInFreeModeOnTheStartUrlElseHome() {
    var activity = start();
    // With no start URL stored, the first launch loads HOME.
    assertEquals(HOME, loaded(activity));
    // The title bar, omnibar and status bar all use the free colors on a fresh start.
    assertEquals(activity.getColor(R.color.fbs2_free), ((ColorDrawable) activity.titleBar.getBackground()).getColor());
    assertEquals(R.drawable.fbs2_omnibar_container_free, shadowOf(activity.omnibar.getBackground()).getCreatedFromResId());
    assertEquals(activity.getColor(R.color.fbs2_status_bar_free), activity.getWindow().getStatusBarColor());
    // commit writes synchronously, so the next start reads the new start URL and loads it instead
    // of home.
    settings().edit().putString("start_url", HOME + "start").commit();
    assertEquals(HOME + "start", loaded(start()));
  }
}
