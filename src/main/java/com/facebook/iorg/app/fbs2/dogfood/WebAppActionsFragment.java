/*
 * Builds a white vertical list of three buttons in code, without a layout file. Each button's
 * handler calls into the hosting activity, so that activity must implement both WebHost and
 * FragmentHost or the casts throw ClassCastException.
 */
package com.facebook.iorg.app.fbs2.dogfood;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.facebook.R;
import com.facebook.iorg.app.fbs2.WebHost;
import com.facebook.iorg.app.fbs2.fragments.FragmentHost;

/** Runs one of the host's web app actions, then closes. */
public class WebAppActionsFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout layout = new LinearLayout(inflater.getContext());
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setBackgroundColor(Color.WHITE);
    // Touches stop here instead of reaching the page below.
    layout.setClickable(true);
    addAction(layout, R.string.dogfood_clear_cache, view -> {
      ((WebHost) getActivity()).requestCacheClear();
      // Popping the parent manager's back stack removes this screen once the action has run, which
      // shows the page underneath again.
      getParentFragmentManager().popBackStack();
    });
    addAction(layout, R.string.dogfood_reload, view -> {
      ((WebHost) getActivity()).reloadPage();
      getParentFragmentManager().popBackStack();
    });
    // resetToHome pops every screen itself.
    addAction(layout, R.string.dogfood_reset_to_home,
        view -> ((FragmentHost) getActivity()).resetToHome());
    return layout;
  }

  /**
   * Buttons are added in call order, so index 0 is clear cache, 1 is reload and 2 is reset to
   * home; DogfoodTest taps them by that index.
   */
  private static void addAction(LinearLayout layout, int label, View.OnClickListener action) {
    Button button = new Button(layout.getContext());
    button.setText(label);
    button.setOnClickListener(action);
    layout.addView(button);
  }
}
