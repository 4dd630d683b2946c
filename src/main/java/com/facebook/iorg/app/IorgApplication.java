/*
 * Serves as the application object and as StaticInjector's Bindings. onCreate resets the injector
 * with this application, then schedules FbsOldHistoryCleanerAlarmReceiver to receive a broadcast
 * about once a day. create builds the object for a key and fetches every dependency through get,
 * so shared objects come from StaticInjector's per-key cache rather than being built again.
 * Dependencies are created recursively on first demand.
 */
package com.facebook.iorg.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.bindings.BindingIds.Keys;
import com.facebook.glyphs.drawable.GlyphColorizer;
import com.facebook.inject.StaticInjector;
import com.facebook.iorg.app.fbs2.ModeProvider;
import com.facebook.iorg.app.fbs2.Navigator;
import com.facebook.iorg.app.fbs2.OmnibarHistory;
import com.facebook.iorg.app.fbs2.SpecialUrlChecker;
import com.facebook.iorg.app.fbs2.UrlState;
import com.facebook.iorg.app.fbs2.WebViewClientFactory;
import com.facebook.iorg.app.fbs2.autocomplete.FbsOldHistoryCleanerAlarmReceiver;
import com.facebook.iorg.app.fbs2.autocomplete.HistoryCleaner;
import com.facebook.iorg.app.fbs2.autocomplete.SuggestionsController;
import com.facebook.iorg.app.fbs2.dogfood.DebugStatusUpdater;
import com.facebook.iorg.app.fbs2.dogfood.DogfoodOverlay;
import com.facebook.iorg.app.fbs2.proxy.Fbs2ProxyController;
import com.facebook.iorg.app.web.UserAgentInfo;
import com.facebook.iorg.common.Analytics;
import com.facebook.iorg.common.AppConfig;
import com.facebook.iorg.common.CommonService;
import com.facebook.iorg.common.FeatureConfig;
import com.facebook.iorg.common.ImageLoader;
import com.facebook.iorg.common.IorgSettings;
import com.facebook.iorg.common.LocaleManager;
import com.facebook.iorg.common.events.StatusListenerRegistry;
import com.facebook.iorg.common.reporting.errors.ErrorReporter;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

/**
 * Binds the app's shared objects and schedules the daily history clean-up.
 */
public class IorgApplication extends Application implements StaticInjector.Bindings {

  @Override
  public void onCreate() {
    super.onCreate();
    // init must come before any lookup: it records this application for LazyInjector and drops any
    // cached instances.
    StaticInjector.init(this);
    Intent intent = new Intent(this, FbsOldHistoryCleanerAlarmReceiver.class);
    // The same explicit intent with request code 0 yields the same PendingIntent on every launch,
    // so AlarmManager replaces the earlier alarm instead of adding another.
    PendingIntent operation =
        PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    // The RTC type does not wake the device. The first delivery is due now and then roughly every
    // day, and inexact timing lets the system batch it.
    alarmManager.setInexactRepeating(
        AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, operation);
  }

  /**
   * Sends dependency lookups back through StaticInjector, so shared objects such as IorgSettings
   * and ErrorReporter are reused, not rebuilt.
   */
  private Object get(int key) {
    return StaticInjector.getInstance(key, null, this);
  }

  @Override
  public Object create(int key) {
    // Example: the first request for SUGGESTIONS_CONTROLLER creates HISTORY_CLEANER, which creates
    // OMNIBAR_HISTORY (which creates IORG_SETTINGS) and then LISTENING_EXECUTOR, each cached
    // before SUGGESTIONS_CONTROLLER. Nothing is cached until create returns, so a dependency cycle
    // between keys would recurse without end.
    switch (key) {
      case Keys.ERROR_REPORTER:
        return new ErrorReporter();
      case Keys.PROXY_CONTROLLER:
        return new Fbs2ProxyController((ErrorReporter) get(Keys.ERROR_REPORTER));
      case Keys.MODE_PROVIDER:
        return new ModeProvider(this);
      case Keys.DOGFOOD_OVERLAY:
        return new DogfoodOverlay(this);
      case Keys.IORG_SETTINGS:
        return new IorgSettings(this);
      case Keys.LOCALE_MANAGER:
        return new LocaleManager((IorgSettings) get(Keys.IORG_SETTINGS));
      case Keys.URL_STATE:
        return new UrlState();
      case Keys.ANALYTICS:
        return new Analytics();
      case Keys.UI_HANDLER:
        // Bound to the main looper, so work posted to this handler runs on the UI thread whichever
        // thread first requested it.
        return new Handler(Looper.getMainLooper());
      case Keys.FEATURE_CONFIG:
        return new FeatureConfig(this);
      case Keys.STATUS_LISTENER_REGISTRY:
        return new StatusListenerRegistry(this);
      case Keys.WEB_VIEW_CLIENT_FACTORY:
        return new WebViewClientFactory();
      case Keys.HISTORY_CLEANER:
        return new HistoryCleaner(
            (OmnibarHistory) get(Keys.OMNIBAR_HISTORY),
            (ListeningExecutorService) get(Keys.LISTENING_EXECUTOR));
      case Keys.NAVIGATOR:
        return new Navigator();
      case Keys.LISTENING_EXECUTOR:
        // With one worker thread, tasks submitted here run one at a time in submission order. The
        // Guava decorator makes submit return ListenableFutures.
        return MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
      case Keys.APP_CONFIG:
        return new AppConfig();
      case Keys.OMNIBAR_HISTORY:
        return new OmnibarHistory(this, (IorgSettings) get(Keys.IORG_SETTINGS));
      case Keys.SUGGESTIONS_CONTROLLER:
        return new SuggestionsController(this, (HistoryCleaner) get(Keys.HISTORY_CLEANER));
      case Keys.SPECIAL_URL_CHECKER:
        return new SpecialUrlChecker((IorgSettings) get(Keys.IORG_SETTINGS));
      case Keys.GLYPH_COLORIZER:
        return new GlyphColorizer(this);
      case Keys.IMAGE_LOADER:
        return new ImageLoader((Handler) get(Keys.UI_HANDLER), (ErrorReporter) get(Keys.ERROR_REPORTER));
      case Keys.USER_AGENT_INFO:
        return new UserAgentInfo(this);
      case Keys.COMMON_SERVICE:
        return new CommonService();
      case Keys.DEBUG_STATUS_UPDATER:
        return new DebugStatusUpdater(
            this,
            (ModeProvider) get(Keys.MODE_PROVIDER),
            (UrlState) get(Keys.URL_STATE),
            (StatusListenerRegistry) get(Keys.STATUS_LISTENER_REGISTRY),
            (Handler) get(Keys.UI_HANDLER));
      default:
        // The exception propagates out of StaticInjector.getInstance, and nothing is cached for
        // the key.
        throw new IllegalArgumentException("No binding for key " + key);
    }
  }
}
