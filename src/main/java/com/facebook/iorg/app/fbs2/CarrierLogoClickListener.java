/*
 * Opens the link URL fixed at construction through the title bar's web host. The host is looked up
 * on each click, not stored.
 */
package com.facebook.iorg.app.fbs2;

import android.view.View;

final class CarrierLogoClickListener implements View.OnClickListener {

  private final Fbs2TitleBar titleBar;
  private final String linkUrl;

  CarrierLogoClickListener(Fbs2TitleBar titleBar, String linkUrl) {
    this.titleBar = titleBar;
    this.linkUrl = linkUrl;
  }

  @Override
  public void onClick(View view) {
    titleBar.getFbs2WebHost().openUrl(linkUrl);
  }
}
