package com.facebook.iorg.app.common.tab;

import com.facebook.iorg.app.common.screen.ScreenConfig;

/**
 * A page's config from the web app; a null screen config means the mode's colours and bars.
 */
public class PageLoadConfig {

  public final boolean enabled;
  public final ScreenConfig screenConfig;

  /**
   * Copies the builder's fields, so later changes to the builder do not reach a built config.
   */
  PageLoadConfig(Builder builder) {
    enabled = builder.enabled;
    screenConfig = builder.screenConfig;
  }

  public static class Builder {
    public boolean enabled;
    public ScreenConfig screenConfig;

    public PageLoadConfig build() {
      return new PageLoadConfig(this);
    }
  }
}
