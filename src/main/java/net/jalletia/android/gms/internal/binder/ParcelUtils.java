package net.jalletia.android.gms.internal.binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.dynamic.IObjectWrapper;

/**
 * Encodings shared by the binder proxies and stubs. Each write has the read that undoes it:
 * parcelables travel behind a presence int (1 then the object, or 0 for null), booleans as an int
 * and interfaces as their binder.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    /** Writes a call argument; null is allowed. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        writeParcelable(parcel, value, 0);
    }

    /** Writes a return value into a reply; null is allowed. */
    public static void writeReplyParcelable(Parcel reply, Parcelable value) {
        writeParcelable(reply, value, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    /** Writes a return value that may be null into a reply. */
    public static void writeParcelableNullable(Parcel reply, Parcelable value) {
        writeReplyParcelable(reply, value);
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    /** Writes the interface's binder; a null interface goes as a null binder. */
    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static void writeObjectWrapper(Parcel parcel, IObjectWrapper value) {
        writeInterface(parcel, value);
    }

    private static void writeParcelable(Parcel parcel, Parcelable value, int flags) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, flags);
    }
}
