/*
 * Builds a full-page error view from the fbs2_error_view layout. The message is set once, at
 * construction. The action button is kept from the inflated layout and is made visible only when
 * setAction supplies its label and listener.
 */
package com.facebook.iorg.app.fbs2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;

/**
 * An opaque view shown over the page with a message and, once set, one action button.
 */
public class ErrorView extends LinearLayout {

  private final Button actionButton;

  public ErrorView(Context context, String message) {
    super(context);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    // The white background keeps the page underneath from showing through.
    setBackgroundColor(Color.WHITE);
    inflate(context, R.layout.fbs2_error_view, this);
    ((TextView) findViewById(R.id.error_message)).setText(message);
    actionButton = (Button) findViewById(R.id.error_action);
  }

  /**
   * Calling this again replaces the label and listener on the same single button.
   */
  public void setAction(String label, View.OnClickListener listener) {
    actionButton.setText(label);
    actionButton.setOnClickListener(listener);
    actionButton.setVisibility(VISIBLE);
  }
}
