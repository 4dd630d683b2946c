/*
 * Called by the receiver ConnectivityReceivers registers, on each connectivity broadcast.
 */
package com.facebook.iorg.connectivity;

public interface ConnectivityListener {
  void onConnectionChanged(ConnectionType connectionType);
}
