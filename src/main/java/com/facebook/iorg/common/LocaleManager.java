package com.facebook.iorg.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.facebook.common.locale.LocaleNormalizer;
import com.facebook.iorg.app.common.util.LocaleParser;

import java.util.Arrays;
import java.util.Locale;

/**
 * Applies the locale the user chose to the app's configuration.
 */
public class LocaleManager {

  private final IorgSettings settings;

  public LocaleManager(IorgSettings settings) {
    this.settings = settings;
  }

  /** A locale is supported when it names a language and the platform has it. */
  public boolean isSupported(Locale locale) {
    // Requires an exact match in the platform list, country and variant included.
    return !locale.getLanguage().isEmpty() && Arrays.asList(Locale.getAvailableLocales()).contains(locale);
  }

  /** Applies the stored locale, if any, to the activity and the application. */
  public void register(Activity activity) {
    String value = settings.getLocale();
    if (value != null) {
      // The stored text is normalized before it is parsed.
      applyLocale(activity, LocaleParser.parse(LocaleNormalizer.normalize(value)));
    }
  }

  public void applyLocale(Context context, Locale locale) {
    // Also sets the JVM default, so formatting follows the choice.
    Locale.setDefault(locale);
    // Activity and application resources each hold their own configuration, so both are updated.
    for (Resources resources : new Resources[] {
        context.getResources(), context.getApplicationContext().getResources()}) {
      // A copy is changed, so the live configuration only changes through updateConfiguration.
      Configuration config = new Configuration(resources.getConfiguration());
      config.setLocale(locale);
      resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
  }
}
