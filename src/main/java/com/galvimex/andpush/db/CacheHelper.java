/*
 * Keeps four alert flags per match and per team in this app's content provider, working through
 * the ContentResolver rather than opening the database. Each save queries by id first, then
 * inserts if no row exists or updates the matching rows otherwise, so repeated saves for one id
 * keep a single row. Each get reads the first matching row into an Alert, and each remove deletes
 * by id. The match and team methods mirror each other and differ only in their table and column
 * constants.
 */
package com.galvimex.andpush.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galvimex.andpush.bo.Alert;

public class CacheHelper {

    public static Uri getUri(Context context, String table) {
        return Uri.parse(DatabaseProvider.CONTENT + DatabaseProvider.getAuthority(context)
                + DatabaseProvider.SLASH + table);
    }

    public static void saveMatchAlert(Context context, long matchId, boolean cards, boolean lineups, boolean periods, boolean scores) {
        ContentValues values = new ContentValues();
        values.put(DBHelper.MATCH_ALERT_ID, matchId);
        // ContentValues stores booleans in SQLite as 1 or 0, and getMatchAlert turns them back
        // with == 1.
        values.put(DBHelper.MATCH_ALERT_CARDS, cards);
        values.put(DBHelper.MATCH_ALERT_LINEUPS, lineups);
        values.put(DBHelper.MATCH_ALERT_PERIODS, periods);
        values.put(DBHelper.MATCH_ALERT_SCORES, scores);

        // The id is compared as a quoted literal. The BIGINT column has integer affinity, so
        // SQLite converts '42' to 42 and it matches the stored integer.
        String request = DBHelper.MATCH_ALERT_ID + " = '" + matchId + "'";
        Cursor cursor = context.getContentResolver().query(getUri(context, DBHelper.TABLE_MATCH_ALERT), DBHelper.PARAMS_MATCH_ALERTS, request, null, null);

        // The provider returns a null cursor when its query throws. That case is treated like an
        // empty result, so the values are inserted.
        if (cursor == null || cursor.getCount() == 0) {
            context.getContentResolver().insert(getUri(context, DBHelper.TABLE_MATCH_ALERT), values);
        } else {
            context.getContentResolver().update(getUri(context, DBHelper.TABLE_MATCH_ALERT), values, request, null);
        }
        // The cursor is used only for its count, and closing it here releases it after either
        // branch.
        if (cursor != null) {
            cursor.close();
        }
    }

    public static Alert getMatchAlert(Context context, long matchId) {
        Alert alert = null;
        String request = DBHelper.MATCH_ALERT_ID + " = '" + matchId + "'";
        Cursor cursor = context.getContentResolver().query(getUri(context, DBHelper.TABLE_MATCH_ALERT), DBHelper.PARAMS_MATCH_ALERTS, request, null, null);

        if (cursor != null && cursor.getCount() != 0) {
            // Moves from before the first row onto the first row. Any further rows with the same
            // id are ignored.
            cursor.moveToNext();
            alert = new Alert();
            // Columns are found by name, so the order of PARAMS_MATCH_ALERTS does not matter. A
            // stored 1 gives true and anything else gives false.
            alert.isAlertLineup = cursor.getInt(cursor.getColumnIndex(DBHelper.MATCH_ALERT_LINEUPS)) == 1;
            alert.isAlertScore = cursor.getInt(cursor.getColumnIndex(DBHelper.MATCH_ALERT_SCORES)) == 1;
            alert.isAlertPeriod = cursor.getInt(cursor.getColumnIndex(DBHelper.MATCH_ALERT_PERIODS)) == 1;
            alert.isAlertCard = cursor.getInt(cursor.getColumnIndex(DBHelper.MATCH_ALERT_CARDS)) == 1;
        }
        if (cursor != null) {
            cursor.close();
        }
        // Null means no saved row for this match, or a failed query. It does not mean an alert
        // with every flag off.
        return alert;
    }

    public static boolean removeMatchAlert(Context context, long matchId) {
        // Returns true only when at least one row was deleted. The provider returns 0 when its
        // delete throws, so a failure also gives false.
        int result = context.getContentResolver().delete(getUri(context, DBHelper.TABLE_MATCH_ALERT), DBHelper.MATCH_ALERT_ID + " ='" + matchId + "'", null);
        return result > 0;
    }

    /**
     * Performs the same query-then-insert-or-update as saveMatchAlert, but against the TeamAlerts
     * table.
     */
    public static void saveTeamAlert(Context context, long teamId, boolean cards, boolean lineups, boolean periods, boolean scores) {
        ContentValues values = new ContentValues();
        values.put(DBHelper.TEAM_ALERT_ID, teamId);
        values.put(DBHelper.TEAM_ALERT_CARDS, cards);
        values.put(DBHelper.TEAM_ALERT_LINEUPS, lineups);
        values.put(DBHelper.TEAM_ALERT_PERIODS, periods);
        values.put(DBHelper.TEAM_ALERT_SCORES, scores);

        String request = DBHelper.TEAM_ALERT_ID + " = '" + teamId + "'";
        Cursor cursor = context.getContentResolver().query(getUri(context, DBHelper.TABLE_TEAM_ALERT), DBHelper.PARAMS_TEAM_ALERTS, request, null, null);

        if (cursor == null || cursor.getCount() == 0) {
            context.getContentResolver().insert(getUri(context, DBHelper.TABLE_TEAM_ALERT), values);
        } else {
            context.getContentResolver().update(getUri(context, DBHelper.TABLE_TEAM_ALERT), values, request, null);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Reads the same way as getMatchAlert and returns null when the team has no row.
     */
    public static Alert getTeamAlert(Context context, long teamId) {
        Alert alert = null;
        String request = DBHelper.TEAM_ALERT_ID + " = '" + teamId + "'";
        Cursor cursor = context.getContentResolver().query(getUri(context, DBHelper.TABLE_TEAM_ALERT), DBHelper.PARAMS_TEAM_ALERTS, request, null, null);

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToNext();
            alert = new Alert();
            alert.isAlertLineup = cursor.getInt(cursor.getColumnIndex(DBHelper.TEAM_ALERT_LINEUPS)) == 1;
            alert.isAlertScore = cursor.getInt(cursor.getColumnIndex(DBHelper.TEAM_ALERT_SCORES)) == 1;
            alert.isAlertPeriod = cursor.getInt(cursor.getColumnIndex(DBHelper.TEAM_ALERT_PERIODS)) == 1;
            alert.isAlertCard = cursor.getInt(cursor.getColumnIndex(DBHelper.TEAM_ALERT_CARDS)) == 1;
        }
        if (cursor != null) {
            cursor.close();
        }
        return alert;
    }

    public static boolean removeTeamAlert(Context context, long teamId) {
        int result = context.getContentResolver().delete(getUri(context, DBHelper.TABLE_TEAM_ALERT), DBHelper.TEAM_ALERT_ID + " ='" + teamId + "'", null);
        return result > 0;
    }
}
