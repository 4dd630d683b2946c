/*
 * Tests how the main screen hands web-page downloads to the system DownloadManager. The download
 * helper first sets the free space of the public Downloads directory, then fires the web view's
 * download listener the way a page would, and returns the DownloadManager so each test can inspect
 * the requests it queued. One test checks that the URL, MIME type, user agent and file name reach
 * the request. The other checks that a download with no room is dropped, and that a refused
 * storage permission discards queued downloads.
 */
package com.facebook.iorg.app.fbs2;

import static com.facebook.iorg.app.fbs2.MainScreen.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.os.Environment;
import android.webkit.DownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

  /**
   * freeBlocks sets both the free and the available block counts out of 100, so 0 means a full
   * disk. The content disposition names r.pdf, which the request's destination path is expected to
   * end with.
   */
  private static DownloadManager download(Fbs2MainActivity activity, int freeBlocks, long length) {
    ShadowStatFs.registerStats(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), 100, freeBlocks, freeBlocks);
    DownloadListener listener = shadowOf(activity.webView).getDownloadListener();
    listener.onDownloadStart("http://a.org/get?id=1", "UA", "attachment; filename=\"r.pdf\"", "application/pdf", length);
    return activity.getSystemService(DownloadManager.class);
  }

  @Test
  public void pageDownloadGoesToDownloadManager() {
    var manager = download(start(), 100, 4096);
    var request = shadowOf(shadowOf(manager).getRequest(0));
    assertEquals("http://a.org/get?id=1", request.getUri().toString());
    assertEquals("application/pdf", request.getMimeType());
    assertEquals("UA", request.getRequestHeaders().get(0).second);
    assertTrue(request.getDestination().getPath().endsWith("/Download/r.pdf"));
  }

  @Test
  public void noSpaceDropsAndRefusalEmptiesTheQueue() {
    var activity = start();
    // With 0 free blocks the 4096-byte download must queue nothing and show a toast instead.
    assertEquals(0, shadowOf(download(activity, 0, 4096)).getRequestCount());
    assertEquals("Not enough storage space for this download.", ShadowToast.getTextOfLatestToast());
    activity.pendingDownloads.add(new PendingDownload("http://a.org/f", "UA", null, "text/plain", 1));
    // Empty permission and grant arrays count as a refusal, so the pending download added above
    // must be cleared.
    activity.onRequestPermissionsResult(0, new String[0], new int[0]);
    assertTrue(activity.pendingDownloads.isEmpty());
    assertEquals("Downloads need permission to use storage.", ShadowToast.getTextOfLatestToast());
  }
}
