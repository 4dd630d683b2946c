/*
 * Fetches an image on a new thread for each call, decodes it, and posts the bitmap to the UI
 * handler, which sets it on the view. I/O failures are reported and leave the view as it was.
 */
package com.facebook.iorg.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.facebook.iorg.common.reporting.errors.ErrorReporter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

  private final Handler uiHandler;
  private final ErrorReporter logger;

  public ImageLoader(Handler uiHandler, ErrorReporter logger) {
    this.uiHandler = uiHandler;
    this.logger = logger;
  }

  public void load(Context context, final ImageView imageView, final String url) {
    new Thread(() -> {
      try (InputStream in = new URL(url).openStream()) {
        // decodeStream returns null for data it cannot decode, and that null is still posted.
        final Bitmap bitmap = BitmapFactory.decodeStream(in);
        // Views must be changed on the UI thread, so the result is posted rather than set here.
        uiHandler.post(() -> imageView.setImageBitmap(bitmap));
      } catch (IOException e) {
        logger.report("ImageLoader", "Could not load " + url, e);
      }
    }).start();
  }
}
