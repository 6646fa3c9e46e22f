package net.jalletia.android.gms.internal.ads;

import android.os.IBinder;

/**
 * Calling side of IVideoController for a binder of another process.
 */
final class VideoControllerProxy extends RemoteProxyBase implements VideoController {
    VideoControllerProxy(IBinder iBinder) {
        super(iBinder, "net.jalletia.android.gms.ads.internal.client.IVideoController");
    }
}
