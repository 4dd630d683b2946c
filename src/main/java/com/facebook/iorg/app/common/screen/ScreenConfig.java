/*
 * Pairs a screen's chrome settings (bars, title, toggle text, back button, carrier logo) with its
 * theme flag. Both nested classes stay mutable.
 */
package com.facebook.iorg.app.common.screen;

public class ScreenConfig {

  public final Chrome chrome;
  public final Theme theme;

  public ScreenConfig(Chrome chrome, Theme theme) {
    this.chrome = chrome;
    this.theme = theme;
  }

  public static class Chrome {
    public boolean hideTitleBar;
    public boolean hideOmnibar;
    public String title;
    public String toggleText;
    public boolean showBackButton;
    public boolean showCarrierLogo;
  }

  public static class Theme {
    public boolean usePaidColors;
  }
}
