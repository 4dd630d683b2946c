/*
 * Where an omnibar submit came from; SearchEvent carries it as suggestSource.
 */
package com.facebook.iorg.app.fbs2;

public enum OmnibarSubmitSource {
  ACTION_BUTTON,
  KEYBOARD,
  SUGGESTION,
}
