package com.facebook.iorg.app.fbs2;

import android.view.View;

import com.facebook.bindings.BindingIds.Keys;
import com.facebook.inject.StaticInjector;

/**
 * The home icon opens home, or goes back while the screen config shows it as a back arrow.
 */
final class HomeIconClickListener implements View.OnClickListener {

  private final Fbs2TitleBar titleBar;

  HomeIconClickListener(Fbs2TitleBar titleBar) {
    this.titleBar = titleBar;
  }

  @Override
  public void onClick(View view) {
    // Looked up on each click, so the URL is the one current at click time.
    UrlState urlState = (UrlState) StaticInjector.getInstance(Keys.URL_STATE, null, view.getContext());
    // When homeEnabled is false the icon acts as back. Either way the host gets the current URL.
    if (titleBar.homeEnabled) {
      titleBar.getFbs2WebHost().onHomePressed(urlState.getCurrentUrl());
    } else {
      titleBar.getFbs2WebHost().onTitleBarBackPressed(urlState.getCurrentUrl());
    }
  }
}
