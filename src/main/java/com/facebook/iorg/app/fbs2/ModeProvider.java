package com.facebook.iorg.app.fbs2;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.iorg.common.mode.DataMode;

/**
 * The stored data mode; FREE until a mode is set.
 */
public class ModeProvider {

  private final SharedPreferences prefs;

  public ModeProvider(Context context) {
    prefs = context.getSharedPreferences("data_mode", Context.MODE_PRIVATE);
  }

  public DataMode getMode() {
    // Falls back to the default mobile mode when nothing is stored. A stored name must match a
    // DataMode constant, or valueOf throws.
    return DataMode.valueOf(prefs.getString("mode", getDefaultMobileMode().name()));
  }

  public void setMode(DataMode mode) {
    // apply() writes to disk in the background, but getMode sees the new value at once.
    prefs.edit().putString("mode", mode.name()).apply();
  }

  /** The mode to use on mobile data when Wi-Fi goes away. */
  public DataMode getDefaultMobileMode() {
    return DataMode.FREE;
  }
}
