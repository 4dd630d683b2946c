package com.facebook.iorg.app.common.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * Holds the bars above the page: scrolling the attached web view down by more than the touch slop
 * hides them, scrolling up shows them.
 */
public class ScrollAwayLayout extends LinearLayout {

  public enum State { SHOWN, HIDDEN }

  private final int touchSlop;
  private State state = State.SHOWN;
  private WebView webView;
  // Scroll distance in the current direction: positive down, negative up.
  private int distance;

  public ScrollAwayLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScrollAwayLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setOrientation(VERTICAL);
    // Scrolls shorter than this count as noise and leave the bars as they are.
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  /** Scroll listening needs API 23; below it the bars stay as they are. */
  public void attach(WebView webView) {
    this.webView = webView;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      webView.setOnScrollChangeListener(this::onScroll);
    }
  }

  /**
   * Call only after attach, since webView is set there.
   */
  public void detach() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      webView.setOnScrollChangeListener(null);
    }
  }

  private void onScroll(View view, int x, int y, int oldX, int oldY) {
    int dy = y - oldY;
    // Adds up while the direction holds and restarts on a reversal. With a slop of 8, +5 then +5
    // gives 10 and hides the bars; +5 then -3 gives -3.
    distance = (dy > 0) == (distance > 0) ? distance + dy : dy;
    if (distance > touchSlop) {
      setState(true, State.HIDDEN, false);
    } else if (distance < -touchSlop) {
      setState(true, State.SHOWN, false);
    }
  }

  /**
   * force reapplies the visibility even when the state is unchanged.
   */
  public void setState(boolean animate, State state, boolean force) {
    if (state != this.state || force) {
      this.state = state;
      setVisibility(state == State.HIDDEN ? GONE : VISIBLE);
    }
  }
}
