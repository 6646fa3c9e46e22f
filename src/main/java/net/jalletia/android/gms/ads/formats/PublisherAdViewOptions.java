package net.jalletia.android.gms.ads.formats;

import net.jalletia.android.gms.internal.ads.PublisherAdViewOptionsParcel;

/**
 * Options of a publisher ad view, set on an ad loader builder. They travel as the
 * PublisherAdViewOptionsParcel that reads and writes them.
 */
public final class PublisherAdViewOptions extends PublisherAdViewOptionsParcel {

    public PublisherAdViewOptions(boolean manualImpressionsEnabled) {
        super(manualImpressionsEnabled);
    }
}
