/*
 * Wraps the private "iorg_settings" preferences. Each getter reads on every call, and setters use
 * apply, which updates memory at once and writes to disk later, so a change shows on the next read
 * in this process. String getters fall back to string resources, while booleans and longs fall
 * back to fixed or caller-given defaults. UrlConfig, InterstitialHelper, SearchProvider and
 * CampaignConfig are built new from the stored strings on each call.
 */
package com.facebook.iorg.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;

import com.facebook.R;
import com.facebook.iorg.common.config.CampaignConfig;
import com.facebook.iorg.common.config.SearchProvider;
import com.facebook.iorg.common.mode.InterstitialHelper;
import com.facebook.iorg.common.mode.UrlConfig;

import java.util.Set;

/**
 * The app's stored settings. URLs and the campaign config are read from preferences, with the
 * defaults of res/values/config.xml.
 */
public class IorgSettings {

  private final SharedPreferences prefs;
  private final Resources resources;

  public IorgSettings(Context context) {
    prefs = context.getSharedPreferences("iorg_settings", Context.MODE_PRIVATE);
    resources = context.getResources();
  }

  /**
   * The resource is only a fallback: any stored value, even an empty string, wins over it.
   */
  private String getString(String key, int defaultRes) {
    return prefs.getString(key, resources.getString(defaultRes));
  }

  private void putBoolean(String key, boolean value) {
    prefs.edit().putBoolean(key, value).apply();
  }

  public boolean isFbs2OptedIn() {
    // Defaults to true, so a user who never chose counts as opted in.
    return prefs.getBoolean("fbs2_opted_in", true);
  }

  public void setFbs2OptedIn(boolean optedIn) {
    putBoolean("fbs2_opted_in", optedIn);
  }

  /**
   * The caller decides the default when nothing is stored under this key.
   */
  public boolean isWebViewDisabled(boolean defaultValue) {
    return prefs.getBoolean("web_view_disabled", defaultValue);
  }

  public void setAdsConfig(boolean adsEnabled, int maxAdsLoaded) {
    // Both values go through one editor, so they are written together.
    prefs.edit().putBoolean("ads_enabled", adsEnabled).putInt("max_ads_loaded", maxAdsLoaded).apply();
  }

  public boolean isDataSaverEnabled() {
    return prefs.getBoolean("data_saver", false);
  }

  public void setDataSaverEnabled(boolean enabled) {
    putBoolean("data_saver", enabled);
  }

  public boolean isSearchHistoryEnabled() {
    return prefs.getBoolean("search_history", true);
  }

  public void setSearchHistoryEnabled(boolean enabled) {
    putBoolean("search_history", enabled);
  }

  public String getLocale() {
    // null means no locale was chosen, and LocaleManager.register then leaves the configuration
    // alone.
    return prefs.getString("locale", null);
  }

  public void setLocale(String locale) {
    prefs.edit().putString("locale", locale).apply();
  }

  public void setCookiesCleared(boolean cleared) {
    putBoolean("cookies_cleared", cleared);
  }

  public Set<String> getProxyBypassHosts(Set<String> defaultHosts) {
    // Callers must not modify the returned set, since SharedPreferences may hand back its own
    // instance.
    return prefs.getStringSet("proxy_bypass_hosts", defaultHosts);
  }

  public long getLastHistoryCleanTime(long defaultTime) {
    return prefs.getLong("last_history_clean_time", defaultTime);
  }

  public void setLastHistoryCleanTime(long time) {
    prefs.edit().putLong("last_history_clean_time", time).apply();
  }

  public SearchProvider getSearchProvider() {
    // The stored string is the template itself, so setSearchProvider followed by this call returns
    // the same template.
    return new SearchProvider(getString("search_url", R.string.fbs2_default_search_url));
  }

  public void setSearchProvider(SearchProvider provider) {
    prefs.edit().putString("search_url", provider.urlTemplate).apply();
  }

  public boolean hasPaidDataPlan() {
    return prefs.getBoolean("paid_data_plan", false);
  }

  public UrlConfig getUrlConfig() {
    // An empty start URL, whether stored or as the resource default, means none: startUri is null
    // and the app opens home.
    String startUrl = getString("start_url", R.string.fbs2_default_start_url);
    return new UrlConfig(
        Uri.parse(getString("home_url", R.string.fbs2_default_home_url)),
        startUrl.isEmpty() ? null : Uri.parse(startUrl),
        Uri.parse(getString("settings_url", R.string.fbs2_default_settings_url)),
        getInterstitialHelper());
  }

  public InterstitialHelper getInterstitialHelper() {
    return new InterstitialHelper(
        Uri.parse(getString("interstitial_url", R.string.fbs2_default_interstitial_url)));
  }

  /** The campaign config as the campaign API stored it under "campaign_config". */
  public CampaignConfig getCampaignConfig() {
    // Text that is not a JSON object gives an empty config, with null logos, 0 retention days and
    // no modes.
    return CampaignConfig.parse(getString("campaign_config", R.string.fbs2_default_campaign_config));
  }
}
