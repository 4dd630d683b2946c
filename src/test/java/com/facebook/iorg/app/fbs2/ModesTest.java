package com.facebook.iorg.app.fbs2;

import static com.facebook.iorg.app.fbs2.MainScreen.feature;
import static com.facebook.iorg.app.fbs2.MainScreen.get;
import static com.facebook.iorg.app.fbs2.MainScreen.idle;
import static com.facebook.iorg.app.fbs2.MainScreen.loaded;
import static com.facebook.iorg.app.fbs2.MainScreen.logged;
import static com.facebook.iorg.app.fbs2.MainScreen.settings;
import static com.facebook.iorg.app.fbs2.MainScreen.start;
import static com.facebook.iorg.app.fbs2.MainScreen.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import com.facebook.R;
import com.facebook.bindings.BindingIds.Keys;
import com.facebook.iorg.app.common.screen.ScreenConfig;
import com.facebook.iorg.app.common.tab.PageLoadConfig;
import com.facebook.iorg.common.FeatureKey;
import com.facebook.iorg.common.mode.DataMode;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {

  private static final String HOME = "http://localhost:8080/";

  private static DataMode mode() {
    return ((ModeProvider) get(Keys.MODE_PROVIDER)).getMode();
  }

  private static ScreenConfig screen(boolean backButton, boolean carrierLogo) {
    ScreenConfig.Chrome chrome = new ScreenConfig.Chrome();
    chrome.showBackButton = backButton;
    chrome.showCarrierLogo = carrierLogo;
    chrome.toggleText = "Toggle";
    return new ScreenConfig(chrome, new ScreenConfig.Theme());
  }

  private static void apply(Fbs2MainActivity activity, ScreenConfig screen) {
    PageLoadConfig.Builder builder = new PageLoadConfig.Builder();
    builder.screenConfig = screen;
    activity.applyPageConfig(builder.build());
  }

  @Test
  public void eachModeHasItsColoursAndTexts() {
    Fbs2MainActivity activity = start();
    String[][] expected = {{"FREE", "Free Basics", "0", "fbs2_status_bar_free"},
        {"PAID", "Using your data", "0", "fbs2_status_bar_paid"}, {"WIFI", "Wi-Fi", "8", "fbs2_status_bar_wifi"}};
    for (String[] row : expected) {
      activity.switchConnectionMode(DataMode.valueOf(row[0]), HOME, true);
      assertEquals(row[1], activity.titleBar.titleText.getText().toString());
      assertEquals(Integer.parseInt(row[2]), activity.titleBar.toggleModeButton.getVisibility());
      int color = activity.getResources().getIdentifier(row[3], "color", "com.facebook.iorg.app.fbs2");
      assertEquals(activity.getColor(color), activity.getWindow().getStatusBarColor());
    }
    assertEquals(View.VISIBLE, activity.findViewById(R.id.wifi_delimiter).getVisibility());
  }

  @Test
  public void toggleSwitchesPaidToFreeElseOpensInterstitial() {
    ((ModeProvider) get(Keys.MODE_PROVIDER)).setMode(DataMode.PAID);
    Fbs2MainActivity activity = start();
    visit(activity, "http://example.org/");
    activity.titleBar.toggleModeButton.performClick();
    assertEquals(DataMode.FREE, mode());
    assertTrue(logged("Analytics", "FBS2_MODE_CHANGED_TO_FREE"));
    assertEquals("http://example.org/", loaded(activity));
    activity.titleBar.toggleModeButton.performClick();
    assertEquals(DataMode.FREE, mode());
    assertTrue(loaded(activity).contains("reason=use_data_mode_button_clicked"));
  }

  @Test
  public void homeIconGoesHomeOrBack() {
    Fbs2MainActivity activity = start();
    visit(activity, "http://example.org/");
    activity.titleBar.homeIcon.performClick();
    assertEquals(HOME, loaded(activity));
    assertTrue(logged("Analytics", "FBS2_HOME_BUTTON_PRESSED"));
    apply(activity, screen(true, false));
    activity.titleBar.homeIcon.performClick();
    assertTrue(logged("Analytics", "FBS2_TITLE_BAR_BACK_BUTTON_PRESSED"));
  }

  @Test
  public void campaignLogoLoadsAndLinks() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/fbs2_logo.png"));
    server.createContext("/logo.png", exchange -> {
      exchange.sendResponseHeaders(200, png.length);
      exchange.getResponseBody().write(png);
      exchange.close();
    });
    server.start();
    String logo = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
    settings().edit().putString("campaign_config",
        "{\"logo_url\": \"" + logo + "\", \"logo_link_url\": \"http://example.org/carrier\"}").commit();
    Fbs2MainActivity activity = start();
    ImageView carrierLogo = (ImageView) activity.titleBar.getChildAt(3);
    for (int i = 0; i < 100 && carrierLogo.getDrawable() == null; i++) {
      Thread.sleep(50);
      idle();
    }
    server.stop(0);
    assertNotNull(carrierLogo.getDrawable());
    carrierLogo.performClick();
    assertEquals("http://example.org/carrier", loaded(activity));
  }

  @Test
  public void askedLogoWithoutUrlIsReportedAndToggleShows() {
    Fbs2MainActivity activity = start();
    apply(activity, screen(false, true));
    assertTrue(logged("Fbs2TitleBar", "no url was specified"));
    assertEquals(View.VISIBLE, activity.titleBar.toggleModeButton.getVisibility());
  }

  private static void connect(int type) {
    ConnectivityManager manager = RuntimeEnvironment.getApplication()
        .getSystemService(ConnectivityManager.class);
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    idle();
  }

  @Test
  public void wifiModeFollowsTheConnectionWhenEnabled() {
    start();
    connect(ConnectivityManager.TYPE_WIFI);
    assertEquals(DataMode.FREE, mode());
    feature(FeatureKey.FBSA2_WIFI_MODE);
    connect(ConnectivityManager.TYPE_WIFI);
    assertEquals(DataMode.WIFI, mode());
    connect(ConnectivityManager.TYPE_MOBILE);
    assertEquals(DataMode.FREE, mode());
  }
}
