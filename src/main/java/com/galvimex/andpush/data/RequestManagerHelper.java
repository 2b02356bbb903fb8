/*
 * Builds the argument Bundles sent with alert registration, unregistration and notification
 * requests, using the string constants below as keys. Each builder creates a fresh Bundle and
 * fills only the keys its request needs. The goal, period and composition flags always go under
 * ACBUT, ACTEMP and ACCOM, and the cards flag goes under ACCARD where it is used. Whoever reads a
 * Bundle must use the same key and value type, because MATCH_ID holds a single long in some
 * Bundles and a long array in another.
 */
package com.galvimex.andpush.data;

import android.os.Bundle;

import com.galvimex.andpush.PushAlert;

import java.util.ArrayList;

public class RequestManagerHelper {

    public static final String INDEX = "index";
    public static final String COMPETITION_ID = "compId";
    public static final String SEASON_ID = "seasonId";
    public static final String PERSON_ID = "personId";
    public static final String ROUND_ID = "roundId";
    public static final String POSITION_SELECTED = "positionSelected";
    public static final String CURRENT_IDX = "currentIdx";
    public static final String INDEXES = "indexes";
    public static final String GAMEWEEK = "gameweek";
    public static final String DATE = "date";
    public static final String IS_GAMEWEEK = "isGameWeek";
    public static final String MATCH = "match";
    public static final String TEAM = "team";
    public static final String TEAM_ALERTS = "team_alerts";
    public static final String TEAM_ID = "teamId";
    public static final String MATCH_ID = "matchId";
    public static final String TEAM_ID_2 = "teamId2";
    public static final String REGISTRATION_ID = "REGISTRATION_ID";
    public static final String TEAM_IDS = "teamIds";
    public static final String RECEIVER_RESULT = "result";
    public static final String RECEIVER_ROWS = "rows";
    /**
     * Separator for joining team ids into one string. It is private because only
     * getRegisterAllTeamsAlertBundle uses it.
     */
    private static final String COMMA = ",";
    public static final String RECEIVER_TABLE_TITLE_1 = "t1";
    public static final String RECEIVER_TABLE_TITLE_2 = "t2";
    // Alert parameters
    public static final String ALERT = "ALERT";

    /**
     * Keys for the boolean alert flags. The builders map goal to ACBUT, period to ACTEMP, compo to
     * ACCOM and cards to ACCARD.
     */
    public static final String ACBUT = "ACBUT";
    public static final String ACCARD = "ACCARD";
    public static final String ACCOM = "ACCOM";
    public static final String ACTEMP = "ACTEMP";

    public static final String RANKING = "RANKING";
    public static final String HISTORIC = "HISTORIC";

    /**
     * Subscribes one team within one competition, and passes the registration id in the same
     * Bundle under REGISTRATION_ID.
     */
    public static Bundle getRegisterTeamAlertBundle(long teamId, long compId, boolean goal, boolean period, boolean compo, String registrationId) {
        Bundle args = new Bundle();
        args.putLong(RequestManagerHelper.TEAM_ID, teamId);
        args.putLong(RequestManagerHelper.COMPETITION_ID, compId);
        args.putBoolean(RequestManagerHelper.ACBUT, goal);
        args.putBoolean(RequestManagerHelper.ACTEMP, period);
        args.putBoolean(RequestManagerHelper.ACCOM, compo);
        args.putString(RequestManagerHelper.REGISTRATION_ID, registrationId);
        return args;
    }

    public static Bundle getRegisterAllTeamsAlertBundle(ArrayList<Long> teamIds, long matchId, boolean goal, boolean period, boolean compo) {
        Bundle args = new Bundle();
        StringBuilder alertTeamIds = new StringBuilder();
        // Appends each id followed by a comma. For example, ids 3 and 7 give "3,7," before the
        // trim below.
        for (Long id : teamIds) {
            alertTeamIds.append(id + COMMA);
        }
        // drop the trailing comma
        if (alertTeamIds.length() > 0) {
            // This runs only for a non-empty list, so setLength never receives -1. An empty list
            // leaves an empty string under TEAM_IDS.
            alertTeamIds.setLength(alertTeamIds.length() - 1);
        }
        args.putString(RequestManagerHelper.TEAM_IDS, alertTeamIds.toString());
        args.putLong(RequestManagerHelper.COMPETITION_ID, matchId);
        args.putBoolean(RequestManagerHelper.ACBUT, goal);
        args.putBoolean(RequestManagerHelper.ACTEMP, period);
        args.putBoolean(RequestManagerHelper.ACCOM, compo);
        return args;
    }

    /**
     * putParcelable accepts only a Parcelable, so PushAlert must implement it. The receiver reads
     * it back under the ALERT key.
     */
    public static Bundle getNotificationDetailsBundle(PushAlert alert) {
        Bundle args = new Bundle();
        args.putParcelable(RequestManagerHelper.ALERT, alert);
        return args;
    }

    public static Bundle getRegisterMatchAlertBundle(long matchId, boolean goalAlert, boolean periodAlert, boolean compoAlert) {
        Bundle args = new Bundle();
        args.putLong(RequestManagerHelper.MATCH_ID, matchId);
        args.putBoolean(RequestManagerHelper.ACBUT, goalAlert);
        args.putBoolean(RequestManagerHelper.ACTEMP, periodAlert);
        args.putBoolean(RequestManagerHelper.ACCOM, compoAlert);
        return args;
    }

    public static Bundle getUnregisterMatchAlertBundle(long matchId) {
        Bundle args = new Bundle();
        args.putLong(RequestManagerHelper.MATCH_ID, matchId);
        return args;
    }

    /**
     * Produces the same keys as the two-argument overload, with the competition fixed at 0.
     */
    public static Bundle getUnregisterTeamAlertBundle(long teamId) {
        Bundle args = new Bundle();
        args.putLong(RequestManagerHelper.TEAM_ID, teamId);
        args.putLong(RequestManagerHelper.COMPETITION_ID, 0);
        return args;
    }

    public static Bundle getUnregisterTeamAlertBundle(long teamId,long competition) {
        Bundle args = new Bundle();
        args.putLong(RequestManagerHelper.TEAM_ID, teamId);
        args.putLong(RequestManagerHelper.COMPETITION_ID, competition);
        return args;
    }

    /**
     * Unlike getRegisterMatchAlertBundle, this stores the ids as a long array under MATCH_ID and
     * adds the cards flag. Readers of this Bundle must call getLongArray.
     */
    public static Bundle getRegisterAllMatchBundle(long[] matchIds, boolean goal, boolean period, boolean compo, boolean cards) {
        Bundle args = new Bundle();
        args.putLongArray(RequestManagerHelper.MATCH_ID, matchIds);
        args.putBoolean(RequestManagerHelper.ACBUT, goal);
        args.putBoolean(RequestManagerHelper.ACTEMP, period);
        args.putBoolean(RequestManagerHelper.ACCOM, compo);
        args.putBoolean(RequestManagerHelper.ACCARD, cards);
        return args;
    }
}
