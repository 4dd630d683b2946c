// A small replacement for the maker's common string utilities: the two checks the app calls.
package com.facebook.common.text;

public final class StringUtil {

  private StringUtil() {}

  public static boolean isEmpty(CharSequence text) {
    return text == null || text.length() == 0;
  }

  public static boolean isBlank(CharSequence text) {
    return text == null || text.toString().trim().isEmpty();
  }
}
