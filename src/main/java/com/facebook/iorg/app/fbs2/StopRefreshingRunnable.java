/*
 * Ends the swipe-refresh indicator by setting refreshing to false on the activity's swipe refresh
 * layout.
 */
package com.facebook.iorg.app.fbs2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

final class StopRefreshingRunnable implements Runnable {

  private final Fbs2MainActivity activity;

  StopRefreshingRunnable(SwipeRefreshLayout.OnRefreshListener listener, Fbs2MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.swipeRefreshLayout.setRefreshing(false);
  }
}
