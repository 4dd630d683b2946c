/*
 * Callbacks a menu uses to read the browser's navigation state and report presses; most presses
 * pass the current URL, and back passes a source.
 */
package com.facebook.iorg.app.fbs2.menu;

public interface MenuHost {

  void toggleMenu();

  boolean isMenuShowing();

  boolean canGoBack();

  boolean canGoForward();

  boolean isLoading();

  void onBackButtonPressed(String source);

  void onForwardPressed(String currentUrl);

  void onRefreshPressed(String currentUrl);

  void onStopPressed(String currentUrl);

  void onHomePressed(String currentUrl);

  void onSettingsPressed(String currentUrl);

  void onToggleModePressed();
}
