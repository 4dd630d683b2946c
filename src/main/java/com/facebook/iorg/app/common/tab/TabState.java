package com.facebook.iorg.app.common.tab;

/**
 * What the web app last asked of the screen: its page config and its UI state.
 */
public class TabState {

  public final PageLoadConfig pageConfig;
  public final UiState uiState;

  public TabState(PageLoadConfig pageConfig, UiState uiState) {
    this.pageConfig = pageConfig;
    this.uiState = uiState;
  }
}
