package com.facebook.iorg.app.fbs2;

/**
 * Showing, hiding and dimming of overlays over the content.
 */
public interface OverlayHost {

  void openOverlay();

  void dismissOverlay();

  /** Hides the overlay and opens the given URL unless it is empty. */
  void closeOverlay(String url);

  void hideOverlays();

  void dimContent();

  void undimContent();
}
