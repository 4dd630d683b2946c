/*
 * Callback for an activity's result code and data intent, plus a context.
 */
package com.facebook.iorg.app.common.util;

import android.content.Context;
import android.content.Intent;

public interface ActivityResultCallback {
  void onResult(int resultCode, Intent intent, Context context);
}
