/*
 * Connects WebView chrome callbacks to the activity. Each progress update records the page URL in
 * the shared UrlState and passes a WebState to the host. File-chooser requests are launched as an
 * activity result whose outcome goes back to the page's callback.
 */
package com.facebook.iorg.app.fbs2;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.facebook.iorg.common.mode.WebState;
import com.facebook.iorg.common.reporting.errors.ErrorReporter;

final class Fbs2WebChromeClient extends WebChromeClient {

  private final Fbs2MainActivity activity;
  private final WebHost host;
  private final UrlState urlState;
  private final ErrorReporter logger;

  Fbs2WebChromeClient(Fbs2MainActivity activity, WebHost host, UrlState urlState,
      ErrorReporter logger) {
    this.activity = activity;
    this.host = host;
    this.urlState = urlState;
    this.logger = logger;
  }

  /**
   * Links followed inside the page do not pass through Fbs2WebView.loadUrl, so the URL is taken
   * from the view here, before the omnibar is refreshed.
   */
  @Override
  public void onProgressChanged(WebView view, int progress) {
    String url = view.getUrl();
    if (url != null) {
      urlState.setCurrentUrl(url);
    }
    // Example: progress 60 passes (true, 60); progress 100 passes (false, 100).
    host.updateWebState(new WebState(progress < 100, progress));
  }

  @Override
  public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
      FileChooserParams params) {
    try {
      activity.launchForResult(params.createIntent(), (resultCode, intent, context) ->
          callback.onReceiveValue(FileChooserParams.parseResult(resultCode, intent)));
    } catch (ActivityNotFoundException e) {
      logger.report("Fbs2WebChromeClient", "No app can pick a file", e);
      // Null tells WebView that nothing was chosen, which releases the page's pending file input.
      callback.onReceiveValue(null);
    }
    // Returning true claims the request, so the callback must be answered: here on failure, or
    // when launchForResult delivers a result.
    return true;
  }
}
