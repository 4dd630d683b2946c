/*
 * Registers for connectivity broadcasts as soon as it is constructed and passes each change to its
 * listeners in the order they were added. The receiver is never unregistered here.
 */
package com.facebook.iorg.common.events;

import android.content.Context;

import com.facebook.iorg.connectivity.ConnectionType;
import com.facebook.iorg.connectivity.ConnectivityListener;
import com.facebook.iorg.connectivity.ConnectivityReceivers;

import java.util.concurrent.CopyOnWriteArrayList;

public class StatusListenerRegistry implements ConnectivityListener {

  /**
   * Copy-on-write lets a listener add or remove listeners during dispatch; the running loop keeps
   * the list as it was when it began.
   */
  private final CopyOnWriteArrayList<StatusListener> listeners = new CopyOnWriteArrayList<>();

  public StatusListenerRegistry(Context context) {
    ConnectivityReceivers.register(context, this);
  }

  public void addListener(StatusListener listener) {
    // Adding a listener twice has no effect, so each listener is called once per change.
    listeners.addIfAbsent(listener);
  }

  public void removeListener(StatusListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void onConnectionChanged(ConnectionType connectionType) {
    for (StatusListener listener : listeners) {
      listener.onStatusChanged(connectionType);
    }
  }
}
