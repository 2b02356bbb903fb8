/*
 * Holds four on/off alert flags and carries them across Android Parcels, writing each flag as an
 * int 1 or 0 and reading them back in the same fixed order.
 */
package com.galvimex.andpush.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class Alert implements Parcelable {

    public boolean isAlertScore = false;
    public boolean isAlertLineup = false;
    public boolean isAlertPeriod = false;
    public boolean isAlertCard = false;

    public Alert() {

    }

    /**
     * Reads the four ints in the same order writeToParcel writes them, and any value other than 1
     * becomes false, so changing either order alone would cross the flags.
     */
    public Alert(Parcel src) {
        isAlertScore = (src.readInt() == 1 ? true : false);
        isAlertLineup = (src.readInt() == 1 ? true : false);
        isAlertPeriod = (src.readInt() == 1 ? true : false);
        isAlertCard = (src.readInt() == 1 ? true : false);
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(isAlertScore ? 1 : 0);
        dest.writeInt(isAlertLineup ? 1 : 0);
        dest.writeInt(isAlertPeriod ? 1 : 0);
        dest.writeInt(isAlertCard ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild an Alert from a Parcel; newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<Alert> CREATOR = new Parcelable.Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel parcel) {
            return new Alert(parcel);
        }

        @Override
        public Alert[] newArray(int i) {
            return new Alert[i];
        }
    };
}
