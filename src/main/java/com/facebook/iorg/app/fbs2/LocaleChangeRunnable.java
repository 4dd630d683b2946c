/*
 * Applies the locale through the activity's LocaleManager, then recreates the activity so its
 * views are rebuilt with resources for the new locale.
 */
package com.facebook.iorg.app.fbs2;

import java.util.Locale;

final class LocaleChangeRunnable implements Runnable {

  private final Fbs2MainActivity activity;
  private final Locale locale;

  LocaleChangeRunnable(Fbs2MainActivity activity, Locale locale) {
    this.activity = activity;
    this.locale = locale;
  }

  @Override
  public void run() {
    activity.localeManager.applyLocale(activity, locale);
    activity.recreate();
  }
}
