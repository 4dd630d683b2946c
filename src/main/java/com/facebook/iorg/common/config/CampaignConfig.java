package com.facebook.iorg.common.config;

import com.facebook.iorg.common.mode.DataMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The campaign's settings: carrier logo, history retention and each mode's title and toggle text.
 */
public class CampaignConfig {

  public final String logoUrl;
  public final String logoLinkUrl;
  public final int historyRetentionDays;
  private final JSONObject modes;

  private CampaignConfig(JSONObject json) {
    // A missing key and JSON null both give null.
    logoUrl = json.isNull("logo_url") ? null : json.optString("logo_url");
    logoLinkUrl = json.isNull("logo_link_url") ? null : json.optString("logo_link_url");
    // 0 when absent or not a number.
    historyRetentionDays = json.optInt("history_retention_days");
    // Null when missing or not an object. getModeConfig checks for that.
    modes = json.optJSONObject("modes");
  }

  /** Text that is not a JSON object gives an empty config. */
  public static CampaignConfig parse(String json) {
    try {
      return new CampaignConfig(new JSONObject(json));
    } catch (JSONException e) {
      return new CampaignConfig(new JSONObject());
    }
  }

  /** The entry under the mode's name in "modes", or null. */
  public ModeConfig getModeConfig(DataMode mode) {
    JSONObject config = modes == null ? null : modes.optJSONObject(mode.name());
    // A missing title or toggle_text becomes an empty string, not null.
    return config == null ? null : new ModeConfig(config.optString("title"), config.optString("toggle_text"));
  }

  public static class ModeConfig {
    public final String title;
    public final String toggleText;

    ModeConfig(String title, String toggleText) {
      this.title = title;
      this.toggleText = toggleText;
    }
  }
}
