package com.facebook.iorg.app;

/**
 * The deferred filtering of a FbsAutoCompleteTextView for the given text.
 */
class FilteringTask implements Runnable {

  private final FbsAutoCompleteTextView view;
  private final CharSequence text;
  private final int keyCode;

  FilteringTask(FbsAutoCompleteTextView view, CharSequence text, int keyCode) {
    this.view = view;
    this.text = text;
    this.keyCode = keyCode;
  }

  /**
   * Runs on whatever thread executes it, with the text captured at construction rather than the
   * view's current text.
   */
  @Override
  public void run() {
    FbsAutoCompleteTextView.superPerformFiltering(view, text, keyCode);
  }
}
