/*
 * Builds a Locale from an underscore-separated string. Anything after the second part is dropped,
 * so "zh_CN_x" gives Locale("zh", "CN").
 */
package com.facebook.iorg.app.common.util;

import java.util.Locale;

public final class LocaleParser {

  private LocaleParser() {}

  /** Parses "fr_FR" or "fr". */
  public static Locale parse(String value) {
    String[] parts = value.split("_");
    return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
  }
}
