/*
 * Data modes; CampaignConfig looks each up under its name() in "modes".
 */
package com.facebook.iorg.common.mode;

public enum DataMode {
  FREE,
  PAID,
  WIFI,
}
