package com.galvimex.andpush.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class DatabaseProvider extends ContentProvider {
	private DBHelper dbHelper;

    public static final String CONTENT = "content://";
    public static final String SLASH = "/";

    /**
     * This suffix is appended to the package name, so each app that includes this code gets its
     * own authority.
     */
    private static final String AUTHORITY = ".db.DatabaseProvider";

	/**
	 * The matcher is static, so the first onCreate builds it once per process and every instance
	 * shares it.
	 */
	private static UriMatcher sUriMatcher;

    public static String getAuthority(Context context) {
        return context.getPackageName() + AUTHORITY;
    }

    /**
     * Ordinal order sets the match codes: TEAM_ALERTS is 0 and MATCH_ALERTS is 1.
     */
    public enum TABLES {
        TEAM_ALERTS(DBHelper.TABLE_TEAM_ALERT),
        MATCH_ALERTS(DBHelper.TABLE_MATCH_ALERT);

        public String table;

        private TABLES(String tableName) {
			this.table = tableName;
		}
	}

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // An unmatched URI gives a match code of -1, and indexing values() with it throws. The
            // catch then returns 0.
            result = db.delete(TABLES.values()[sUriMatcher.match(uri)].table, where, whereArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

	@Override
	public String getType(Uri uri) {
		return TABLES.values()[sUriMatcher.match(uri)].table;
	}

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        try {
            ContentValues values;
            if (initialValues != null) {
                values = new ContentValues(initialValues);
            } else {
                values = new ContentValues();
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            String table = TABLES.values()[sUriMatcher.match(uri)].table;

            // The tables have no unique constraint, so nothing conflicts and replace adds a new
            // row. CacheHelper calls update for ids that already exist.
            long rowId = db.replace(table, null, values);

            // replace returns -1 on failure, which falls through to null. On success, observers
            // are notified with the row URI, for example .../MatchAlerts/5.
            if (rowId > 0) {
                Uri insertedUri = ContentUris.withAppendedId(Uri.parse(CONTENT + getAuthority(getContext()) + SLASH + table), rowId);
                getContext().getContentResolver().notifyChange(insertedUri, null);
                return insertedUri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());

        // This guard stops later provider instances in the same process from registering the URIs
        // again.
        if (sUriMatcher == null) {
            sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            for (int i = 0; i < TABLES.values().length; ++i) {
                TABLES key = TABLES.values()[i];
                sUriMatcher.addURI(getAuthority(getContext()), key.table, i);
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder
    ) {
        Cursor c = null;
        try {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(TABLES.values()[sUriMatcher.match(uri)].table);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            c = qb.query(db, projection, selection, selectionArgs,
                    null, null, sortOrder);
            // Registers the cursor for change notifications on the queried URI, which delete and
            // update notify.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            result = db.update(TABLES.values()[sUriMatcher.match(uri)].table, values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
