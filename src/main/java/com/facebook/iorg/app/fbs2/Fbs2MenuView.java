/*
 * Inflates the menu layout and keeps a reference to each button. The Menu*ClickListener classes
 * act through actionHost and currentUrl. Neither actionHost nor dimHost is set by the constructor,
 * so both must be assigned before updateButtons runs or the view is attached, or those calls throw
 * NullPointerException.
 */
package com.facebook.iorg.app.fbs2;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.R;
import com.facebook.bindings.BindingIds.Keys;
import com.facebook.inject.StaticInjector;
import com.facebook.iorg.app.fbs2.menu.MenuHost;

/**
 * The popup menu's buttons. The page is dimmed while the menu is on screen.
 */
public class Fbs2MenuView extends LinearLayout {

  /**
   * Package-visible and left null by the constructor; it receives every menu action.
   */
  MenuHost actionHost;
  OverlayHost dimHost;
  private final UrlState urlState;

  final Button backButton;
  final Button forwardButton;
  final Button refreshButton;
  final Button homeButton;
  final Button settingsButton;
  final Button dataModeButton;
  final Button shareButton;

  public Fbs2MenuView(Context context) {
    super(context);
    // This is the shared UrlState from StaticInjector, so currentUrl returns whatever URL was last
    // recorded there, for example by Fbs2WebChromeClient.
    urlState = (UrlState) StaticInjector.getInstance(Keys.URL_STATE, null, context);
    inflate(context, R.layout.fbs2_menu, this);
    backButton = (Button) findViewById(R.id.menu_back);
    forwardButton = (Button) findViewById(R.id.menu_forward);
    refreshButton = (Button) findViewById(R.id.menu_refresh);
    homeButton = (Button) findViewById(R.id.menu_home);
    settingsButton = (Button) findViewById(R.id.menu_settings);
    dataModeButton = (Button) findViewById(R.id.menu_data_mode);
    shareButton = (Button) findViewById(R.id.menu_share);
  }

  String currentUrl() {
    return urlState.getCurrentUrl();
  }

  /** Back and forward follow the web view's history; refresh becomes stop while a page loads. */
  void updateButtons() {
    backButton.setEnabled(actionHost.canGoBack());
    forwardButton.setEnabled(actionHost.canGoForward());
    // Example: while isLoading is true the button shows the stop label, and
    // MenuRefreshClickListener then calls onStopPressed to match.
    refreshButton.setText(actionHost.isLoading() ? R.string.fbs2_menu_stop : R.string.fbs2_menu_refresh);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The page is dimmed on each attach; MenuDismissListener undims it through the activity when
    // the popup closes.
    dimHost.dimContent();
  }
}
