/*
 * Carries one Bundle of connection parameters across a binder in the safe-parcel layout, as field
 * 1. writeToParcel wraps that field in an object header, and CREATOR reads it back through
 * SafeParcelReader, so both sides must keep the same field id.
 */
package net.jalletia.android.gms.common.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * What a service reports about a new connection: its parameters, as a Bundle.
 */
public class ConnectionInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionInfo> CREATOR = new Parcelable.Creator<ConnectionInfo>() {
        @Override
        public ConnectionInfo createFromParcel(Parcel parcel) {
            // validateObjectHeader consumes the object header and returns the position where this
            // object's body ends; the loop below reads fields until it reaches that position.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            Bundle params = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        // A field 1 with an empty payload reads as null, and if field 1 appears
                        // twice the later one wins.
                        params = SafeParcelReader.createBundle(parcel, header);
                        break;
                    default:
                        // Ids this class does not know are skipped by their recorded size, so a
                        // parcel with extra fields still parses.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new ConnectionInfo(params);
        }

        @Override
        public ConnectionInfo[] newArray(int size) {
            return new ConnectionInfo[size];
        }
    };

    private final Bundle params;

    public ConnectionInfo(Bundle params) {
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // writeNull is false, so a null Bundle leaves field 1 out entirely and the reader keeps
        // its null default.
        SafeParcelWriter.writeBundle(parcel, 1, params, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
