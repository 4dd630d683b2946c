/*
 * Pairs a tab's page-load config with its UI state, unchecked for null.
 */
package com.facebook.iorg.app.common.tab;

public class TabState {

  public final PageLoadConfig pageConfig;
  public final UiState uiState;

  public TabState(PageLoadConfig pageConfig, UiState uiState) {
    this.pageConfig = pageConfig;
    this.uiState = uiState;
  }
}
