package com.facebook.iorg.common.mode;

import com.facebook.iorg.common.reporting.errors.ErrorReporter;

/**
 * The web view's loading state: whether a page is loading and its progress in percent.
 */
public class WebState {

  public final boolean loading;
  public final int progress;

  public WebState(boolean loading, int progress) {
    this.loading = loading;
    this.progress = progress;
  }

  public static WebState initial(ErrorReporter logger) {
    // Not loading, at 0 percent.
    return new WebState(false, 0);
  }
}
