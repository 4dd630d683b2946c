/*
 * Receives the new connection type each time the registry reports a connectivity change.
 */
package com.facebook.iorg.common.events;

import com.facebook.iorg.connectivity.ConnectionType;

public interface StatusListener {
  void onStatusChanged(ConnectionType connectionType);
}
