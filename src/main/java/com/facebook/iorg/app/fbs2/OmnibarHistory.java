package com.facebook.iorg.app.fbs2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.facebook.iorg.app.fbs2.autocomplete.Suggestion;
import com.facebook.iorg.common.IorgSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts typed into the omnibar, one row per text. Nothing is recorded while search history is
 * off.
 */
public class OmnibarHistory extends SQLiteOpenHelper {

  private final IorgSettings settings;

  /** The URLs of searches, kept in memory. */
  public final List<String> searchUrls = new ArrayList<String>() {
    @Override
    public boolean add(String url) {
      return settings.isSearchHistoryEnabled() && super.add(url);
    }
  };

  public OmnibarHistory(Context context, IorgSettings settings) {
    super(context, "omnibar_history.db", null, 1);
    this.settings = settings;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // text is the primary key, so each text has at most one row; addEntry's replace on conflict
    // depends on it.
    db.execSQL("CREATE TABLE history (text TEXT PRIMARY KEY, title TEXT, type TEXT, time INTEGER)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /** Adding a text again replaces its row, so only its latest time is kept. */
  public void addEntry(String text, String title, Suggestion.Type type) {
    if (!settings.isSearchHistoryEnabled()) {
      return;
    }
    ContentValues values = new ContentValues();
    values.put("text", text);
    values.put("title", title);
    values.put("type", type.name());
    values.put("time", System.currentTimeMillis());
    // time is in epoch milliseconds, the unit deleteOlderThan compares against.
    getWritableDatabase().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
  }

  /** The entries starting with prefix (all for an empty prefix), newest first. */
  public List<Suggestion> query(String prefix) {
    List<Suggestion> suggestions = new ArrayList<>();
    // substr is used instead of LIKE so that % and _ in the prefix match literally, and case
    // counts. An empty prefix has length 0, so it matches every row.
    try (Cursor cursor = getReadableDatabase().query("history", new String[] {"text", "type"},
        "substr(text, 1, length(?1)) = ?1", new String[] {prefix}, null, null, "time DESC")) {
      while (cursor.moveToNext()) {
        suggestions.add(
            new Suggestion(cursor.getString(0), Suggestion.Type.valueOf(cursor.getString(1))));
      }
    }
    return suggestions;
  }

  public void deleteOlderThan(long time) {
    // Strict less-than: a row whose time equals the argument is kept.
    getWritableDatabase().delete("history", "time < ?", new String[] {String.valueOf(time)});
  }
}
