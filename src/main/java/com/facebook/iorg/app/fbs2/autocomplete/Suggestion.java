package com.facebook.iorg.app.fbs2.autocomplete;

/**
 * An omnibar history entry shown in the suggestions dropdown.
 */
public class Suggestion {

  public enum Type {
    SEARCH,
    URL,
  }

  /**
   * Also the history row key, so there is one suggestion per distinct text.
   */
  public final String text;
  public final Type type;

  public Suggestion(String text, Type type) {
    this.text = text;
    this.type = type;
  }

  /** The text the dropdown puts into the omnibar when this suggestion is picked. */
  @Override
  public String toString() {
    return text;
  }
}
