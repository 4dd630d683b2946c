/*
 * Actions that the title bar, omnibar and their listeners ask of the page host: search, dimming,
 * menu, mode and navigation.
 */
package com.facebook.iorg.app.fbs2;

public interface Fbs2WebHost {

  void search(String query, SearchEvent searchEvent);

  void dimContent();

  void undimContent();

  boolean isLoading();

  void toggleMenu();

  void onToggleModePressed();

  void onHomePressed(String currentUrl);

  void onTitleBarBackPressed(String currentUrl);

  void openUrl(String url);
}
