/*
 * Wraps the ornaments table in three operations on the helper passed in. touch upserts an id's
 * time, idsByLastAccess lists ids newest first, and delete removes one id. Each call gets the
 * database from the helper, which opens it when needed.
 */
package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.drareza.ornmntl.db.OrnmntsDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the last-access rows of {@link OrnmntsDatabase}.
 */
public final class OrnmntDao {
    private final SQLiteOpenHelper db;

    public OrnmntDao(SQLiteOpenHelper db) {
        this.db = db;
    }

    // Inserts the row, or replaces the time of an existing one.
    public void touch(String id, long time) {
        // Bound arguments carry the id and time, so the id is never spliced into the SQL text.
        db.getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + OrnmntsDatabase.TABLE
                + " (id, lastAccess) VALUES (?, ?)", new Object[]{id, time});
    }

    // Most recently used first.
    public List<String> idsByLastAccess() {
        List<String> ids = new ArrayList<>();
        // try-with-resources closes the cursor even if reading throws; an empty table gives an
        // empty list.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT id FROM " + OrnmntsDatabase.TABLE
                + " ORDER BY lastAccess DESC", null)) {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        }
        return ids;
    }

    public void delete(String id) {
        db.getWritableDatabase().delete(OrnmntsDatabase.TABLE, "id = ?", new String[]{id});
    }
}
