/*
 * Replaces the fragment container's content with the native settings fragment, then gives the
 * title bar and omnibar a settings screen config so both redraw for it.
 */
package com.facebook.iorg.app.fbs2;

import com.facebook.R;
import com.facebook.iorg.app.common.screen.ScreenConfig;
import com.facebook.iorg.app.fbs2.fragments.NativeSettingsFragment;

/**
 * Opens the native settings over the page, with the title bar's icon as a back arrow.
 */
final class NativeSettingsRunnable implements Runnable {

  private final Fbs2MainActivity activity;

  NativeSettingsRunnable(Fbs2MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Putting the transaction on the back stack lets back pop the settings fragment and return to
    // the page.
    activity.fragmentManager.beginTransaction()
        .replace(R.id.fragment_container, new NativeSettingsFragment())
        .addToBackStack(null)
        .commit();
    // The chrome sets the settings title, hides the omnibar and shows a back button, while the
    // theme keeps its defaults.
    ScreenConfig.Chrome chrome = new ScreenConfig.Chrome();
    chrome.title = activity.getString(R.string.fbs2_settings);
    chrome.hideOmnibar = true;
    chrome.showBackButton = true;
    ScreenConfig screenConfig = new ScreenConfig(chrome, new ScreenConfig.Theme());
    activity.titleBar.applyCurrentMode(screenConfig);
    activity.omnibar.applyCurrentMode(screenConfig);
  }
}
