package com.facebook.iorg.app.fbs2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.facebook.inject.StaticInjector;
import com.facebook.iorg.common.FeatureConfig;
import com.facebook.iorg.common.FeatureKey;
import com.facebook.bindings.BindingIds.Keys;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the main screen for the tests and reads what the app stored and logged. */
final class MainScreen {

  static Fbs2MainActivity start() {
    return start(new Intent(RuntimeEnvironment.getApplication(), Fbs2MainActivity.class));
  }

  static Fbs2MainActivity start(Intent intent) {
    return Robolectric.buildActivity(Fbs2MainActivity.class, intent).setup().windowFocusChanged(true).get();
  }

  /** Types into the focused omnibar; Robolectric's activity does not track the focused view itself. */
  static void type(Fbs2MainActivity activity, String text) {
    activity.omnibar.urlEditText.requestFocus();
    shadowOf(activity).setCurrentFocus(activity.omnibar.urlEditText);
    activity.omnibar.urlEditText.setText(text);
  }

  static Object get(int key) {
    return StaticInjector.getInstance(key, null, RuntimeEnvironment.getApplication());
  }

  static void feature(FeatureKey key) {
    ((FeatureConfig) get(Keys.FEATURE_CONFIG)).setOverride(key, true);
  }

  static SharedPreferences settings() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("iorg_settings", 0);
  }

  static String loaded(Fbs2MainActivity activity) {
    return shadowOf(activity.webView).getLastLoadedUrl();
  }

  /** Opens the URL and plays the web view's part: the page joins the history and loads. */
  static void visit(Fbs2MainActivity activity, String url) {
    activity.openUrl(url);
    shadowOf(activity.webView).pushEntryToHistory(url);
    shadowOf(activity.webView).performSuccessfulPageLoadClientCallbacks();
    idle();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Whether a log line under the tag holds the text. */
  static boolean logged(String tag, String text) {
    return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
  }
}
