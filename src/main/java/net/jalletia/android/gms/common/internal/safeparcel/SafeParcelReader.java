/*
 * Every field read follows one pattern: take the payload size written after the field header,
 * check that it fits in the parcel, read the value, then move to the payload's recorded end so the
 * next header starts at the right place. A bad magic, size or overrun throws ParseException
 * instead of reading past the parcel. Each object-typed reader returns null for a payload size of
 * 0, which is how SafeParcelWriter writes a null field.
 */
package net.jalletia.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads objects in the layout {@link SafeParcelWriter} writes. A creator calls
 * validateObjectHeader, then readHeader and one read per field until the end it returned, then
 * ensureAtEnd. The header readHeader returns holds the field id; the field's size follows it in
 * the parcel and each read takes it from there.
 */
public final class SafeParcelReader {

    /** Thrown when a parcel does not hold what the reader expects. */
    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel parcel) {
            // The message adds the parcel's position and size at the moment of failure.
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }

    private SafeParcelReader() {
    }

    /** Reads an object header; returns the position the object's body ends at. */
    public static int validateObjectHeader(Parcel parcel) {
        // The magic must match the writer's constant before the size after it is trusted.
        int magic = parcel.readInt();
        if (magic != SafeParcelWriter.OBJECT_MAGIC) {
            throw new ParseException("Expected object header, got 0x" + Integer.toHexString(magic) + ".", parcel);
        }
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        // Example: a header read from position 0 leaves the position at 8; a size of 20 then gives
        // end 28, accepted only if the parcel holds at least 28 bytes.
        int end = start + size;
        if (size < 0 || end > parcel.dataSize()) {
            throw new ParseException("Size read is invalid start=" + start + " end=" + end + ".", parcel);
        }
        return end;
    }

    /** Reads the header of the next field. */
    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        // SafeParcelWriter writes the bare id as the header, so the id is the header value itself.
        return header;
    }

    /** Reads the size that follows a field header. */
    public static int readSize(Parcel parcel, int header) {
        int size = parcel.readInt();
        // The size must be non-negative and fit between the current position and the parcel's end.
        if (size < 0 || parcel.dataPosition() + size > parcel.dataSize()) {
            throw new ParseException("Field " + getFieldId(header) + " has invalid size " + size + ".", parcel);
        }
        return size;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // Skipping by the recorded size keeps the reader aligned on the next header.
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /** Throws unless reading stopped exactly at end. */
    public static void ensureAtEnd(Parcel parcel, int end) {
        // Stopping short of end and passing it both fail.
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end + ".", parcel);
        }
    }

    public static int readInt(Parcel parcel, int header) {
        // Fixed-width values must have exactly their width: 4 for an int here, 8 for a long below.
        checkSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        checkSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        // Any non-zero int reads as true, not only 1.
        return readInt(parcel, header) != 0;
    }

    public static String createString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // Size 0 is the writer's null field, so it reads as null.
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        String value = parcel.readString();
        // The position comes from the recorded size, not from how far readString went, so the next
        // header is located by the size alone.
        parcel.setDataPosition(start + size);
        return value;
    }

    public static String[] createStringArray(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        String[] value = parcel.createStringArray();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static byte[] createByteArray(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        byte[] value = parcel.createByteArray();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Bundle createBundle(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        // Classes inside the Bundle are resolved with this class's class loader.
        Bundle value = parcel.readBundle(SafeParcelReader.class.getClassLoader());
        parcel.setDataPosition(start + size);
        return value;
    }

    public static IBinder readIBinder(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        IBinder value = parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, int header,
            Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        // The creator reads its own object header inside the payload; afterwards the position
        // jumps to the field's recorded end.
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    private static void checkSize(Parcel parcel, int header, int expected) {
        int size = readSize(parcel, header);
        // Example: an int field whose recorded size is 8 fails here with expected 4, got 8.
        if (size != expected) {
            throw new ParseException("Expected size " + expected + " got " + size + " for field "
                    + getFieldId(header) + ".", parcel);
        }
    }
}
