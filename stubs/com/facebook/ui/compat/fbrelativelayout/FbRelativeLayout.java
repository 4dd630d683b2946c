// A small replacement for the maker's UI compat library: a plain RelativeLayout.
package com.facebook.ui.compat.fbrelativelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FbRelativeLayout extends RelativeLayout {

  public FbRelativeLayout(Context context) {
    super(context);
  }

  public FbRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FbRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
