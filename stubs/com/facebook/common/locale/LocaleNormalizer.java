// A small replacement for the maker's locale library: turns "en-us" into "en_US".
package com.facebook.common.locale;

import java.util.Locale;

public final class LocaleNormalizer {

  private LocaleNormalizer() {}

  public static String normalize(String locale) {
    String[] parts = locale.split("[-_]");
    String language = parts[0].toLowerCase(Locale.US);
    return parts.length > 1 ? language + "_" + parts[1].toUpperCase(Locale.US) : language;
  }
}
