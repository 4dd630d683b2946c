package com.facebook.iorg.app.fbs2;

import com.facebook.iorg.app.fbs2.autocomplete.Suggestion;

/**
 * Where a search or URL load came from, for analytics; null fields are not reported.
 */
public class SearchEvent {

  public final String location;
  /**
   * Boxed, so a missing position can be null and left out of the report.
   */
  public final Integer position;
  public final Suggestion.Type suggestType;
  public final OmnibarSubmitSource suggestSource;

  public SearchEvent(String location, Integer position, Suggestion.Type suggestType,
      OmnibarSubmitSource suggestSource) {
    this.location = location;
    this.position = position;
    this.suggestType = suggestType;
    this.suggestSource = suggestSource;
  }
}
