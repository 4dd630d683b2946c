/*
 * Pairs the omnibar history with an executor. queryHistory reads on the caller's thread, while
 * DeleteOldHistoryRunnable uses the package-private history field to delete rows.
 */
package com.facebook.iorg.app.fbs2.autocomplete;

import com.facebook.iorg.app.fbs2.OmnibarHistory;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.List;

/**
 * Reads the omnibar history and deletes old entries on its executor.
 */
public class HistoryCleaner {

  final OmnibarHistory history;
  public final ListeningExecutorService executor;

  public HistoryCleaner(OmnibarHistory history, ListeningExecutorService executor) {
    this.history = history;
    this.executor = executor;
  }

  public List<Suggestion> queryHistory(String prefix) {
    return history.query(prefix);
  }
}
