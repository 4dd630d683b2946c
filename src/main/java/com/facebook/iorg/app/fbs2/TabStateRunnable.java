/*
 * Stores the given tab state on the activity before applying it, so later runs such as
 * PageConfigRunnable read this state's UI state.
 */
package com.facebook.iorg.app.fbs2;

import com.facebook.iorg.app.common.tab.TabState;

final class TabStateRunnable implements Runnable {

  private final Fbs2MainActivity activity;
  private final TabState tabState;

  TabStateRunnable(Fbs2MainActivity activity, TabState tabState) {
    this.activity = activity;
    this.tabState = tabState;
  }

  @Override
  public void run() {
    activity.tabState = tabState;
    activity.applyTabState(tabState);
  }
}
