/*
 * Tests the title bar across data modes. It checks the title text, toggle visibility and status
 * bar colour of each mode, and the toggle that moves from paid to free mode or else opens the
 * interstitial. It also checks the home icon that can act as a back button, the campaign logo
 * fetched from a URL in the config, and wifi mode following the network when the feature is on.
 * The screen helper applies a page config with chosen chrome flags. The connect helper fakes a
 * network change and broadcasts it.
 */
package com.facebook.iorg.app.fbs2;

import static com.facebook.iorg.app.fbs2.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.facebook.R;
import com.facebook.iorg.app.common.screen.ScreenConfig;
import com.facebook.iorg.app.common.tab.PageLoadConfig;
import com.facebook.iorg.common.FeatureKey;
import com.facebook.iorg.common.mode.DataMode;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {

  private static void screen(Fbs2MainActivity activity, boolean backButton, boolean carrierLogo) {
    // Builds a page config whose chrome shows the back button or the carrier logo as asked, and
    // applies it to the live activity.
    var chrome = new ScreenConfig.Chrome();
    chrome.showBackButton = backButton;
    chrome.showCarrierLogo = carrierLogo;
    chrome.toggleText = "Toggle";
    var builder = new PageLoadConfig.Builder();
    builder.screenConfig = new ScreenConfig(chrome, new ScreenConfig.Theme());
    activity.applyPageConfig(builder.build());
  }

  @Test
  public void eachModeHasItsColoursAndTexts() {
    var activity = start();
    // Each row holds the mode, the expected title, the toggle's visibility, and the status bar
    // colour resource. Visibility 0 is View.VISIBLE and 8 is View.GONE.
    Object[][] modes = {{DataMode.PAID, "Using your data", 0, R.color.fbs2_status_bar_paid},
        {DataMode.WIFI, "Wi-Fi", 8, R.color.fbs2_status_bar_wifi}};
    for (Object[] row : modes) {
      activity.switchConnectionMode((DataMode) row[0], "http://a.org/", true);
      assertEquals(row[1], activity.titleBar.titleText.getText().toString());
      assertEquals(row[2], activity.titleBar.toggleModeButton.getVisibility());
      assertEquals(activity.getColor((Integer) row[3]), activity.getWindow().getStatusBarColor());
    }
    // Checked after the loop, so it holds for wifi mode, the last row.
    assertTrue(activity.findViewById(R.id.wifi_delimiter).isShown());
  }

  @Test
  public void toggleSwitchesPaidToFreeElseOpensInterstitial() {
    mode().setMode(DataMode.PAID);
    var activity = start();
    visit(activity, "http://a.org/");
    activity.titleBar.toggleModeButton.performClick();
    assertEquals(DataMode.FREE, mode().getMode());
    assertTrue(analytics("FBS2_MODE_CHANGED_TO_FREE"));
    // Changing mode reloads the page being shown.
    assertEquals("http://a.org/", loaded(activity));
    activity.titleBar.toggleModeButton.performClick();
    // In free mode the same click keeps the mode and loads the interstitial with the button
    // reason.
    assertEquals(DataMode.FREE, mode().getMode());
    assertTrue(loaded(activity).contains("reason=use_data_mode_button_clicked"));
  }

  @Test
  public void homeIconGoesHomeOrBack() {
    var activity = start();
    visit(activity, "http://a.org/");
    activity.titleBar.homeIcon.performClick();
    assertEquals(HOME, loaded(activity));
    assertTrue(analytics("FBS2_HOME_BUTTON_PRESSED"));
    // Turning on showBackButton changes the home icon's click from going home to the back action.
    screen(activity, true, false);
    activity.titleBar.homeIcon.performClick();
    assertTrue(analytics("FBS2_TITLE_BAR_BACK_BUTTON_PRESSED"));
  }

  @Test
  public void campaignLogoLoadsAndLinksElseToggleShows() throws Exception {
    var activity = start();
    screen(activity, false, true);
    // With the carrier logo asked for but no logo URL set, the title bar logs this and keeps the
    // mode toggle.
    assertTrue(logged("Fbs2TitleBar", "no url was specified"));
    assertTrue(activity.titleBar.toggleModeButton.isShown());
    // The path is relative to the working directory of the test run, the module root.
    byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/fbs2_logo.png"));
    var server = serve(path -> png);
    settings().edit().putString("campaign_config", "{\"logo_url\": \"http://127.0.0.1:"
        + server.getAddress().getPort() + "/\", \"logo_link_url\": \"http://a.org/c\"}").commit();
    // A fresh activity is needed, so that the campaign config written just above is read when it
    // starts.
    activity = start();
    // The title bar's child at index 3 is the logo view.
    ImageView logo = (ImageView) activity.titleBar.getChildAt(3);
    // The logo is fetched over a real socket. Up to 100 rounds of 50 ms, about 5 s, are allowed,
    // and the main looper is idled each round to run what the fetch posts back.
    for (int i = 0; i < 100 && logo.getDrawable() == null; i++) {
      Thread.sleep(50);
      idle();
    }
    server.stop(0);
    assertNotNull(logo.getDrawable());
    logo.performClick();
    assertEquals("http://a.org/c", loaded(activity));
  }

  private static void connect(int type) {
    ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    idle();
  }

  @Test
  public void wifiModeFollowsTheConnectionWhenEnabled() {
    start();
    connect(ConnectivityManager.TYPE_WIFI);
    // With the feature off, a wifi connection leaves the mode free.
    assertEquals(DataMode.FREE, mode().getMode());
    feature(FeatureKey.FBSA2_WIFI_MODE);
    connect(ConnectivityManager.TYPE_WIFI);
    assertEquals(DataMode.WIFI, mode().getMode());
    connect(ConnectivityManager.TYPE_MOBILE);
    // A mobile connection moves the mode from wifi back to free.
    assertEquals(DataMode.FREE, mode().getMode());
  }
}
