// A small replacement for the maker's intent library: starts activities for the app.
package com.facebook.intents.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class IntentLauncher {

  private IntentLauncher() {}

  public static void start(Intent intent, Context context) {
    context.startActivity(intent);
  }

  public static void startForResult(Intent intent, int requestCode, Activity activity) {
    activity.startActivityForResult(intent, requestCode);
  }
}
