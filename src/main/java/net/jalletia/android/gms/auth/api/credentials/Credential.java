/*
 * Sends a credential across a Parcel in the safe-parcel layout. The writer puts an object header
 * and then fields numbered 1 to 3 for id, name and account type. The reader validates the header
 * and loops over fields until the object's end, matching each field by number. Reader and writer
 * must agree on these numbers. The constructor is also the reader's path, so a parcel without an
 * id fails there.
 */
package net.jalletia.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.Preconditions;
import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A saved sign-in: the identifier (such as an email address), an optional display name and an
 * optional account type.
 */
public class Credential extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Credential> CREATOR = new Parcelable.Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel parcel) {
            // Validates the header and returns the parcel position where this object ends.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String id = null;
            String name = null;
            String accountType = null;
            // Fields can come in any order. A missing field leaves its variable null.
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        id = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        name = SafeParcelReader.createString(parcel, header);
                        break;
                    case 3:
                        accountType = SafeParcelReader.createString(parcel, header);
                        break;
                    default:
                        // Skips field numbers this reader does not know, so a parcel with extra
                        // fields still reads.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // Checks that the reading stopped exactly at the object's end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            // A parcel without field 1 leaves id null, and the constructor's checkNotNull rejects
            // it.
            return new Credential(id, name, accountType);
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };

    private final String id;
    private final String name;
    private final String accountType;

    public Credential(String id, String name, String accountType) {
        // Only the identifier is required. The name and account type may be null.
        this.id = Preconditions.checkNotNull(id, "credential identifier cannot be null");
        this.name = name;
        this.accountType = accountType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccountType() {
        return accountType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field numbers 1 to 3 here must match the cases in CREATOR.
        SafeParcelWriter.writeString(parcel, 1, id, false);
        SafeParcelWriter.writeString(parcel, 2, name, false);
        SafeParcelWriter.writeString(parcel, 3, accountType, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
