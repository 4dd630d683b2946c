/*
 * Listens for the platform connectivity broadcast and turns each one into a ConnectionType. The
 * type comes from the network that is active when the broadcast is handled, not from the
 * broadcast's extras.
 */
package com.facebook.iorg.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityReceivers {

  private ConnectivityReceivers() {}

  public static BroadcastReceiver register(Context context, final ConnectivityListener listener) {
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        listener.onConnectionChanged(getConnectionType(context));
      }
    };
    context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    // Returned so the caller can pass it to unregister later; StatusListenerRegistry discards it.
    return receiver;
  }

  public static void unregister(Context context, BroadcastReceiver receiver) {
    context.unregisterReceiver(receiver);
  }

  public static ConnectionType getConnectionType(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = manager.getActiveNetworkInfo();
    // No active network, or one that is not yet connected, counts as NOT_CONNECTED.
    if (network == null || !network.isConnected()) {
      return ConnectionType.NOT_CONNECTED;
    }
    // Only TYPE_WIFI is Wi-Fi; every other connected type is reported as CONNECTED_TO_MOBILE.
    return network.getType() == ConnectivityManager.TYPE_WIFI
        ? ConnectionType.CONNECTED_TO_WIFI
        : ConnectionType.CONNECTED_TO_MOBILE;
  }
}
