package net.jalletia.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes an object as a sequence of numbered fields. The layout, which {@link SafeParcelReader}
 * reads:
 * <pre>
 * object: OBJECT_MAGIC, size of the body in bytes, body
 * field:  field id, size of the payload in bytes, payload
 * </pre>
 * A null value is either left out or, when asked for, written as a field with an empty payload.
 * Because every field carries its size, a reader can skip the ids it does not know.
 */
public final class SafeParcelWriter {
    /** Marks the start of an object written here. */
    static final int OBJECT_MAGIC = 0x53504F42;

    private SafeParcelWriter() {
    }

    /** Starts an object; returns the position its body starts at, for finishObjectHeader. */
    public static int beginObjectHeader(Parcel parcel) {
        parcel.writeInt(OBJECT_MAGIC);
        return beginSize(parcel);
    }

    /** Ends the object started at start by filling in the size of its body. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        finishSize(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        int start = beginField(parcel, id);
        parcel.writeInt(value);
        finishSize(parcel, start);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        int start = beginField(parcel, id);
        parcel.writeLong(value);
        finishSize(parcel, start);
    }

    /** Booleans travel as an int, 1 for true. */
    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeInt(parcel, id, value ? 1 : 0);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            writeNullField(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeString(value);
        finishSize(parcel, start);
    }

    public static void writeStringArray(Parcel parcel, int id, String[] value, boolean writeNull) {
        if (value == null) {
            writeNullField(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeStringArray(value);
        finishSize(parcel, start);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] value, boolean writeNull) {
        if (value == null) {
            writeNullField(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeByteArray(value);
        finishSize(parcel, start);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value, boolean writeNull) {
        if (value == null) {
            writeNullField(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeBundle(value);
        finishSize(parcel, start);
    }

    public static void writeIBinder(Parcel parcel, int id, IBinder value, boolean writeNull) {
        if (value == null) {
            writeNullField(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeStrongBinder(value);
        finishSize(parcel, start);
    }

    /** Writes the parcelable's own layout as the payload, passing flags on to it. */
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags,
            boolean writeNull) {
        if (value == null) {
            writeNullField(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        value.writeToParcel(parcel, flags);
        finishSize(parcel, start);
    }

    private static void writeNullField(Parcel parcel, int id, boolean writeNull) {
        if (writeNull) {
            parcel.writeInt(id);
            parcel.writeInt(0);
        }
    }

    private static int beginField(Parcel parcel, int id) {
        parcel.writeInt(id);
        return beginSize(parcel);
    }

    /** Writes a size placeholder and returns the position right after it. */
    private static int beginSize(Parcel parcel) {
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Goes back to the placeholder before start and writes the bytes written since start. */
    private static void finishSize(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
