package com.facebook.iorg.app.fbs2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Submits the omnibar text on the keyboard's Go, Search or Done action, or on the Enter key.
 */
class UrlEditorActionListener implements TextView.OnEditorActionListener {

  private final Fbs2OmnibarWithMenu omnibar;

  UrlEditorActionListener(Fbs2OmnibarWithMenu omnibar) {
    this.omnibar = omnibar;
  }

  /** The Enter key comes as a down and an up event: both are consumed, the down one submits. */
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Enter comes with a key event. IME actions may pass a null event, hence the null check.
    boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    if (actionId != EditorInfo.IME_ACTION_GO && actionId != EditorInfo.IME_ACTION_SEARCH
        && actionId != EditorInfo.IME_ACTION_DONE && !enter) {
      // Other actions return false, so the text view handles them itself.
      return false;
    }
    // IME actions have no up event to skip, so they always submit.
    if (!enter || event.getAction() == KeyEvent.ACTION_DOWN) {
      Fbs2OmnibarWithMenu.submitOmnibarText(omnibar, OmnibarSubmitSource.KEYBOARD);
    }
    return true;
  }
}
