/*
 * Tests the job that deletes search history older than a retention period set in the campaign
 * config. The add helper inserts an entry and then backdates its stored time with SQL. The
 * cleanAndCount helper writes the retention into settings, broadcasts to the alarm receiver, and
 * waits for the cleaner's executor before counting the entries left. The tests cover expiry by
 * age, at most one clean per day, a retention of 0 that disables cleaning, and the daily alarm
 * scheduled at app start.
 */
package com.facebook.iorg.app.fbs2;

import static com.facebook.iorg.app.fbs2.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.facebook.bindings.BindingIds.Keys;
import com.facebook.iorg.app.fbs2.autocomplete.FbsOldHistoryCleanerAlarmReceiver;
import com.facebook.iorg.app.fbs2.autocomplete.HistoryCleaner;
import com.facebook.iorg.app.fbs2.autocomplete.Suggestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryCleanerTest {

  private static void add(String text, int daysAgo) {
    history().addEntry(text, null, Suggestion.Type.SEARCH);
    // daysAgo * 86400000L turns days into milliseconds as a long; for example, 31 days gives
    // 2678400000 ms before now.
    history().getWritableDatabase().execSQL("UPDATE history SET time = ? WHERE text = ?",
        new Object[] {System.currentTimeMillis() - daysAgo * 86400000L, text});
  }

  private static int cleanAndCount(int retentionDays) throws Exception {
    settings().edit().putString("campaign_config", "{\"history_retention_days\": " + retentionDays + "}").commit();
    RuntimeEnvironment.getApplication().sendBroadcast(
        new Intent(RuntimeEnvironment.getApplication(), FbsOldHistoryCleanerAlarmReceiver.class));
    idle();
    var cleaner = (HistoryCleaner) get(Keys.HISTORY_CLEANER);
    // An empty task is submitted and awaited, so the count is taken only after the executor has
    // reached it, behind the work the broadcast queued.
    cleaner.executor.submit(() -> { }).get();
    return cleaner.queryHistory("").size();
  }

  @Test
  public void deletesEntriesPastRetentionOncePerDay() throws Exception {
    add("old", 31);
    add("new", 29);
    // With 30 days of retention, the 31-day entry goes and the 29-day entry stays, so 1 is left.
    assertEquals(1, cleanAndCount(30));
    assertTrue(analytics("FBS2_OLD_HISTORY_CLEANED {retention=30}"));
    assertTrue(settings().contains("last_history_clean_time"));
    add("older", 40);
    // The clean time was just recorded, so the second run on the same day deletes nothing: "new"
    // and the 40-day "older" both remain.
    assertEquals(2, cleanAndCount(30));
  }

  @Test
  public void zeroRetentionKeepsEverything() throws Exception {
    add("old", 400);
    assertEquals(1, cleanAndCount(0));
    // A retention of 0 neither deletes the 400-day entry nor records a clean time.
    assertFalse(settings().contains("last_history_clean_time"));
  }

  @Test
  public void appStartSchedulesTheDailyAlarm() {
    // No activity is started here, so the alarm must already have been scheduled during
    // application setup.
    var alarm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    assertEquals(FbsOldHistoryCleanerAlarmReceiver.class.getName(),
        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
  }
}
