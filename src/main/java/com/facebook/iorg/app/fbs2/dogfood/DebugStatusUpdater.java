/*
 * Builds one status line of data mode, connection type and current URL joined by " | ", and writes
 * it to messageView. update can be called directly, by statusListener whenever it is notified, or
 * by RefreshTask through the main handler.
 */
package com.facebook.iorg.app.fbs2.dogfood;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.facebook.iorg.app.fbs2.ModeProvider;
import com.facebook.iorg.app.fbs2.UrlState;
import com.facebook.iorg.common.events.StatusListener;
import com.facebook.iorg.common.events.StatusListenerRegistry;
import com.facebook.iorg.connectivity.ConnectivityReceivers;

import java.util.Timer;
import java.util.TimerTask;

/** Shows data mode, connection and current URL in the view the activity attaches. */
public class DebugStatusUpdater {

  private final Context context;
  private final ModeProvider modeProvider;
  private final UrlState urlState;
  private final Handler mainHandler;
  public TextView messageView;
  public StatusListenerRegistry statusSource;
  /**
   * The connection type passed in is ignored; update reads every value again from the providers.
   */
  public StatusListener statusListener = connectionType -> update();
  public Timer timer;

  public DebugStatusUpdater(
      Context context,
      ModeProvider modeProvider,
      UrlState urlState,
      StatusListenerRegistry statusSource,
      Handler mainHandler) {
    this.context = context;
    this.modeProvider = modeProvider;
    this.urlState = urlState;
    this.statusSource = statusSource;
    this.mainHandler = mainHandler;
  }

  public void update() {
    // Until a view is attached, update does nothing.
    if (messageView != null) {
      messageView.setText(modeProvider.getMode() + " | "
          + ConnectivityReceivers.getConnectionType(context) + " | "
          + urlState.getCurrentUrl());
    }
  }

  /** Runs on the timer's thread, so it hands the update to the main thread. */
  public class RefreshTask extends TimerTask {
    @Override
    public void run() {
      mainHandler.post(DebugStatusUpdater.this::update);
    }
  }
}
