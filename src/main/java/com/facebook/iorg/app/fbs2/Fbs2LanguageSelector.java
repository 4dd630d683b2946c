/*
 * Builds a language picker by inflating a layout and adding one row per language code from the
 * settings, each labelled with its display name. Rows come from a LanguageListAdapter. All but the
 * last two rows go into the main container, and the last two go into a separate bottom row. The
 * current language's row is highlighted and gets no click handler, header rows get neither, and
 * each other row gets a LanguageClickListener holding this view and its item.
 */
package com.facebook.iorg.app.fbs2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.R;
import com.facebook.bindings.BindingIds.Keys;
import com.facebook.inject.StaticInjector;
import com.facebook.iorg.app.LanguageListAdapter;
import com.facebook.iorg.app.common.locale.LanguageNames;
import com.facebook.iorg.app.fbs2.language.LanguageSelectionListener;
import com.facebook.iorg.common.IorgSettings;
import com.facebook.iorg.common.LanguageStore;
import com.facebook.iorg.common.LocaleProvider;
import com.facebook.iorg.common.reporting.errors.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public class Fbs2LanguageSelector extends LinearLayout {

  ErrorReporter logger;
  /**
   * Null unless the context passed to the constructor implements LanguageSelectionListener.
   */
  LanguageSelectionListener languageListener;
  private IorgSettings languageManager;
  private LocaleProvider localeProvider;
  private LanguageStore currentLanguageStore;

  public Fbs2LanguageSelector(Context context) {
    super(context);
    initViews();
  }

  public Fbs2LanguageSelector(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public Fbs2LanguageSelector(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  private void initViews() {
    // Dependencies are resolved before inflation because the row building below reads the
    // settings, the language store and the locale provider.
    languageManager = (IorgSettings) StaticInjector.getInstance(Keys.IORG_SETTINGS, null, getContext());
    localeProvider = (LocaleProvider) StaticInjector.getInstance(Keys.LOCALE_PROVIDER, null, getContext());
    currentLanguageStore = (LanguageStore) StaticInjector.getInstance(Keys.LANGUAGE_STORE, null, getContext());
    logger = (ErrorReporter) StaticInjector.getInstance(Keys.ERROR_REPORTER, null, getContext());

    Context context = getContext();
    inflate(context, R.layout.fbs2_language_selector, this);

    List<String> languageCodes = languageManager.getLanguageCodes();
    List<String> languageNames = new ArrayList<String>();
    for (String languageCode : languageCodes) {
      languageNames.add(LanguageNames.getDisplayName(languageCode));
    }
    LinearLayout languagesContainer = (LinearLayout) findViewById(R.id.languages_container);

    if (context instanceof LanguageSelectionListener) {
      languageListener = (LanguageSelectionListener) context;
    }

    LinearLayout lastRecommendedLanguageRow =
        (LinearLayout) findViewById(R.id.nux_last_recommended_language);

    LanguageListAdapter languageAdapter =
        new LanguageListAdapter(context, languageNames, new ArrayList<String>(),
               currentLanguageStore.getCurrentLanguage(), localeProvider);

    // Example with five items: i = 3 and 4 give 3+2-5 = 0 and 4+2-5 = 1, both non-negative, so
    // they go to the bottom row, while i = 0 to 2 go to the container. Adding at index i matches
    // append order, since the earlier container rows took indices 0 to i-1.
    for (int i = 0; i < languageAdapter.getCount(); i++) {
      View languageItemView = languageAdapter.createView(i, R.layout.language_list_item_v2);
      // the last two entries go into the separate bottom row
      if ((i + 2) - languageAdapter.getCount() >= 0) {
        lastRecommendedLanguageRow.addView(languageItemView);
      } else {
        languagesContainer.addView(languageItemView, i);
      }
      LanguageListAdapter.LanguageItem item = languageAdapter.getItem(i);
      if (item.type != LanguageListAdapter.LanguageItem.ItemType.HEADER) {
        if (currentLanguageStore.getCurrentLanguage().equals(item.code)) {
          languageItemView.setBackgroundResource(R.drawable.fbs2_selected_language);
          // The continue skips the click listener, so tapping the already selected language does
          // nothing here.
          continue;
        }
        languageItemView.setOnClickListener(new LanguageClickListener(this, item));
      }
    }
  }
}
