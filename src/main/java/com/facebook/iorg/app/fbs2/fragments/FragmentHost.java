/*
 * Activity callbacks that the settings and dogfood fragments reach by casting getActivity().
 */
package com.facebook.iorg.app.fbs2.fragments;

public interface FragmentHost {

  void resetToHome();

  void openNativeSettings();

  void setDataSaverEnabled(boolean enabled);

  void setSearchHistoryEnabled(boolean enabled);

  void clearCookies();

  void switchToClassicApp();
}
