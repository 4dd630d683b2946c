// A small replacement for the maker's glyph library: tints a drawable resource with one colour.
package com.facebook.glyphs.drawable;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class GlyphColorizer {

  private final Context context;

  public GlyphColorizer(Context context) {
    this.context = context;
  }

  public Drawable getTintedDrawable(int resId, int color) {
    Drawable drawable = context.getDrawable(resId).mutate();
    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    return drawable;
  }
}
