package com.fendavik.makeover.makeupskininstrument.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelables to bytes and back, for storing them in preferences.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * A parcel holding the bytes, positioned at the start; the caller reads it.
     */
    public static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }
}
