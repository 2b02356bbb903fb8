package com.foxykeep.datadroid.helpers;

import android.content.Context;
import android.util.Log;

import com.foxykeep.datadroid.helpers.CommunicationHelper.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Object that help getting views Json or String from an url or an HttpResponse and manage fields of
 * a JSONObject
 *
 */
public class DataUtil {

    /**
     * Compared ignoring case, so "null", "NULL" and a JSON null all come back as Java null.
     * getString reads a JSON null as the text "null".
     */
    public static final String NULL_STRING = "null";

    /**
     * @param httpResponse obtained response
     * @param context class context
     * @return JSONObject from this http response or null if it can't be parsed
     */
    public static JSONObject getJSONObject(HttpResponse httpResponse, Context context) {
        return getJSONObject(httpResponse, context, false);
    }


    /**
     * @param httpResponse obtained response
     * @param context class context
     * @param cleanDebug clean the http response from any possible debug informations
     * @return JSONObject from this http response or null if it can't be parsed
     */
    public static JSONObject getJSONObject(HttpResponse httpResponse, Context context, boolean cleanDebug) {
        JSONObject jobj = null;
        try {
            // A null body makes the JSONObject constructor throw. That and any parse error are
            // caught, so the result is null rather than an exception.
            jobj = new JSONObject(getObjectFromHttpResponse(httpResponse, context, cleanDebug));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jobj;
    }

    /**
     * @param httpResponse obtained response
     * @param context class context
     * @return string content of the httpResponse, or null if it can't be read; a status code
     * different from 200 is logged
     */
    public static String getObjectFromHttpResponse(HttpResponse httpResponse, Context context) {
        return getObjectFromHttpResponse(httpResponse, context, false);
    }


    /**
     * @param httpResponse obtained response
     * @param context class context
     * @param cleanDebug clean the http response from any possible debug informations
     * @return string content of the httpResponse, or null if it can't be read; a status code
     * different from 200 is logged
     */
    public static String getObjectFromHttpResponse(HttpResponse httpResponse, Context context, boolean cleanDebug) {

        String result = null;

        // Both branches read the body and optionally clean it, so on a non-200 status callers
        // still get the error page text. Only the log line tells the two cases apart.
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            try {

                // "UTF-8" applies only when the entity declares no charset of its own.
                result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

                if (cleanDebug) {
                    result = cleanDebug(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

                if (cleanDebug) {
                    result = cleanDebug(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // context is used only here, as the log tag, so it must be non-null whenever the
            // status is not 200.
            Log.e(context.getClass().getName(),
                    "Bad response code: " + httpResponse.getStatusLine().getStatusCode());
        }

        return result;
    }

    /**
     * Removes text before the JSON and trailing debug markup. Example: "dbg {\"a\":1}<!-- Cached
     * Render Time 3ms -->" becomes "{\"a\":1}".
     */
    private static String cleanDebug(String r) {
        int pos = r.indexOf("{");
        // The leading cut happens only when a '{' exists after index 0, so text with a '[' but no
        // '{' keeps its prefix. Starting at the earlier of the two keeps an array whole, e.g.
        // "x[1,{}]" becomes "[1,{}]".
        if (pos > 0) {
            int pos2 = r.indexOf("[");
            if (pos2 > 0) {
                r = r.substring(Math.min(pos, pos2));// supressing warnings
            } else if (pos2 == -1) {
                r = r.substring(pos);
            }
        }
        /* cleaning debug cache informations */
        pos = r.lastIndexOf("<!-- Cached Render Time");
        if (pos >= 0) {
            r = r.substring(0, pos);
        }
        pos = r.indexOf("/*<table");
        if (pos >= 0) {
            r = r.substring(0, pos);
        }
        return r;
    }

    /**
     * @param httpResponse obtained response
     * @param context class context
     * @return JSONArray from this http response or null if it can't be parsed
     */
    public static JSONArray getJSONArray(HttpResponse httpResponse, Context context) {
        JSONArray jar = null;
        try {
            // Always reads without debug cleaning, unlike getJSONObject.
            jar = new JSONArray(getObjectFromHttpResponse(httpResponse, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jar;
    }

    /**
     * @param context check class context. used only to log some statement
     * @param url url is a uri request
     * @return JSONObject  of a request from an url or null if it can't be parsed
     * @throws ClientProtocolException
     * @throws CommunicationHelper.ApiException
     */
    public static JSONObject getJSONObjectFromUrl(Context context, String url)
            throws ClientProtocolException, ApiException {
        // Uses the shared cached client, so the user agent is the one captured when that client
        // was first built.
        HttpResponse httpResponse = CommunicationHelper.getInstance(context).getUrlContent(url);
        return getJSONObject(httpResponse, context);
    }

    /**
     * @param context check class context, used to log some statement
     * @param url url is a uri request
     * @return JSONArray  of a request from an url or null if it can't be parsed
     * @throws ClientProtocolException
     * @throws CommunicationHelper.ApiException
     */
    public static JSONArray getJSONArrayFromUrl(Context context, String url)
            throws ClientProtocolException, ApiException {
        HttpResponse httpResponse = CommunicationHelper.getInstance(context).getUrlContent(url);
        return getJSONArray(httpResponse, context);
    }

    /**
     * @param context check class context, used to log some statement
     * @param url url is a uri request
     * @return String from a request from an url or null if it can't be read
     * @throws ClientProtocolException
     * @throws CommunicationHelper.ApiException
     */
    public static String getStringFromUrl(Context context, String url)
            throws ClientProtocolException, ApiException {
        HttpResponse httpResponse = CommunicationHelper.getInstance(context).getUrlContent(url);
        return getObjectFromHttpResponse(httpResponse, context);
    }

    /**
     * @param context check class context, used to log some statement
     * @param url url is a uri request
     * @param cleanDebug clean the http response from any possible debug informations
     * @return String from a request from an url or null if it can't be read
     * @throws ClientProtocolException
     * @throws CommunicationHelper.ApiException
     */
    public static String getStringFromUrl(Context context, String url, boolean cleanDebug)
            throws ClientProtocolException, ApiException {
        HttpResponse httpResponse = CommunicationHelper.getInstance(context).getUrlContent(url);
        return getObjectFromHttpResponse(httpResponse, context, cleanDebug);
    }

    /**
     * @param context check class context, used to log some statement
     * @param url url is a uri request
     * @param headers header request
     * @param cleanDebug clean the http response from any possible debug informations
     * @return String from a request from an url or null if it can't be read
     * @throws ClientProtocolException
     * @throws CommunicationHelper.ApiException
     */
    public static String getStringFromUrl(Context context, String url, List<Header> headers, boolean cleanDebug)
            throws ClientProtocolException, ApiException {
        HttpResponse httpResponse = CommunicationHelper.getInstance(context).getUrlContent(url, headers);
        return getObjectFromHttpResponse(httpResponse, context, cleanDebug);
    }


    /**
     * HttpGet a String for the given uri. Authenticate the connection using the user and pass
     * parameters.
     *
     * @param context check class context, used to log some statement
     * @param url url is a uri request
     * @param user the user to connect
     * @param pass the password of the user
     * @param cleanDebug clean the http response from any possible debug informations
     */
    public static String getStringFromUrl(Context context, String url, String user, String pass, boolean cleanDebug)
            throws ClientProtocolException, ApiException {
        HttpResponse httpResponse = CommunicationHelper.getInstance(context).getUrlContent(url, user, pass);
        return getObjectFromHttpResponse(httpResponse, context, cleanDebug);

    }


    /**
     * HttpDelete a String for the given uri. Authenticate the connection using the user and pass
     * parameters.
     *
     * @param context check class context, used to log some statement
     * @param url url is a uri request
     * @param user the user to connect
     * @param pass the password of the user
     * @param cleanDebug clean the http response from any possible debug informations
     */
    public static String getStringFromDeleteUrl(Context context, String url, String user, String pass, boolean cleanDebug)
            throws ClientProtocolException, ApiException {
        HttpResponse httpResponse = CommunicationHelper.getInstance(context).getDeleteUrlContent(url, user, pass);
        return getObjectFromHttpResponse(httpResponse, context, cleanDebug);
    }


    /**
     * @param context check class context, used to log some statement
     * @param url url is a uri request
     * @param parameters post params
     */
    public static String getStringFromPostUrl(Context context, String url, List<NameValuePair> parameters)
            throws ClientProtocolException, ApiException {


        HttpResponse httpResponse = CommunicationHelper.getInstance(context).getPostUrlContent(url, parameters);
        return getObjectFromHttpResponse(httpResponse, context);


    }

    /**
     * @param context check class context, used to log some statement
     * @param url url is a uri request
     * @param entity post params
     */
    public static String getStringFromPostUrl(Context context, String url, HttpEntity entity)
            throws ClientProtocolException, ApiException {


        HttpResponse httpResponse = CommunicationHelper.getInstance(context).getPostUrlContent(url, entity);
        return getObjectFromHttpResponse(httpResponse, context);

    }

    /**
     * Gets an http response object from an url.
     *
     * @param context check class context, used to log some statement
     * @param url url is a uri request
     * @param headers header request
     * @param parameters post params
     */
    public static String getStringFromPostUrl(Context context, String url, List<Header> headers, List<NameValuePair> parameters)
            throws ClientProtocolException, ApiException {


        HttpResponse httpResponse = CommunicationHelper.getInstance(context).getPostUrlContent(url, headers, parameters);
        return getObjectFromHttpResponse(httpResponse, context);
    }


    /**
     * Gets an http response object from an url.
     *
     * @param context check class context, used to log some statement
     * @param url url is a uri request
     * @param parameters post params
     * @param user user for auth
     * @param pass pass for auth
     */
    public static String getStringFromPostUrl(Context context, String url, List<NameValuePair> parameters, String user, String pass)
            throws ClientProtocolException, ApiException {


        HttpResponse httpResponse = CommunicationHelper.getInstance(context).getPostUrlContent(url, parameters,
                user, pass);
        return getObjectFromHttpResponse(httpResponse, context);


    }


    /**
     * @param context check class context, used to log some statement
     * @param url url is a uri request
     * @param parameters post params
     * @param cleanDebug clean the http response from any possible debug informations
     */
    public static String getStringFromPostUrl(Context context, String url, List<NameValuePair> parameters, boolean cleanDebug)
            throws ClientProtocolException, ApiException {


        HttpResponse httpResponse = CommunicationHelper.getInstance(context).getPostUrlContent(url, parameters);
        return getObjectFromHttpResponse(httpResponse, context, cleanDebug);


    }


    /**
     * @param jobj JSONObj to manage
     * @param fieldname fieldname of the string
     * @return the String of fieldname if exist else null
     */
    public static String manageString(JSONObject jobj, String fieldname) {
        String res = null;
        try {
            // A missing field or a null jobj ends in the catch, and the method then returns null.
            res = jobj.getString(fieldname);
            if (res.equalsIgnoreCase(NULL_STRING)) {
                return null;
            }
        } catch (Exception e) {
            Log.e("", "");
        }
        return res;
    }

    /**
     * @param jobj JSONObj to manage
     * @param fieldnames fieldnames of the string in order
     * @return the String of fieldname if exist else null
     */
    public static String manageString(JSONObject jobj, String... fieldnames) {
        // Walks nested objects, and every name except the last must resolve to a JSONObject.
        // Example: {"a":{"b":"x"}} with ("a", "b") gives "x". If "a" is missing or is not an
        // object, the result is null. With no names at all, the result is also null.
        int i = 0;
        JSONObject curjobj = jobj;
        try {
            for (String fieldname : fieldnames) {
                if (i == fieldnames.length - 1) {
                    return manageString(curjobj, fieldname);
                } else {
                    curjobj = curjobj.getJSONObject(fieldname);
                }
                i++;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * @param jobj JSONObj to manage
     * @param fieldname fieldname of the int
     * @return the int of fieldname if exist else -1
     */
    public static int manageInt(JSONObject jobj, String fieldname) {
        // A stored -1 cannot be told apart from a missing field. Use the defaultValue overload
        // when -1 is a valid value.
        return manageInt(jobj, fieldname, -1);
    }

    /**
     * A call with exactly one name binds to manageInt(JSONObject, String) instead, so this runs
     * only for zero or several names.
     */
    public static int manageInt(JSONObject jobj, String... fieldnames) {
        return manageInt(jobj, -1, fieldnames);
    }

    /**
     * @param jobj JSONObj to manage
     * @param fieldname fieldname of the int
     * @param defaultValue value returned if nothing is found
     * @return the int of fieldname if exist else defaultValue
     */
    public static int manageInt(JSONObject jobj, String fieldname, int defaultValue) {
        int res = defaultValue;
        try {
            // getInt also accepts numeric strings and truncates decimals, so "7" and 7.9 both give
            // 7. Anything else yields defaultValue.
            res = jobj.getInt(fieldname);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * @param jobj JSONObj to manage
     * @param fieldnames fieldnames of the int in order
     * @param defaultValue value returned if nothing is found
     * @return the int of fieldname if exist else defaultValue
     */
    public static int manageInt(JSONObject jobj, int defaultValue, String... fieldnames) {
        // Example: {"a":{"b":5}} with (0, "a", "b") gives 5. {"a":5} gives 0, because "a" is not
        // an object.
        int i = 0;
        JSONObject curjobj = jobj;
        try {
            for (String fieldname : fieldnames) {
                if (i == fieldnames.length - 1) {
                    return manageInt(curjobj, fieldname, defaultValue);
                } else {
                    curjobj = curjobj.getJSONObject(fieldname);
                }
                i++;
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * @param jobj JSONObj to manage
     * @param fieldname fieldname of the long
     * @return the long of fieldname if exist else -1
     */
    public static long manageLong(JSONObject jobj, String fieldname) {
        // As with manageInt, -1 also stands for a missing or non-numeric field.
        long res = -1;
        try {
            res = jobj.getLong(fieldname);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * @param jobj JSONObj to manage
     * @param fieldnames fieldnames of the long in order
     * @return the long of fieldnames if exist else -1
     */
    public static long manageLong(JSONObject jobj, String... fieldnames) {
        int i = 0;
        JSONObject curjobj = jobj;
        try {
            for (String fieldname : fieldnames) {
                if (i == fieldnames.length - 1) {
                    return manageLong(curjobj, fieldname);
                } else {
                    curjobj = curjobj.getJSONObject(fieldname);
                }
                i++;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * @param jobj JSONObj to manage
     * @param fieldname fieldname of the double
     * @return the double of fieldname if exist else -1.
     */
    public static double manageDouble(JSONObject jobj, String fieldname) {
        // -1.0 is returned for a missing field and also for a stored -1.
        double res = -1;
        try {
            res = jobj.getDouble(fieldname);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * @param jobj JSONObj to manage
     * @param fieldnames fieldnames of the double in order
     * @return the double of fieldnames if exist else -1.
     */
    public static double manageDouble(JSONObject jobj, String... fieldnames) {
        int i = 0;
        JSONObject curjobj = jobj;
        try {
            for (String fieldname : fieldnames) {
                if (i == fieldnames.length - 1) {
                    return manageDouble(curjobj, fieldname);
                } else {
                    curjobj = curjobj.getJSONObject(fieldname);
                }
                i++;
            }
        } catch (Exception e) {
        }
        return -1;
    }


    /**
     * @param jobj JSONObj to manage
     * @param fieldname fieldname of the boolean
     * @param def value return if nothing is found
     * @return the boolean of fieldname if exist else def
     */
    public static boolean manageBoolean(JSONObject jobj, String fieldname, boolean def) {
        boolean res = def;
        try {
            // getBoolean also accepts the strings "true" and "false" in any case. Any other value
            // yields def.
            res = jobj.getBoolean(fieldname);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * @param jobj JSONObj to manage
     * @param fieldnames fieldnames of the boolean in order
     * @param def value return if nothing is found
     * @return the boolean of fieldnames if exist else def
     */
    public static boolean manageBoolean(JSONObject jobj, boolean def, String... fieldnames) {
        int i = 0;
        JSONObject curjobj = jobj;
        try {
            for (String fieldname : fieldnames) {
                if (i == fieldnames.length - 1) {
                    return manageBoolean(curjobj, fieldname, def);
                } else {
                    curjobj = curjobj.getJSONObject(fieldname);
                }
                i++;
            }
        } catch (Exception e) {
        }
        return def;
    }

    public static ArrayList<String> manageStringList(JSONObject jobj, String fieldname) {
        ArrayList<String> res = new ArrayList<String>();
        // A missing or non-array field gives an empty list, never null. jobj itself must be
        // non-null.
        JSONArray jar = jobj.optJSONArray(fieldname);
        if (jar != null) {
            for (int i = 0; i < jar.length(); i++) {
                res.add(jar.optString(i));
            }
        }
        return res;
    }

    public static ArrayList<Integer> manageIntList(JSONObject jobj, String fieldname) {
        ArrayList<Integer> res = new ArrayList<Integer>();
        JSONArray jar = jobj.optJSONArray(fieldname);
        if (jar != null) {
            for (int i = 0; i < jar.length(); i++) {
                // Elements that are not numbers become 0, and numeric strings are parsed, so "3"
                // gives 3.
                res.add(jar.optInt(i));
            }
        }
        return res;
    }

}
