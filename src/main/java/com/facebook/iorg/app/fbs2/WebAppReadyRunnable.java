/*
 * Does exactly what RefreshViewsRunnable does, under its own name.
 */
package com.facebook.iorg.app.fbs2;

final class WebAppReadyRunnable extends RefreshViewsRunnable {

  WebAppReadyRunnable(Fbs2MainActivity activity) {
    super(activity);
  }
}
