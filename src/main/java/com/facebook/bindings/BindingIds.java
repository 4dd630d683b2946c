/*
 * Defines the integer keys for the application's shared objects. IorgApplication.create switches
 * on these values, and StaticInjector caches one instance per key, so each value must stay
 * distinct.
 */
package com.facebook.bindings;

/**
 * The ids under which the application binds its shared objects.
 */
public final class BindingIds {

  private BindingIds() {}

  /** One key per bound object; StaticInjector keeps one instance of each per application. */
  public static final class Keys {
    /**
     * Keys run from 1 to 24 with no gaps. A new key needs a matching case in
     * IorgApplication.create, or looking it up throws IllegalArgumentException. A duplicate value
     * would not compile as a case label in that switch.
     */
    public static final int ERROR_REPORTER = 1;
    public static final int PROXY_CONTROLLER = 2;
    public static final int MODE_PROVIDER = 3;
    public static final int DOGFOOD_OVERLAY = 4;
    public static final int IORG_SETTINGS = 5;
    public static final int LOCALE_MANAGER = 6;
    public static final int URL_STATE = 7;
    public static final int ANALYTICS = 8;
    public static final int UI_HANDLER = 9;
    public static final int FEATURE_CONFIG = 10;
    public static final int STATUS_LISTENER_REGISTRY = 11;
    public static final int WEB_VIEW_CLIENT_FACTORY = 12;
    public static final int HISTORY_CLEANER = 13;
    public static final int NAVIGATOR = 14;
    public static final int LISTENING_EXECUTOR = 15;
    public static final int APP_CONFIG = 16;
    public static final int OMNIBAR_HISTORY = 17;
    public static final int SUGGESTIONS_CONTROLLER = 18;
    public static final int SPECIAL_URL_CHECKER = 19;
    public static final int GLYPH_COLORIZER = 20;
    public static final int IMAGE_LOADER = 21;
    public static final int USER_AGENT_INFO = 22;
    public static final int COMMON_SERVICE = 23;
    public static final int DEBUG_STATUS_UPDATER = 24;

    private Keys() {}
  }
}
