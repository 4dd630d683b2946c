/*
 * Shows a dialog titled with the page info string whose message is the given URL. Its OK button
 * has a null listener, so it only dismisses the dialog.
 */
package com.facebook.iorg.app.fbs2;

import android.app.AlertDialog;

import com.facebook.R;

final class PageInfoRunnable implements Runnable {

  private final Fbs2MainActivity activity;
  private final String url;

  PageInfoRunnable(Fbs2MainActivity activity, String url) {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public void run() {
    new AlertDialog.Builder(activity)
        .setTitle(R.string.fbs2_page_info)
        .setMessage(url)
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }
}
