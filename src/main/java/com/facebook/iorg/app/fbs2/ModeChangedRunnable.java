/*
 * Applies a data mode change on the activity: switchConnectionMode gets the stored mode, the URL
 * the activity's url provider reports as current, and true.
 */
package com.facebook.iorg.app.fbs2;

import com.facebook.iorg.common.mode.DataMode;
import com.facebook.iorg.common.mode.ModeChange;

final class ModeChangedRunnable implements Runnable {

  private final Fbs2MainActivity activity;
  private final DataMode mode;

  ModeChangedRunnable(Fbs2MainActivity activity, DataMode mode, ModeChange.Source source) {
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public void run() {
    activity.switchConnectionMode(mode, activity.urlProvider.getCurrentUrl(), true);
  }
}
