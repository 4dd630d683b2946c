/*
 * Runs the main activity under Robolectric from a plain main method and prints what its screen
 * shows. main hands this class to JUnitCore, which runs the single start test, prints the trace of
 * each failure and exits with the outcome. The test sets up the activity and replays the start
 * page's load on its web view client. It then prints the data mode, title and toggle text, omnibar
 * text and hint, the loaded URL and the proxy system properties.
 */
package com.facebook.iorg.app.fbs2;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: starts the main screen and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  public static void main(String[] args) {
    // Running through JUnitCore lets the RobolectricTestRunner named on the class set up the
    // Android environment before start runs.
    Result result = new JUnitCore().run(StartApp.class);
    for (Failure failure : result.getFailures()) {
      System.out.println(failure.getTrace());
    }
    // The process status carries the result: 0 when every test passed, 1 on any failure.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() {
    var activity = Robolectric.buildActivity(Fbs2MainActivity.class).setup().get();
    // The host's part: the web view reports that the start page loaded.
    var client = shadowOf(activity.webView).getWebViewClient();
    // The callbacks are called by hand, started before finished, with the URL the activity last
    // asked the web view to load; the favicon argument is null.
    client.onPageStarted(activity.webView, shadowOf(activity.webView).getLastLoadedUrl(), null);
    client.onPageFinished(activity.webView, shadowOf(activity.webView).getLastLoadedUrl());
    System.out.println("mode:    " + activity.modeProvider.getMode());
    System.out.println("title:   " + activity.titleBar.titleText.getText()
        + " | toggle: " + activity.titleBar.toggleModeButton.getText());
    System.out.println("omnibar: \"" + activity.omnibar.urlEditText.getText() + "\" (hint: "
        + activity.omnibar.urlEditText.getHint() + ")");
    System.out.println("loaded:  " + shadowOf(activity.webView).getLastLoadedUrl());
    // An unset property reads as null, so this prints null:null when no proxy was set.
    System.out.println("proxy:   " + System.getProperty("http.proxyHost") + ":"
        + System.getProperty("http.proxyPort"));
  }
}
