/*
 * Robolectric tests of the dogfood overlay. In a debuggable build they check the status line and
 * the internal settings and web app action screens. They also check that the status updater stops
 * on pause and restarts on resume, and that a release build has no debug views.
 */
package com.facebook.iorg.app.fbs2;

import static com.facebook.iorg.app.fbs2.MainScreen.*;
import static org.junit.Assert.*;

import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.bindings.BindingIds.Keys;
import com.facebook.iorg.app.fbs2.dogfood.DebugStatusUpdater;
import com.facebook.iorg.common.FeatureConfig;
import com.facebook.iorg.common.FeatureKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DogfoodTest {

  private static ActivityController<Fbs2MainActivity> debugBuild() {
    // Marks the app debuggable before the activity is created; the other two tests rely on this to
    // get the debug views.
    RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    return Robolectric.buildActivity(Fbs2MainActivity.class).setup();
  }

  /**
   * Opens a screen with its button and idles so the fragment transaction runs. It then clicks the
   * given child of the screen's root view inside fragment_container.
   */
  private static void tapScreenItem(Fbs2MainActivity activity, int button, int item) {
    activity.findViewById(button).performClick();
    idle();
    ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0)).getChildAt(item).performClick();
  }

  @Test
  public void debugBuildShowsStatusSettingsAndActions() {
    var activity = debugBuild().get();
    TextView message = activity.findViewById(R.id.debug_message);
    // The status line reads mode, connection type and current URL, separated by " | ".
    assertEquals("FREE | CONNECTED_TO_MOBILE | " + HOME, message.getText().toString());
    // The row index equals the feature key's ordinal, so this turns search suggestions on and the
    // stored override then reads true.
    tapScreenItem(activity, R.id.internal_settings_button, FeatureKey.FBSA2_SEARCH_SUGGESTIONS.ordinal());
    assertTrue(((FeatureConfig) get(Keys.FEATURE_CONFIG)).getBoolean(FeatureKey.FBSA2_SEARCH_SUGGESTIONS, false));
    // A long press hides the message through InternalSettingsLongClickListener.
    activity.findViewById(R.id.internal_settings_button).performLongClick();
    assertFalse(message.isShown());
    // Back closes the internal settings screen before the actions screen opens.
    activity.onBackPressed();
    // Item 0 is clear cache, which leaves the activity flagged to clear the cache on its next
    // reload.
    tapScreenItem(activity, R.id.web_app_action_button, 0);
    assertTrue(activity.reloadNeedsCacheClear);
  }

  @Test
  public void updaterStopsOnPauseAndRestartsOnResume() {
    var controller = debugBuild();
    var updater = (DebugStatusUpdater) get(Keys.DEBUG_STATUS_UPDATER);
    TextView message = controller.get().findViewById(R.id.debug_message);
    controller.pause();
    // While paused, the message is empty and the updater holds no timer.
    assertTrue(message.getText().length() == 0 && updater.timer == null);
    controller.resume();
    assertTrue(message.getText().toString().startsWith("FREE") && updater.timer != null);
  }

  @Test
  public void releaseBuildShowsNothing() {
    // Without the debuggable flag, the debug message view is never created.
    assertNull(start().findViewById(R.id.debug_message));
  }
}
