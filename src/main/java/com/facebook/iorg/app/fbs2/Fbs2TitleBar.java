/*
 * Shows a title bar with a home icon or back arrow, a title, a mode toggle button and an optional
 * carrier logo, styled by data mode, campaign config and screen config. Initialization resolves
 * dependencies, inflates the layout and loads the carrier logo from the campaign config once.
 * updateTitleBar then recomputes colors, texts and visibilities on every call, resetting the home
 * icon first so an earlier back arrow does not persist. The web host must be assigned before
 * getFbs2WebHost is called.
 */
package com.facebook.iorg.app.fbs2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.bindings.BindingIds.Keys;
import com.facebook.common.text.StringUtil;
import com.facebook.glyphs.drawable.GlyphColorizer;
import com.facebook.inject.Lazy;
import com.facebook.inject.LazyInjector;
import com.facebook.inject.StaticInjector;
import com.facebook.iorg.app.common.screen.ScreenConfig;
import com.facebook.iorg.common.ImageLoader;
import com.facebook.iorg.common.IorgSettings;
import com.facebook.iorg.common.config.CampaignConfig;
import com.facebook.iorg.common.mode.DataMode;
import com.facebook.iorg.common.reporting.errors.ErrorReporter;
import com.facebook.ui.compat.fbrelativelayout.FbRelativeLayout;

public class Fbs2TitleBar extends FbRelativeLayout {

  /**
   * Set to false when a screen config asks for a back button, and reset to true at the start of
   * each updateTitleBar.
   */
  boolean homeEnabled = true;
  Resources resources;
  Fbs2WebHost webHost;

  TextView titleText;
  TextView toggleModeButton;
  ImageView homeIcon;
  private Lazy drawableFactoryProvider;
  /**
   * Stays null when the campaign config has no logo URL; updateTitleBar uses that to fall back to
   * the toggle button.
   */
  private ImageView carrierLogo = null;
  private ViewStub logoViewStub;
  private ModeProvider modeProvider;
  private ImageLoader logoLoader;
  private ErrorReporter logger;

  public Fbs2TitleBar(Context context) {
    super(context);
    initViews();
  }

  public Fbs2TitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public Fbs2TitleBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  IorgSettings appSettings;
  CampaignConfig campaignConfig;

  private void initViews() {
    appSettings = (IorgSettings) StaticInjector.getInstance(Keys.IORG_SETTINGS, null, getContext());
    modeProvider = (ModeProvider) StaticInjector.getInstance(Keys.MODE_PROVIDER, null, getContext());
    logoLoader = (ImageLoader) StaticInjector.getInstance(Keys.IMAGE_LOADER, null, getContext());
    logger = (ErrorReporter) StaticInjector.getInstance(Keys.ERROR_REPORTER, null, getContext());
    drawableFactoryProvider = LazyInjector.getLazy(Keys.GLYPH_COLORIZER);
    inflate(getContext(), R.layout.fbs2_title_bar, this);

    homeIcon = (ImageView) findViewById(R.id.home_icon);
    titleText = (TextView) findViewById(R.id.title_text);
    toggleModeButton = (TextView) findViewById(R.id.toggle_mode_button);
    logoViewStub = (ViewStub) findViewById(R.id.logo_view_stub);

    campaignConfig = appSettings.getCampaignConfig();
    resources = getResources();
    loadCarrierLogo(campaignConfig.logoUrl, campaignConfig.logoLinkUrl);
  }

  @SuppressLint("ConstructorMayLeakThis")
  private void loadCarrierLogo(final String iconUrl, final String linkUrl) {
    // The stub is inflated at most once, because later calls reuse carrierLogo. A null icon URL
    // leaves the stub uninflated.
    if (iconUrl == null) {
      carrierLogo = null;
    } else {
      if (carrierLogo == null) {
        carrierLogo = (ImageView)logoViewStub.inflate();
      }
      logoLoader.load(getContext(), carrierLogo, iconUrl);
      // Without a link URL the logo still loads but has no click handler.
      if (linkUrl != null) {
        carrierLogo.setOnClickListener(new CarrierLogoClickListener(this, linkUrl));
      }
    }
  }

  public final void applyCurrentMode(ScreenConfig screenState) {
    updateTitleBar(modeProvider.getMode(), screenState);
  }

