/*
 * On every connection status change, asks the activity to refresh its views, whatever connection
 * type was reported.
 */
package com.facebook.iorg.app.fbs2;

import com.facebook.iorg.common.events.StatusListener;
import com.facebook.iorg.connectivity.ConnectionType;

final class NetworkChangeListener implements StatusListener {

  private final Fbs2MainActivity activity;

  NetworkChangeListener(Fbs2MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStatusChanged(ConnectionType connectionType) {
    activity.refreshViews();
  }
}
