/*
 * Inflates the native settings layout and sets the two switches from the stored IorgSettings.
 * Every later toggle or button press goes to the hosting activity through FragmentHost, and the
 * fragment writes no settings itself.
 */
package com.facebook.iorg.app.fbs2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.facebook.R;
import com.facebook.bindings.BindingIds.Keys;
import com.facebook.inject.StaticInjector;
import com.facebook.iorg.common.IorgSettings;

/**
 * The native settings: data saver and search history switches, clear cookies, and the switch
 * back to the classic app, each handed to the FragmentHost.
 */
public class NativeSettingsFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fbs2_native_settings, container, false);
    // The hosting activity must implement FragmentHost or this cast throws; the final local is
    // captured by all four listeners.
    final FragmentHost host = (FragmentHost) getActivity();
    IorgSettings settings =
        (IorgSettings) StaticInjector.getInstance(Keys.IORG_SETTINGS, null, getContext());
    CompoundButton dataSaver = (CompoundButton) view.findViewById(R.id.data_saver_switch);
    // setChecked runs before the listener is attached, so loading the stored value does not call
    // setDataSaverEnabled on the host.
    dataSaver.setChecked(settings.isDataSaverEnabled());
    dataSaver.setOnCheckedChangeListener((button, checked) -> host.setDataSaverEnabled(checked));
    CompoundButton searchHistory = (CompoundButton) view.findViewById(R.id.search_history_switch);
    // The same order applies here, so setting the initial state does not call back into the host.
    searchHistory.setChecked(settings.isSearchHistoryEnabled());
    searchHistory.setOnCheckedChangeListener((button, checked) -> host.setSearchHistoryEnabled(checked));
    view.findViewById(R.id.clear_cookies_button).setOnClickListener(v -> host.clearCookies());
    view.findViewById(R.id.classic_app_button).setOnClickListener(v -> host.switchToClassicApp());
    return view;
  }
}
