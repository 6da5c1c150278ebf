/*
 * SQLite helper for the ornament cache: one version-1 table keyed by id with a lastAccess time,
 * created on first open. Callers reach it through getInstance and the single OrnmntDao it owns.
 */
package com.drareza.ornmntl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dao.OrnmntDao;

/**
 * The downloaded ornaments and when each was last used, one row per ornament id.
 */
public final class OrnmntsDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "ornmnts";

    private static OrnmntsDatabase instance;

    private final Context context;
    /**
     * Built in the field initializer with this, before context is assigned; the dao only stores
     * the helper, so that order is harmless.
     */
    private final OrnmntDao dao = new OrnmntDao(this);

    private OrnmntsDatabase(Context context) {
        super(context, "ornmnts.db", null, 1);
        this.context = context;
    }

    // One database per application context.
    public static synchronized OrnmntsDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the cached instance, while the same one returns
        // it, so callers share one helper and one dao.
        if (instance == null || instance.context != app) {
            instance = new OrnmntsDatabase(app);
        }
        return instance;
    }

    public OrnmntDao ornmntDao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY NOT NULL, lastAccess INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
