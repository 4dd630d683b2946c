package com.facebook.iorg.app.fbs2;

/**
 * Shows, closes and dims what lies over the page.
 */
public interface OverlayHost {

  void openOverlay();

  void dismissOverlay();

  /** Hides the overlay and opens the given URL unless it is empty. */
  void closeOverlay(String currentUrl);

  void hideOverlays();

  void dimContent();

  void undimContent();
}
