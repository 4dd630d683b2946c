/*
 * Replaces the activity's tab state with one built from the new page load config and the previous
 * UI state, then applies it. The activity's tabState must already be set.
 */
package com.facebook.iorg.app.fbs2;

import com.facebook.iorg.app.common.tab.PageLoadConfig;
import com.facebook.iorg.app.common.tab.TabState;

final class PageConfigRunnable implements Runnable {

  private final Fbs2MainActivity activity;
  private final PageLoadConfig pageConfig;

  PageConfigRunnable(Fbs2MainActivity activity, PageLoadConfig pageConfig) {
    this.activity = activity;
    this.pageConfig = pageConfig;
  }

  @Override
  public void run() {
    activity.tabState = new TabState(pageConfig, activity.tabState.uiState);
    activity.applyTabState(activity.tabState);
  }
}
