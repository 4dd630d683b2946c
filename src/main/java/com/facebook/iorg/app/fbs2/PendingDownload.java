/*
 * Keeps a download's URL, user agent, content disposition, MIME type and length until it is
 * queued. hasEnoughSpace checks the free space on the public Downloads directory's volume, and
 * toRequest builds the DownloadManager request that saves into that directory.
 */
package com.facebook.iorg.app.fbs2;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.URLUtil;

/**
 * A download a page started, waiting to be handed to DownloadManager.
 */
final class PendingDownload {

  private final String url;
  private final String userAgent;
  private final String contentDisposition;
  private final String mimeType;
  private final long contentLength;

  PendingDownload(String url, String userAgent, String contentDisposition,
      String mimeType, long contentLength) {
    this.url = url;
    this.userAgent = userAgent;
    this.contentDisposition = contentDisposition;
    this.mimeType = mimeType;
    this.contentLength = contentLength;
  }

  /**
   * An unknown length (negative) counts as enough.
   */
  boolean hasEnoughSpace() {
    // The length is compared with the volume's available bytes: 5000000 bytes with 4000000 free
    // fails. A length of -1 passes without StatFs being created at all.
    return contentLength < 0 || contentLength <= new StatFs(Environment
        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath())
        .getAvailableBytes();
  }

  DownloadManager.Request toRequest() {
    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    request.setMimeType(mimeType);
    request.addRequestHeader("User-Agent", userAgent);
    // The notification shows during the download and stays after it completes.
    request.setNotificationVisibility(
        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
        URLUtil.guessFileName(url, contentDisposition, mimeType));
    return request;
  }
}
