/*
 * Deletes history older than the configured retention window, at most once per 24 hours. Each
 * broadcast resolves settings, cleaner and analytics via the static injector, checks the last
 * clean time, queues deletion on the cleaner's executor and stores the new clean time.
 */
package com.facebook.iorg.app.fbs2.autocomplete;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.bindings.BindingIds.Keys;
import com.facebook.inject.StaticInjector;
import com.facebook.iorg.common.IorgSettings;
import com.facebook.iorg.common.Analytics;
import com.facebook.iorg.common.AnalyticsEvent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class FbsOldHistoryCleanerAlarmReceiver extends BroadcastReceiver {
  private IorgSettings cleanupPrefs;
  private HistoryCleaner historyCleaner;
  private Analytics analyticsLogger;


  @Override
  public void onReceive(Context context, Intent intent) {
    cleanupPrefs = (IorgSettings) StaticInjector.getInstance(Keys.IORG_SETTINGS, null, context);
    historyCleaner = (HistoryCleaner) StaticInjector.getInstance(Keys.HISTORY_CLEANER, null, context);
    analyticsLogger = (Analytics) StaticInjector.getInstance(Keys.ANALYTICS, null, context);

    // The -1 default lets a never-cleaned install pass the check below.
    long lastCleanedTime = cleanupPrefs.getLastHistoryCleanTime(-1L);
    long currentTime = Calendar.getInstance().getTimeInMillis();
    // Returns if the last clean was under 24 hours ago.
    if (currentTime - TimeUnit.DAYS.toMillis(1) < lastCleanedTime) {
      return;
    }
    int retentionDays = cleanupPrefs.getCampaignConfig().historyRetentionDays;
    //0 means keep history forever
    if (retentionDays > 0) {
      // With 30 retention days the cutoff is now minus 30 × 86,400,000 ms.
      long deletionThreshold = currentTime - TimeUnit.DAYS.toMillis(retentionDays);
      // Deletion runs on the cleaner's executor
      historyCleaner.executor.execute(new DeleteOldHistoryRunnable(historyCleaner, deletionThreshold));
      HashMap<String, String> extraDataMap = new HashMap<>();
      extraDataMap.put("retention", String.valueOf(retentionDays));
      analyticsLogger.logWithExtras(AnalyticsEvent.FBS2_OLD_HISTORY_CLEANED, extraDataMap);
      // Stored once deletion is queued, not finished, so the next run waits a day regardless.
      cleanupPrefs.setLastHistoryCleanTime(currentTime);
    }
  }
}
