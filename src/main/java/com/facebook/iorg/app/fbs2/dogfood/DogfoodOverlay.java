package com.facebook.iorg.app.fbs2.dogfood;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.R;
import com.facebook.bindings.BindingIds.Keys;
import com.facebook.inject.Lazy;
import com.facebook.inject.LazyInjector;

/**
 * The debug message and buttons shown over the page on internal (debuggable) builds.
 */
public class DogfoodOverlay {

  private final Context context;
  public ViewGroup overlayView;
  public TextView debugMessage;
  public Lazy statusUpdater = LazyInjector.getLazy(Keys.DEBUG_STATUS_UPDATER);

  public DogfoodOverlay(Context context) {
    this.context = context;
  }

  public boolean isEnabled() {
    // True only for builds marked debuggable; other builds get false.
    return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }

  /** Shows a screen over the page; back closes it. */
  void openScreen(FragmentManager fragmentManager, Fragment screen) {
    // replace removes whatever is in the container. The back stack entry brings it back on back.
    fragmentManager.beginTransaction()
        .replace(R.id.fragment_container, screen)
        .addToBackStack(null)
        .commit();
  }
}
