package com.facebook.iorg.app.fbs2;

import com.facebook.iorg.common.AnalyticsEvent;
import com.facebook.iorg.common.mode.DataMode;

/**
 * Switches to the mode the web app asks for, logged with where it was asked.
 */
final class ModeChangeRequestRunnable implements Runnable {

  private final Fbs2MainActivity activity;
  private final DataMode mode;
  private final String location;

  ModeChangeRequestRunnable(Fbs2MainActivity activity, DataMode mode, String location) {
    this.activity = activity;
    this.mode = mode;
    this.location = location;
  }

  @Override
  public void run() {
    // Logged before the switch, tagged with where the request came from.
    activity.logEvent(AnalyticsEvent.FBS2_TOGGLE_BUTTON_PRESSED, location);
    // The URL is read when the task runs, not when it was created.
    activity.switchConnectionMode(mode, activity.urlProvider.getCurrentUrl(), true);
  }
}
