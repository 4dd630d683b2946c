/*
 * Drives an omnibar text field with a single action button whose role follows focus and text, and
 * submits the text as a URL or a search. updateOmnibarState is the central pass: it resets the
 * start and end slots, then picks icons, button role and field text depending on focus, reads the
 * shared URL state and asks the web host to dim or undim content. Click listeners created at
 * inflation call back into this view, and submitOmnibarText turns the text into a URL, records it
 * in the history and hands it to the web host. The web host must be assigned before these run, or
 * getFbs2WebHost throws.
 */
package com.facebook.iorg.app.fbs2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.facebook.R;
import com.facebook.bindings.BindingIds.Keys;
import com.facebook.common.text.StringUtil;
import com.facebook.glyphs.drawable.GlyphColorizer;
import com.facebook.inject.Lazy;
import com.facebook.inject.LazyInjector;
import com.facebook.inject.StaticInjector;
import com.facebook.iorg.app.FbsAutoCompleteTextView;
import com.facebook.iorg.app.common.screen.ScreenConfig;
import com.facebook.iorg.app.fbs2.autocomplete.Suggestion;
import com.facebook.iorg.app.fbs2.autocomplete.SuggestionsController;
import com.facebook.iorg.app.util.UrlUtils;
import com.facebook.iorg.common.AppConfig;
import com.facebook.iorg.common.FeatureConfig;
import com.facebook.iorg.common.FeatureKey;
import com.facebook.iorg.common.IorgSettings;
import com.facebook.iorg.common.config.SearchProvider;
import com.facebook.iorg.common.events.StatusListener;
import com.facebook.iorg.common.events.StatusListenerRegistry;
import com.facebook.iorg.common.mode.DataMode;
import com.facebook.ui.compat.fbrelativelayout.FbRelativeLayout;

/**
 * A combination Omnibar and menu button.
 *
 * This view adjusts its layout based on the text in the omnibar and whether the omnibar is in focus.
 *
 * When the omnibar is not in focus: The action button serves as a menu button.
 *
 * When the omnibar is in focus: The action button serves as a "Go" button if the omnibar contains a
 * URL, or a Search button.
 */
public class Fbs2OmnibarWithMenu extends FbRelativeLayout {

  AppConfig appConfig;
  SearchProvider searchProvider;
  /**
   * Shared URL state giving the current page URL, whether tracking has started and whether the
   * page is secure; it is read when the field loses focus.
   */
  UrlState omnibarUrlHelper;
  private StatusListenerRegistry statusListenerRegistry;
  StatusListener connectivityListener;
  /**
   * Assigned from outside this view; getFbs2WebHost throws IllegalStateException while it is null.
   */
  Fbs2WebHost webHost;
  Handler uiHandler;

  ImageView clearIcon;
  ImageView searchIcon;
  ImageView lockIcon;
  FeatureConfig mobileConfig;
  SpecialUrlChecker urlValidator;
  OmnibarHistory searchHistory;

  ModeProvider modeProvider;

  FbsAutoCompleteTextView urlEditText;

  IorgSettings appSettings;

  SuggestionsController suggestionsController;
  View.OnClickListener omnibarClickListener;

  private ImageView actionButton;

  private View leftSpace;
  /**
   * activeStartView and activeEndView record which view currently fills each slot, so
   * setVisibleStartView and setVisibleEndView hide only the previous occupant before showing the
   * next one.
   */
  private View activeStartView;
  private View reverseDirectionSpace;
  private View activeEndView;

  /**
   * Resolved lazily; the GlyphColorizer is fetched with get() each time an action button icon is
   * tinted.
   */
  private Lazy drawableFactoryProvider;

  private View.OnClickListener goClickListener;
  private View.OnClickListener clearClickListener;
  private View.OnClickListener menuClickListener;

  public Fbs2OmnibarWithMenu(Context context) {
    super(context);
    injectAndInflate();
  }

  public Fbs2OmnibarWithMenu(Context context, AttributeSet attrs) {
    super(context, attrs);
    injectAndInflate();
  }

