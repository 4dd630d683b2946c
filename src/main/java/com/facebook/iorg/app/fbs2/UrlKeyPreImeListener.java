package com.facebook.iorg.app.fbs2;

import android.view.KeyEvent;

import com.facebook.iorg.app.FbsAutoCompleteTextView;

/**
 * The back key while editing leaves the omnibar, before the keyboard sees it.
 */
class UrlKeyPreImeListener implements FbsAutoCompleteTextView.OnKeyPreImeListener {

  private final Fbs2OmnibarWithMenu omnibar;

  UrlKeyPreImeListener(Fbs2OmnibarWithMenu omnibar) {
    this.omnibar = omnibar;
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // Back is handled only while editing; otherwise it goes on as usual.
    if (keyCode != KeyEvent.KEYCODE_BACK || !omnibar.urlEditText.hasFocus()) {
      return false;
    }
    omnibar.urlEditText.clearFocus();
    // Returning true consumes the back key, so it does not reach the keyboard or the activity.
    return true;
  }
}
