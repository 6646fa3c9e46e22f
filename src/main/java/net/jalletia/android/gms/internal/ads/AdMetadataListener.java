/*
 * Declares the one callback a listener receives when ad metadata changes.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

public interface AdMetadataListener extends IInterface {
    void onAdMetadataChanged();
}
