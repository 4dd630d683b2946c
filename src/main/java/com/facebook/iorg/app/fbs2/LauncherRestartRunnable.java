/*
 * Starts the given intent through IntentLauncher from the activity, then finishes the activity, so
 * the new screen is launched before this one closes.
 */
package com.facebook.iorg.app.fbs2;

import android.content.Intent;

import com.facebook.intents.launch.IntentLauncher;

final class LauncherRestartRunnable implements Runnable {

  private final Fbs2MainActivity activity;
  private final Intent intent;

  LauncherRestartRunnable(Fbs2MainActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public void run() {
    IntentLauncher.start(intent, activity);
    activity.finish();
  }
}
