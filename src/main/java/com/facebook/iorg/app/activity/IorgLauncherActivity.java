package com.facebook.iorg.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.bindings.BindingIds.Keys;
import com.facebook.inject.StaticInjector;
import com.facebook.iorg.app.fbs2.Fbs2MainActivity;
import com.facebook.iorg.common.IorgSettings;

/**
 * Routes a start: to Fbs2MainActivity for users opted in and not forced to v1. The classic
 * screens are not part of this program, so otherwise it only finishes.
 */
public class IorgLauncherActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IorgSettings settings = (IorgSettings) StaticInjector.getInstance(Keys.IORG_SETTINGS, null, this);
    // A true force_v1 extra wins over the opt-in. The activity finishes in every case, so it never
    // stays on screen.
    if (!getIntent().getBooleanExtra("force_v1", false) && settings.isFbs2OptedIn()) {
      startActivity(new Intent(this, Fbs2MainActivity.class));
    }
    finish();
  }
}
