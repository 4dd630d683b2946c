/*
 * Each create call returns a new client bound to one host. Page start and finish become WebState
 * updates, main-frame errors become an error view with a back button, and links with other schemes
 * are passed to the host.
 */
package com.facebook.iorg.app.fbs2;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.iorg.app.util.UrlUtils;
import com.facebook.iorg.common.mode.WebState;

/**
 * Makes the web view client that reports page loads and main-frame errors to the host and hands
 * links that are not web URLs (tel:, mailto:, ...) to openExternalUrl.
 */
public class WebViewClientFactory {

  public WebViewClient create(final WebHost host) {
    return new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A start always reports progress 0, which the host's state handling treats as a fresh
        // page load.
        host.updateWebState(new WebState(true, 0));
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        host.updateWebState(new WebState(false, 100));
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of subresources such as images are ignored, so only a failed page replaces the
        // content with an error view.
        if (request.isForMainFrame()) {
          host.showErrorViewWithBackButton(
              new ErrorView(view.getContext(), error.getDescription().toString()));
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Returning false lets the web view load web URLs itself. Returning true marks the link as
        // handled after the host has opened it outside.
        if (UrlUtils.isWebUrl(url)) {
          return false;
        }
        host.openExternalUrl(url);
        return true;
      }
    };
  }
}
