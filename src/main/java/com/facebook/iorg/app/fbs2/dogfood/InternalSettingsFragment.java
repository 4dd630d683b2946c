/*
 * Builds its view in code, with no layout file: a vertical white column with one switch per
 * FeatureKey value, each labelled with the key's name and backed by the injected FeatureConfig.
 */
package com.facebook.iorg.app.fbs2.dogfood;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.facebook.bindings.BindingIds.Keys;
import com.facebook.inject.StaticInjector;
import com.facebook.iorg.common.FeatureConfig;
import com.facebook.iorg.common.FeatureKey;

/**
 * A switch per feature; a change is stored as an override and read by the next caller.
 */
public class InternalSettingsFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Context context = inflater.getContext();
    FeatureConfig featureConfig =
        (FeatureConfig) StaticInjector.getInstance(Keys.FEATURE_CONFIG, null, context);
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setBackgroundColor(Color.WHITE);
    // Touches stop here instead of reaching the page below.
    layout.setClickable(true);
    for (FeatureKey key : FeatureKey.values()) {
      Switch toggle = new Switch(context);
      toggle.setText(key.name());
      // A switch starts from the key's current boolean in the config, with false as the fallback.
      toggle.setChecked(featureConfig.getBoolean(key, false));
      // Each flip calls setOverride straight away with the new checked value; nothing waits for
      // the screen to close.
      toggle.setOnCheckedChangeListener(
          (button, checked) -> featureConfig.setOverride(key, checked));
      layout.addView(toggle);
    }
    return layout;
  }
}
