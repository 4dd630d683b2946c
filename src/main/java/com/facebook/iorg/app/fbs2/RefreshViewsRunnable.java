package com.facebook.iorg.app.fbs2;

/**
 * Re-syncs the title bar, omnibar and menu with the current mode and tab state.
 */
class RefreshViewsRunnable implements Runnable {

  private final Fbs2MainActivity activity;

  RefreshViewsRunnable(Fbs2MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Reapplies the stored tab state unchanged, then refreshes the omnibar.
    activity.applyTabState(activity.tabState);
    activity.refreshOmnibar();
  }
}
