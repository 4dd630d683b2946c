package com.facebook.iorg.app.fbs2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.DownloadListener;

import androidx.core.content.ContextCompat;

/**
 * Queues each download; the queue is flushed at once, or after the storage permission is granted
 * where it is needed (API 23 to 28).
 */
final class Fbs2DownloadListener implements DownloadListener {

  private final Fbs2MainActivity activity;

  Fbs2DownloadListener(Fbs2MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition,
      String mimeType, long contentLength) {
    // Queued before the check so that the download survives the permission prompt.
    activity.pendingDownloads.add(new PendingDownload(
        url, userAgent, contentDisposition, mimeType, contentLength));
    // Only API 23 to 28 ask for a runtime grant here. Earlier versions grant it at install, and
    // from API 29 the queue is flushed without asking.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
        && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
      activity.requestStoragePermission();
    } else {
      activity.flushDownloads();
    }
  }
}
