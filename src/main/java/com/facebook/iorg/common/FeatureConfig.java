package com.facebook.iorg.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Feature switches: the caller's default unless the internal settings stored an override.
 */
public class FeatureConfig {

  private final SharedPreferences prefs;

  public FeatureConfig(Context context) {
    prefs = context.getSharedPreferences("feature_config", Context.MODE_PRIVATE);
  }

  public boolean getBoolean(FeatureKey key, boolean defaultValue) {
    // The enum constant's name is the stored key, so renaming a FeatureKey loses its override.
    return prefs.getBoolean(key.name(), defaultValue);
  }

  public void setOverride(FeatureKey key, boolean value) {
    prefs.edit().putBoolean(key.name(), value).apply();
  }
}
