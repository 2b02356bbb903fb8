package com.zalvetia.android.social;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Stores credentials and session related storage.
 *
 */
public interface Session extends Serializable, Parcelable {
  /**
   * Stores credentials and states in the application preferences.
   *
   * @param preferences preferences.
   * @param prefix prefix to prepend to preference keys. Useful when multiple
   * social engines have been used simultaneously.
   */
  void writeToPreferences(SharedPreferences preferences, String prefix);

  /**
   * Clears credentials and state.
   */
  void clear();

  /**
   * Returns true if user is logged on the social network.
   * 
   * @return true if user is logged on the social network.
   */
  boolean isLoggedIn();

  /**
   * Opens a new social engine session.
   */
  public static interface Creator<T> extends Parcelable.Creator<T> {
    /**
     * Creates a new social engine session from resources. For example, progammer may
     * store credentials in the <tt>strings.xml</tt> or <tt>arrays.xml</tt>.
     *
     * @param resources the resources.
     *
     * @param id ID of the resource containing the credentials.
     *
     * @return a new session.
     */
    T createFromResources(Resources resources, int id);

    /**
     * Creates a session from preferences. It is responsibility of implementation
     * to call {@link Context#getSharedPreferences(String, int)} with necessary
     * arguments.
     *
     * @param preferences preferences.
     *
     * @param prefix prefix to prepend to preference keys. Useful when multiple
     * social engines have been used simultaneously.
     *
     * @return a new session if one has been stored in the preferences, null otherwise.
     */
    T createFromPreferences(SharedPreferences preferences, String prefix);
  }
}