  public Fbs2OmnibarWithMenu(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    injectAndInflate();
  }

  // Loads the omnibar text as a URL, or as a search query when it does not look like one
  static void submitOmnibarText(Fbs2OmnibarWithMenu menu, OmnibarSubmitSource source) {
    String text = menu.urlEditText.getText().toString().trim();
    String url;
    if (!StringUtil.isBlank(text)) {
      if (UrlUtils.looksLikeUrl(text)) {
        if (UrlUtils.parse(text).getScheme() != null) {
          url = text;
        } else {
          url = "http://" + text;
        }
      } else {
        url = null;
      }
      if (url == null) {
        url = menu.searchProvider.getSearchUrl(text);
        // Search submissions keep both the typed query, as a SEARCH entry, and the generated
        // search URL in the history.
        OmnibarHistory history = menu.searchHistory;
        history.addEntry(text, null, Suggestion.Type.SEARCH);
        history.searchUrls.add(url);
      } else {
        menu.searchHistory.addEntry(text, null, Suggestion.Type.URL);
        // Only when the FBSA2_PAID_UPSELLS flag is on, the mode is PAID and there is no paid data
        // plan, the target is wrapped into an interstitial URL built from the helper's base URL
        // with the reason "no_data_in_paid_mode". Searches are not wrapped.
        if (menu.mobileConfig.getBoolean(FeatureKey.FBSA2_PAID_UPSELLS, false)
            && menu.modeProvider.getMode() == DataMode.PAID
            && !menu.appSettings.hasPaidDataPlan()) {
          IorgSettings settings = menu.appSettings;
          url = settings.getInterstitialHelper().buildUrl(
              settings.getInterstitialHelper().baseUrl.toString(), url, "no_data_in_paid_mode");
        }
      }
    } else {
      url = "";
    }
    // Every path, including the blank one, ends in one search call tagged "omnibar" with the given
    // submit source.
    menu.getFbs2WebHost().search(url, new SearchEvent("omnibar", null, null, source));
  }

  private void injectAndInflate() {
    omnibarUrlHelper = (UrlState) StaticInjector.getInstance(Keys.URL_STATE, null, getContext());
    statusListenerRegistry = (StatusListenerRegistry) StaticInjector.getInstance(Keys.STATUS_LISTENER_REGISTRY, null, getContext());
    uiHandler = (Handler) StaticInjector.getInstance(Keys.UI_HANDLER, null, getContext());
    appConfig = (AppConfig) StaticInjector.getInstance(Keys.APP_CONFIG, null, getContext());
    appSettings = (IorgSettings) StaticInjector.getInstance(Keys.IORG_SETTINGS, null, getContext());
    modeProvider = (ModeProvider) StaticInjector.getInstance(Keys.MODE_PROVIDER, null, getContext());
    mobileConfig = (FeatureConfig) StaticInjector.getInstance(Keys.FEATURE_CONFIG, null, getContext());
    searchHistory = (OmnibarHistory) StaticInjector.getInstance(Keys.OMNIBAR_HISTORY, null, getContext());
    suggestionsController = (SuggestionsController) StaticInjector.getInstance(Keys.SUGGESTIONS_CONTROLLER, null, getContext());
    urlValidator = (SpecialUrlChecker) StaticInjector.getInstance(Keys.SPECIAL_URL_CHECKER, null, getContext());
    drawableFactoryProvider = LazyInjector.getLazy(Keys.GLYPH_COLORIZER);
    // Caches the provider here; setSearchProvider must update both this field and the settings
    // to keep them in step.
    searchProvider = appSettings.getSearchProvider();

    inflate(getContext(), R.layout.fbs2_omnibar_with_menu, this);

    Resources resources = getResources();

    leftSpace = findViewById(R.id.omnibar_left_space);
    reverseDirectionSpace = findViewById(R.id.reverse_direction_space);
    urlEditText = (FbsAutoCompleteTextView) findViewById(R.id.omnibar_edittext);
    searchIcon = (ImageView) findViewById(R.id.search_icon);
    lockIcon = (ImageView) findViewById(R.id.lock_icon);
    clearIcon = (ImageView) findViewById(R.id.clear_icon);
    actionButton = (ImageView) findViewById(R.id.omnibar_action_button);

    // The spacers start as slot occupants so the first setVisible call has a view to hide.
    activeStartView = leftSpace;
    activeEndView = reverseDirectionSpace;

    searchIcon.setContentDescription(resources.getString(R.string.fbs2_search));
    lockIcon.setContentDescription(resources.getString(R.string.fbs2_lock));
    clearIcon.setContentDescription(resources.getString(R.string.fbs2_clear));

    goClickListener = new GoClickListener(this);
    clearClickListener = new ClearClickListener(this);
    menuClickListener = new MenuClickListener(this);
    omnibarClickListener = new OmnibarTextClickListener(this);

    connectivityListener = createConnectivityListener();
    // Registered on every inflation, so each instance adds one connectivity listener to the shared
    // registry. The activity removes it on destroy.
    statusListenerRegistry.addListener(connectivityListener);
  }

