/*
 * Defines the SQLite schema for the match and team alert tables and creates them through
 * SQLiteOpenHelper. Both tables have the same five columns: an id and four integer flags. Any
 * version change drops both tables and recreates them empty, so stored alerts do not survive an
 * upgrade.
 */
package com.galvimex.andpush.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private final static String DATABASENAME = "bo.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which wipes both
     * tables.
     */
    private final static int DATABASEVERSION = 3;

    public static final String TABLE_MATCH_ALERT = "MatchAlerts";

    /**
     * The match and team tables use identical column names, so only the table name tells their
     * queries apart.
     */
    public static final String MATCH_ALERT_ID = "id";
    public static final String MATCH_ALERT_CARDS = "cards";
    public static final String MATCH_ALERT_LINEUPS = "lineups";
    public static final String MATCH_ALERT_PERIODS = "periods";
    public static final String MATCH_ALERT_SCORES = "scores";

    public static final String TABLE_TEAM_ALERT = "TeamAlerts";

    public static final String TEAM_ALERT_ID = "id";
    public static final String TEAM_ALERT_CARDS = "cards";
    public static final String TEAM_ALERT_LINEUPS = "lineups";
    public static final String TEAM_ALERT_PERIODS = "periods";
    public static final String TEAM_ALERT_SCORES = "scores";

    /**
     * No primary key or unique constraint is declared on id. One row per id holds only because
     * CacheHelper updates a row when one already exists.
     */
    public static final String CREATETABLE_MATCH_ALERTS = "CREATE TABLE " + TABLE_MATCH_ALERT + "("
            + MATCH_ALERT_ID + " BIGINT, "
            + MATCH_ALERT_PERIODS + " INTEGER, "
            + MATCH_ALERT_SCORES + " INTEGER, "
            + MATCH_ALERT_LINEUPS + " INTEGER, "
            + MATCH_ALERT_CARDS + " INTEGER);"
    ;

    /**
     * CacheHelper uses this as its query projection. It lists every column in the same order as
     * the CREATE TABLE statement.
     */
    public static final String[] PARAMS_MATCH_ALERTS = {
            MATCH_ALERT_ID,
            MATCH_ALERT_PERIODS,
            MATCH_ALERT_SCORES,
            MATCH_ALERT_LINEUPS,
            MATCH_ALERT_CARDS
    };

    public static final String CREATETABLE_TEAM_ALERTS = "CREATE TABLE " + TABLE_TEAM_ALERT + "("
            + TEAM_ALERT_ID + " BIGINT, "
            + TEAM_ALERT_PERIODS + " INTEGER, "
            + TEAM_ALERT_SCORES + " INTEGER, "
            + TEAM_ALERT_LINEUPS + " INTEGER, "
            + TEAM_ALERT_CARDS + " INTEGER);"
    ;

    public static final String[] PARAMS_TEAM_ALERTS = {
            TEAM_ALERT_ID,
            TEAM_ALERT_PERIODS,
            TEAM_ALERT_SCORES,
            TEAM_ALERT_LINEUPS,
            TEAM_ALERT_CARDS
    };


    private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

    public DBHelper(Context context) {
        super(context, DATABASENAME, null, DATABASEVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // If the first statement throws, the second is not run and the exception does not
            // propagate out of onCreate.
            db.execSQL(CREATETABLE_MATCH_ALERTS);
            db.execSQL(CREATETABLE_TEAM_ALERTS);
        } catch (Exception e) {

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL(DROP_TABLE + TABLE_MATCH_ALERT);
            db.execSQL(DROP_TABLE + TABLE_TEAM_ALERT);
        } catch (Exception e) {

        }
        // Recreating the tables after the drops leaves both of them empty at the new version.
        onCreate(db);
    }
}
