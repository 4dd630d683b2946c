/*
 * Shared helpers for the screen tests, imported statically. They start the main activity under
 * Robolectric, fetch singletons from the static injector, read the app's settings, and drive the
 * shadow web view. They can also serve HTTP from a local server and check Logcat for expected
 * messages. Several helpers call idle so that work posted to the main looper runs before a test
 * asserts.
 */
package com.facebook.iorg.app.fbs2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.facebook.inject.StaticInjector;
import com.facebook.iorg.common.FeatureConfig;
import com.facebook.iorg.common.FeatureKey;
import com.facebook.bindings.BindingIds.Keys;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

final class MainScreen {

  static final String HOME = "http://localhost:8080/";

  static Fbs2MainActivity start() {
    return start(new Intent(RuntimeEnvironment.getApplication(), Fbs2MainActivity.class));
  }

  static Fbs2MainActivity start(Intent intent) {
    // setup runs the activity through create, start, resume and visible. Window focus is then
    // granted, because Robolectric does not grant it by itself.
    return Robolectric.buildActivity(Fbs2MainActivity.class, intent).setup().windowFocusChanged(true).get();
  }

  // Another app opens the URL.
  static void handled(Fbs2MainActivity activity, String url) {
    var app = new ResolveInfo();
    app.activityInfo = new ActivityInfo();
    app.activityInfo.packageName = app.activityInfo.name = "other";
    // Registers a made-up app named "other" as a handler for ACTION_VIEW on this exact URI, so
    // package-manager queries made by the activity find it.
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), app);
  }

  // Robolectric's activity does not track the focused view itself.
  static void type(Fbs2MainActivity activity, String text) {
    activity.omnibar.urlEditText.requestFocus();
    shadowOf(activity).setCurrentFocus(activity.omnibar.urlEditText);
    activity.omnibar.urlEditText.setText(text);
  }

  static Object get(int key) {
    return StaticInjector.getInstance(key, null, RuntimeEnvironment.getApplication());
  }

  static OmnibarHistory history() {
    return (OmnibarHistory) get(Keys.OMNIBAR_HISTORY);
  }

  static ModeProvider mode() {
    return (ModeProvider) get(Keys.MODE_PROVIDER);
  }

  static void feature(FeatureKey key) {
    ((FeatureConfig) get(Keys.FEATURE_CONFIG)).setOverride(key, true);
  }

  static SharedPreferences settings() {
    // Mode 0 is Context.MODE_PRIVATE; these are the same preferences the app reads, so tests that
    // write here must do so before start.
    return RuntimeEnvironment.getApplication().getSharedPreferences("iorg_settings", 0);
  }

  static String loaded(Fbs2MainActivity activity) {
    return shadowOf(activity.webView).getLastLoadedUrl();
  }

  /** Opens the URL and plays the web view's part: the page joins the history and loads. */
  static void visit(Fbs2MainActivity activity, String url) {
    // Switched on before openUrl, so that the load fires the client's page callbacks. The history
    // push afterwards lets canGoBack and canGoForward see the visit.
    shadowOf(activity.webView).performSuccessfulPageLoadClientCallbacks();
    activity.openUrl(url);
    shadowOf(activity.webView).pushEntryToHistory(url);
    idle();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static HttpServer serve(Function<String, byte[]> body) throws Exception {
    // Port 0 lets the system pick a free port; callers read it back from getAddress().getPort().
    var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // Every path gets status 200, with a body computed from the request URI, path and query
      // included.
      byte[] bytes = body.apply(exchange.getRequestURI().toString());
      // The length is sent up front. With HttpServer, a zero length would switch to chunked
      // encoding instead.
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    return server;
  }

  static boolean analytics(String text) {
    return logged("Analytics", text);
  }

  static boolean logged(String tag, String text) {
    // Matches a substring in any entry logged with the tag since the test began, so a message from
    // an earlier step also counts.
    return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
  }
}
