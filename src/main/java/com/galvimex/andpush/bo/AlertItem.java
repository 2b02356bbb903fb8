/*
 * Pairs a long id with an Alert of four flags and makes the pair Parcelable, writing the id first
 * and then nesting the Alert as its own Parcelable.
 */
package com.galvimex.andpush.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertItem implements Parcelable {
    public final long id;
    public Alert mAlert;

    /**
     * The parameter order is lineup, period, card, then score, which differs from the field order
     * in Alert, so callers must pass score last.
     */
    public AlertItem(long id, boolean isLineup, boolean isPeriod, boolean isCard, boolean isScore) {
        this.id = id;
        mAlert = new Alert();
        mAlert.isAlertScore = isScore;
        mAlert.isAlertLineup = isLineup;
        mAlert.isAlertPeriod = isPeriod;
        mAlert.isAlertCard = isCard;
    }

    /**
     * Reads the id, then the nested Alert through its CREATOR, mirroring writeToParcel; the class
     * loader lets the nested type be resolved.
     */
    public AlertItem(Parcel src) {
        id = src.readLong();
        mAlert = src.readParcelable(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(mAlert, 0);
    }

    public static final Parcelable.Creator<AlertItem> CREATOR = new Parcelable.Creator<AlertItem>() {
        @Override
        public AlertItem createFromParcel(Parcel parcel) {
            return new AlertItem(parcel);
        }

        @Override
        public AlertItem[] newArray(int i) {
            return new AlertItem[i];
        }
    };

}
