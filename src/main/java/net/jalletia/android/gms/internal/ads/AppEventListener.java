/*
 * Declares the callback for an app event, which carries two strings.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.IInterface;

public interface AppEventListener extends IInterface {
    void onAppEvent(String str, String str2);
}
