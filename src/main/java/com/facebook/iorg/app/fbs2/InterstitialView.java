/*
 * Inflates the interstitial layout once. bind fills the title, message and continue label from
 * InterstitialData and wires both buttons to the OverlayHost.
 */
package com.facebook.iorg.app.fbs2;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.iorg.app.fbs2.model.InterstitialData;

/**
 * Shows an interstitial over the page; continue leads to its target, dismiss closes it.
 */
public class InterstitialView extends LinearLayout {

  public InterstitialView(Context context) {
    super(context);
    inflate(context, R.layout.fbs2_interstitial, this);
  }

  /**
   * The lambdas capture overlayHost and data, so after another bind call the buttons act on the
   * newest values. Continue passes data.targetUrl to closeOverlay; dismiss passes no URL.
   */
  public void bind(WebHost webHost, final OverlayHost overlayHost, final InterstitialData data) {
    ((TextView) findViewById(R.id.interstitial_title)).setText(data.title);
    ((TextView) findViewById(R.id.interstitial_message)).setText(data.message);
    Button continueButton = (Button) findViewById(R.id.interstitial_continue);
    continueButton.setText(data.continueText);
    continueButton.setOnClickListener(v -> overlayHost.closeOverlay(data.targetUrl));
    findViewById(R.id.interstitial_dismiss).setOnClickListener(v -> overlayHost.dismissOverlay());
  }
}
