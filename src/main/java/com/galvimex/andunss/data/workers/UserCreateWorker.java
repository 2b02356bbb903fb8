/*
 * Posts a new account to users_create.ijson as form fields taken from a Profile parcelable stored
 * under PARAMS_USER, and the response is mapped to UserCreateResult. getParams flattens the
 * profile, including its establishment, into name-value pairs. getSportList reduces the profile's
 * sports to one comma-separated id string.
 */
package com.galvimex.andunss.data.workers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.galvimex.andunss.data.DataSettings;
import com.galvimex.andunss.data.NetcoPostWorker;
import com.galvimex.andunss.model.Profile;
import com.galvimex.andunss.model.Sport;
import com.galvimex.andunss.model.UserCreateResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserCreateWorker extends NetcoPostWorker {

    public static final String PARAMS_USER = "user";

    public UserCreateWorker(Context context) {
        super(context, UserCreateResult.class);
    }

    @Override
    public List<NameValuePair> getParams(Bundle params) {
        // The Profile must be present and must have a non-null establishment. Otherwise the getter
        // calls below throw NullPointerException.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        Profile user = params.getParcelable(PARAMS_USER);
        list.add(new BasicNameValuePair("firstname", user.getFirstName()));
        list.add(new BasicNameValuePair("lastname", user.getLastName()));
        list.add(new BasicNameValuePair("email", user.getEmail()));
        list.add(new BasicNameValuePair("password", user.getPassword()));
        // String.valueOf renders the gender value as text, whatever its primitive or object type.
        list.add(new BasicNameValuePair("gender", String.valueOf(user.getGender())));
        list.add(new BasicNameValuePair("birthdate", user.getBirthdate()));
        list.add(new BasicNameValuePair("estab_name", user.getEstablishment().getName()));
        list.add(new BasicNameValuePair("estab_city", user.getEstablishment().getCity()));
        list.add(new BasicNameValuePair("estab_zip", user.getEstablishment().getZipCode()));
        // Sports are sent as one field rather than repeated fields, so the server receives a
        // single joined string.
        list.add(new BasicNameValuePair("sports", getSportList(user.getSports())));
        return list;
    }

    /**
     * Joins the sport ids with commas and adds no trailing separator. For example, ids 3, 7 and 12
     * give "3,7,12". A null or empty list gives "", and a single sport gives just its id.
     */
    private String getSportList(List<Sport> sports) {
        StringBuilder builder = new StringBuilder();
        if (sports != null) {
            for (int i = 0; i < sports.size(); i++) {
                builder.append(sports.get(i).getId());
                // A comma is added after every element except the last, so the index check stops
                // one short of size.
                if (i < sports.size() - 1) {
                    builder.append(',');
                }
            }
        }
        return builder.toString();
    }

    @Override
    public Uri getUri(Bundle params) {
        return DataSettings.SERVER_ENDPOINT.buildUpon().appendPath("users_create.ijson").build();
    }
}
