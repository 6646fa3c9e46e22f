package net.jalletia.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

/**
 * Base of the parcelables written field by field with {@link SafeParcelWriter} and read back with
 * {@link SafeParcelReader}. Subclasses supply writeToParcel and a CREATOR.
 */
public abstract class AbstractSafeParcelable implements Parcelable {

    /** No subclass writes file descriptors. */
    @Override
    public int describeContents() {
        return 0;
    }
}