  /**
   * Settings are layered: free-mode defaults, then the campaign's per-mode title and toggle text,
   * then the mode switch, then the screen config. With a screen config, the toggle depends only on
   * the screen's toggleText and the campaign toggle choice is ignored. Without one, the campaign
   * choice is used, the bar is visible and the logo is hidden.
   */
  public final void updateTitleBar(DataMode mode, ScreenConfig screenState) {
    //default colors for free mode
    int containerColorRes = R.color.fbs2_free;
    int toggleModeColorRes = R.drawable.fbs2_paid_button;
    int textColor = Color.WHITE;
    int backArrowColor = Color.WHITE;
    homeIcon.setContentDescription(resources.getString(R.string.fbs2_home));
    homeEnabled = true;
    homeIcon.setImageResource(R.drawable.fbs2_logo);

    CampaignConfig.ModeConfig config = campaignConfig.getModeConfig(mode);
    int toggleVisibility = View.GONE;
    int logoVisibility = View.VISIBLE;
    // toggle visibility when there is no screen configuration
    int visibility = View.VISIBLE;
    if (config != null) {
      if (!StringUtil.isEmpty(config.title)) {
        titleText.setText(config.title);
      }
      if (StringUtil.isEmpty(config.toggleText)) {
        visibility = View.GONE;
      } else {
        toggleModeButton.setText(config.toggleText);
        visibility = View.VISIBLE;
      }
    }

    // WIFI hides the toggle, uses a white background with gray title text and a gray back arrow,
    // and replaces any campaign title with the WiFi title string.
    switch (mode) {
      case WIFI:
        containerColorRes = R.color.fbs2_white;
        textColor = resources.getColor(R.color.fbs2_text_gray);
        titleText.setText(R.string.fbs2_wifi_title);
        visibility = View.GONE;
        backArrowColor = Color.GRAY;
        break;
      case PAID:
        containerColorRes = R.color.fbs2_paid;
        toggleModeColorRes = R.drawable.fbs2_free_button;
        break;
    }

    int screenVisibility;
    if (screenState != null) {
      screenVisibility = screenState.chrome.hideTitleBar ? View.GONE : View.VISIBLE;

      if (!StringUtil.isEmpty(screenState.chrome.title)) {
        titleText.setText(screenState.chrome.title);
      }

      // Paid colors from the screen theme pair the paid background with the dark free button,
      // unlike PAID mode's plain free button. Example: FREE mode with usePaidColors gives
      // fbs2_paid and fbs2_dark_free_button.
      if (screenState.theme.usePaidColors) {
        containerColorRes = R.color.fbs2_paid;
        toggleModeColorRes = R.drawable.fbs2_dark_free_button;
      }

      int screenToggleVisibility;
      if (!StringUtil.isEmpty(screenState.chrome.toggleText)) {
        toggleModeButton.setText(screenState.chrome.toggleText);
        screenToggleVisibility = View.VISIBLE;
      } else {
        screenToggleVisibility = View.GONE;
      }

      if (screenState.chrome.showBackButton) {
        GlyphColorizer builder = (GlyphColorizer) drawableFactoryProvider.get();
        homeIcon.setImageDrawable(builder.getTintedDrawable(R.drawable.iorg_arrow_left_l, backArrowColor));
        homeIcon.setContentDescription(getResources().getString(R.string.fbs2_go_back));
        homeEnabled = false;
      }

      // a shown carrier logo replaces the toggle button
      if (screenState.chrome.showCarrierLogo) {
        if (carrierLogo == null) {
          logger.report("Fbs2TitleBar", "Carrier LOGO cannot be shown because no url was specified in the campaign config response");
          toggleVisibility = screenToggleVisibility;
          logoVisibility = View.GONE;
        }
      } else {
        toggleVisibility = screenToggleVisibility;
        logoVisibility = View.GONE;
      }
    } else {
      toggleVisibility = visibility;
      screenVisibility = View.VISIBLE;
      logoVisibility = View.GONE;
    }

    setVisibility(screenVisibility);
    toggleModeButton.setVisibility(toggleVisibility);
    // Once a ViewStub is inflated, setVisibility applies to the inflated view. logoVisibility is
    // only VISIBLE when carrierLogo exists, so this call never inflates an empty stub.
    logoViewStub.setVisibility(logoVisibility);
    setBackgroundResource(containerColorRes);
    toggleModeButton.setBackgroundResource(toggleModeColorRes);
    titleText.setTextColor(textColor);
  }

  Fbs2WebHost getFbs2WebHost() {
    if (webHost == null) {
      throw new IllegalStateException("Fbs2WebHost must be set");
    } else {
      return webHost;
    }
  }
}
