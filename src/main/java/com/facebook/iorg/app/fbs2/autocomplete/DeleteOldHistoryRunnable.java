package com.facebook.iorg.app.fbs2.autocomplete;

/**
 * Deletes the history entries older than the threshold (ms).
 */
class DeleteOldHistoryRunnable implements Runnable {

  private final HistoryCleaner cleaner;
  private final long threshold;

  DeleteOldHistoryRunnable(HistoryCleaner cleaner, long threshold) {
    this.cleaner = cleaner;
    this.threshold = threshold;
  }

  @Override
  public void run() {
    // threshold is an absolute time in epoch ms, not an age. Rows older than it are removed.
    cleaner.history.deleteOlderThan(threshold);
  }
}
