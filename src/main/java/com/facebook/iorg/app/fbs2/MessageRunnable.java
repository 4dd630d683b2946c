/*
 * Shows the stored message as a short toast with the activity as context. Toast.makeText needs a
 * thread with a Looper, normally the main thread.
 */
package com.facebook.iorg.app.fbs2;

import android.widget.Toast;

final class MessageRunnable implements Runnable {

  private final Fbs2MainActivity activity;
  private final String message;

  MessageRunnable(Fbs2MainActivity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run() {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }
}
