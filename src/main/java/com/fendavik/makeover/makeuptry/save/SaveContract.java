package com.fendavik.makeover.makeuptry.save;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

/**
 * Save screen of the try-on photo and its {@link QrCodeLoader}.
 */
public interface SaveContract {

    interface SaveView {

        /** Saving started. */
        void onSaveRequested();

        /** The QR code of the product page is ready; null when it could not be made. */
        void showQrCode(@Nullable Bitmap bitmap);

        /**
         * The photo was saved to the album; imagePath is null when saving failed.
         */
        void onSaveSuccess(@Nullable String imagePath, boolean shouldShowToastMessage);

        /** Saving ended (either way). */
        void onShareRequested();
    }
}
