/*
 * Parcelable request that names a service id, the client's version, the calling package, the
 * requested scopes and extra arguments, written as safe-parcel fields 1 to 5. writeToParcel emits
 * them in id order inside one object header; CREATOR accepts the fields in any order and builds
 * the request once the body is used up.
 */
package net.jalletia.android.gms.common.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Asks a service broker for the service with the given id, on behalf of a calling package.
 */
public class GetServiceRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new Parcelable.Creator<GetServiceRequest>() {
        @Override
        public GetServiceRequest createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // Each local keeps its default of 0 or null when its field is absent, which is what
            // writeToParcel produces for a null string, array or Bundle.
            int serviceId = 0;
            int clientVersion = 0;
            String callingPackage = null;
            String[] scopes = null;
            Bundle extraArgs = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        // readInt requires a payload size of exactly 4 and throws ParseException
                        // otherwise; a later duplicate of an id overwrites the earlier value.
                        serviceId = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        clientVersion = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 3:
                        callingPackage = SafeParcelReader.createString(parcel, header);
                        break;
                    case 4:
                        scopes = SafeParcelReader.createStringArray(parcel, header);
                        break;
                    case 5:
                        extraArgs = SafeParcelReader.createBundle(parcel, header);
                        break;
                    default:
                        // Unknown ids are skipped by their recorded size, so fields this class
                        // does not read do not break parsing.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // Reading must stop exactly at the end returned by the header, or ParseException is
            // thrown.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new GetServiceRequest(serviceId, clientVersion, callingPackage, scopes, extraArgs);
        }

        @Override
        public GetServiceRequest[] newArray(int size) {
            return new GetServiceRequest[size];
        }
    };

    private final int serviceId;
    private final int clientVersion;
    private final String callingPackage;
    private final String[] scopes;
    private final Bundle extraArgs;

    public GetServiceRequest(int serviceId, int clientVersion, String callingPackage, String[] scopes,
            Bundle extraArgs) {
        this.serviceId = serviceId;
        this.clientVersion = clientVersion;
        this.callingPackage = callingPackage;
        // The array and Bundle are stored by reference, and the getters return these same
        // instances.
        this.scopes = scopes;
        this.extraArgs = extraArgs;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public String getCallingPackage() {
        return callingPackage;
    }

    public String[] getScopes() {
        return scopes;
    }

    public Bundle getExtraArgs() {
        return extraArgs;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Example: serviceId 7 is written as the id 1, the size 4, then the value 7, twelve bytes
        // in all.
        SafeParcelWriter.writeInt(parcel, 1, serviceId);
        SafeParcelWriter.writeInt(parcel, 2, clientVersion);
        // With writeNull false, a null package, scope array or Bundle leaves its field out, and
        // the reader then keeps null.
        SafeParcelWriter.writeString(parcel, 3, callingPackage, false);
        SafeParcelWriter.writeStringArray(parcel, 4, scopes, false);
        SafeParcelWriter.writeBundle(parcel, 5, extraArgs, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
