/*
 * Carries a client's version name, version code and linked-in flag across a parcel as safe-parcel
 * fields 1, 2 and 3. writeToParcel writes them inside an object header and CREATOR reads them back
 * by id until that header's end, so both sides must agree on the ids, and a field missing on read
 * keeps its default.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Version of the ad client that sends a request.
 */
public final class VersionInfoParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<VersionInfoParcel> CREATOR = new Parcelable.Creator<VersionInfoParcel>() {
        @Override
        public VersionInfoParcel createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // These are the values of fields absent from the parcel: versionString stays null,
            // clientVersion 0 and isClientJar false, so a payload holding only field 2 set to 5
            // decodes as (null, 5, false).
            String versionString = null;
            int clientVersion = 0;
            boolean isClientJar = false;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                // Dispatch is by field id, so fields may arrive in any order; ids other than 1, 2
                // and 3 are skipped instead of failing the read.
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        versionString = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        clientVersion = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 3:
                        isClientJar = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new VersionInfoParcel(versionString, clientVersion, isClientJar);
        }

        @Override
        public VersionInfoParcel[] newArray(int size) {
            return new VersionInfoParcel[size];
        }
    };

    /** Version name of the client. */
    public final String versionString;
    /** Version code of the client. */
    public final int clientVersion;
    /** Whether the client is linked into the app rather than loaded. */
    public final boolean isClientJar;

    public VersionInfoParcel(String versionString, int clientVersion, boolean isClientJar) {
        this.versionString = versionString;
        this.clientVersion = clientVersion;
        this.isClientJar = isClientJar;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With false as the last argument a null versionString is left out of the parcel rather
        // than written, and the reader then keeps its null default.
        SafeParcelWriter.writeString(parcel, 1, versionString, false);
        SafeParcelWriter.writeInt(parcel, 2, clientVersion);
        SafeParcelWriter.writeBoolean(parcel, 3, isClientJar);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
