package com.facebook.iorg.app.fbs2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the omnibar as the user types. Unfocused changes are skipped: the omnibar sets the text
 * itself then.
 */
class UrlTextWatcher implements TextWatcher {

  private final Fbs2OmnibarWithMenu omnibar;

  UrlTextWatcher(Fbs2OmnibarWithMenu omnibar) {
    this.omnibar = omnibar;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Runs after every edit, once for each typed character.
    if (omnibar.urlEditText.hasFocus()) {
      omnibar.updateOmnibarState();
    }
  }
}
