/*
 * Feature switches, stored by name(); tests pick internal settings rows by ordinal.
 */
package com.facebook.iorg.common;

public enum FeatureKey {
  FBSA2_WIFI_MODE,
  FBSA_NATIVE_SETTINGS_PAGE,
  FBSA2_SEARCH_SUGGESTIONS,
  FBSA2_PAID_UPSELLS,
}