  private StatusListener createConnectivityListener() {
    return new OmnibarStatusListener(this);
  }

  protected final void updateOmnibarState() {
    boolean hasFocus = urlEditText.hasFocus();
    String currentText = urlEditText.getText().toString().trim();
    // Hidden up front; it is shown again below only when the text direction does not match the
    // layout.
    reverseDirectionSpace.setVisibility(View.GONE);
    Configuration currentConfiguration = getResources().getConfiguration();

    boolean textDirectionMatchesLayout;
    // The direction check needs API 17 for getLayoutDirection and a non-empty string for
    // codePointAt(0); otherwise the text counts as mismatched. Example: text starting with a
    // right-to-left letter in a left-to-right layout gives false, so the reverse-direction spacer
    // fills the end slot. Only the first code point is checked.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !currentText.isEmpty()) {
      int layoutDirection = currentConfiguration.getLayoutDirection();
      byte textDirection = Character.getDirectionality(currentText.codePointAt(0));

      textDirectionMatchesLayout = (textDirection == Character.DIRECTIONALITY_LEFT_TO_RIGHT &&
          layoutDirection == View.LAYOUT_DIRECTION_LTR) ||
          (textDirection == Character.DIRECTIONALITY_RIGHT_TO_LEFT &&
              layoutDirection == View.LAYOUT_DIRECTION_RTL);
    } else {
      textDirectionMatchesLayout = false;
    }

    if (!textDirectionMatchesLayout) {
      setVisibleEndView(reverseDirectionSpace);
    }

    // This resets the button to the menu role first; the focused branch below overrides it with Go
    // or Search.
    setupActionButton();
    setVisibleStartView(leftSpace);
    // The clear icon comes back as the end view only when the field is focused and not empty.
    clearIcon.setVisibility(View.GONE);
    if (hasFocus) {
      GlyphColorizer builder;
      // The icon and description depend on the trimmed text, but both roles use goClickListener.
      if (UrlUtils.looksLikeUrl(currentText)) {
        actionButton.setContentDescription(getResources().getString(R.string.fbs2_go));
        builder = (GlyphColorizer) drawableFactoryProvider.get();
        actionButton.setImageDrawable(builder.getTintedDrawable(R.drawable.iorg_arrow_right_l, Color.WHITE));
      } else {
        actionButton.setContentDescription(getResources().getString(R.string.fbs2_search));
        builder = (GlyphColorizer) drawableFactoryProvider.get();
        actionButton.setImageDrawable(builder.getTintedDrawable(R.drawable.iorg_magnifying_glass_m, Color.WHITE));
      }
      actionButton.setOnClickListener(goClickListener);

      getFbs2WebHost().dimContent();
      if (currentText.length() > 0) {
        setVisibleEndView(clearIcon);
      }
    } else {
      // Losing focus hides the soft keyboard for this view's window.
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getWindowToken(), 0);

      // Decided from the text read before the sync below, so it reflects what was in the field
      // when this pass started.
      if (TextUtils.isEmpty(currentText)) {
        setVisibleStartView(searchIcon);
      }

