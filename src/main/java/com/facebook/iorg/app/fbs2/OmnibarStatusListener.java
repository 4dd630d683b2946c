/*
 * Holds one omnibar and calls its updateOmnibarState on each status callback, without reading the
 * reported connection type.
 */
package com.facebook.iorg.app.fbs2;

import com.facebook.iorg.common.events.StatusListener;
import com.facebook.iorg.connectivity.ConnectionType;

/**
 * Re-renders the omnibar when the connection changes.
 */
class OmnibarStatusListener implements StatusListener {

  private final Fbs2OmnibarWithMenu omnibar;

  OmnibarStatusListener(Fbs2OmnibarWithMenu omnibar) {
    this.omnibar = omnibar;
  }

  @Override
  public void onStatusChanged(ConnectionType connectionType) {
    omnibar.updateOmnibarState();
  }
}
