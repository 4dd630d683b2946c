package com.facebook.iorg.app.fbs2;

import android.view.View;
import android.widget.AdapterView;

/**
 * Loads a picked suggestion, which the dropdown has already put into the omnibar.
 */
class SuggestionClickListener implements AdapterView.OnItemClickListener {

  private final Fbs2OmnibarWithMenu omnibar;

  SuggestionClickListener(Fbs2OmnibarWithMenu omnibar) {
    this.omnibar = omnibar;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position and id are not needed. The picked text is already in the omnibar, so the omnibar
    // text is submitted.
    Fbs2OmnibarWithMenu.submitOmnibarText(omnibar, OmnibarSubmitSource.SUGGESTION);
  }
}