      String urlFromWebView = omnibarUrlHelper.getCurrentUrl();
      // Home and error URLs are not copied into the field and never show the lock, so the field
      // keeps its current text for them.
      boolean isCleanUrl = urlValidator.isHomeUrl(urlFromWebView) || urlValidator.isErrorUrl(urlFromWebView);
      if (!urlFromWebView.equals(currentText) && !isCleanUrl) {
        urlEditText.setText(urlFromWebView);
      }

      // The lock replaces the search icon or spacer only once URL tracking has started and the
      // page is secure.
      if (omnibarUrlHelper.isTracking() && !isCleanUrl && omnibarUrlHelper.isSecure()) {
        setVisibleStartView(lockIcon);
      }

      getFbs2WebHost().undimContent();

      // scroll to beginning of displayed URL
      urlEditText.setSelection(0);
    }
  }

  private void setVisibleEndView(View visible) {
    activeEndView.setVisibility(View.GONE);
    visible.setVisibility(View.VISIBLE);
    activeEndView = visible;
  }

  private void setVisibleStartView(View visible) {
    activeStartView.setVisibility(View.GONE);
    visible.setVisibility(View.VISIBLE);
    activeStartView = visible;
  }

  public final void applyCurrentMode(ScreenConfig screenState) {
    applyModeStyle(modeProvider.getMode(), screenState);
  }

  /**
   * Backgrounds resolve in three steps: FREE defaults, a mode switch that changes the container
   * for WIFI and both backgrounds for PAID, then screen overrides. Example: WIFI with a screen
   * theme that sets usePaidColors ends with the paid container and the paid button. A null
   * screenState keeps the omnibar visible.
   */
  public final void applyModeStyle(DataMode mode, ScreenConfig screenState) {
    // Defaults are for FREE mode
    int containerColorRes = R.drawable.fbs2_omnibar_container_free;
    int actionButtonColorRes = R.drawable.fbs2_omnibar_with_menu_action_button_free;

    switch (mode) {
      case WIFI:
        containerColorRes = R.drawable.fbs2_omnibar_container_wifi;
        break;
      case PAID:
        containerColorRes = R.drawable.fbs2_omnibar_container_paid;
        actionButtonColorRes = R.drawable.fbs2_omnibar_with_menu_action_button_paid;
        break;
    }

    int visibility = View.VISIBLE;
    if (screenState != null) {
      if (screenState.chrome.hideOmnibar) {
        visibility = View.GONE;
      }

      if (screenState.theme.usePaidColors) {
        containerColorRes = R.drawable.fbs2_omnibar_container_paid;
        actionButtonColorRes = R.drawable.fbs2_omnibar_with_menu_action_button_paid;
      }
    }
    setVisibility(visibility);
    setBackgroundResource(containerColorRes);
    actionButton.setBackgroundResource(actionButtonColorRes);
  }

  public final void setSearchProvider(SearchProvider searchProvider) {
    appSettings.setSearchProvider(searchProvider);

    this.searchProvider = searchProvider;
  }

  public final void refreshActionButton() {
    // While a page loads, the button shows as selected and cannot be clicked; both states flip
    // back when this is called again after loading ends.
    boolean isLoading = getFbs2WebHost().isLoading();
    actionButton.setSelected(isLoading);
    actionButton.setEnabled(!isLoading);
  }

  /**
   * Menu is the button's default role; updateOmnibarState calls this before deciding whether focus
   * turns it into Go or Search.
   */
  void setupActionButton() {
    actionButton.setContentDescription(getResources().getString(R.string.fbs2_menu));
    GlyphColorizer builder = (GlyphColorizer) drawableFactoryProvider.get();
    actionButton.setImageDrawable(builder.getTintedDrawable(R.drawable.iorg_3_dots_v_m, Color.WHITE));
    actionButton.setOnClickListener(menuClickListener);
  }

  Fbs2WebHost getFbs2WebHost() {
    if (webHost == null) {
      throw new IllegalStateException("Fbs2WebHost must be set");
    } else {
      return webHost;
    }
  }
}
