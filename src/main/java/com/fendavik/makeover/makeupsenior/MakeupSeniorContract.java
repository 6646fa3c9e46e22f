package com.fendavik.makeover.makeupsenior;

import android.graphics.Bitmap;

import com.renvozo.face.ext.MTFaceData;

/**
 * What the photo makeup presenter reports to its screen.
 */
public interface MakeupSeniorContract {

    interface View {
        /** Face detection started; the processing view is shown. */
        void showProcessing(boolean display, long delay);

        void onFaceDetected(MTFaceData mtFaceData);

        /** The photo could not be read or no face data came back. */
        void onPictureReadFailed();

        /** The skin effects were rendered after the faces were set. */
        void onFaceCountReady();

        /** The selected face's default face lift was rendered. */
        void onInitFinished();

        /** A makeup refresh started. */
        void showLoading(boolean canPress, long delay);

        /** The queued makeups were rendered. */
        void onRenderFinished();

        /** A render could not be done. */
        void onProcessFailed();

        /** Materials were missing; they are copied again and saved. */
        void onSaveRequested();

        /** Strength of the last applied part. */
        void updatePartAlpha(int alpha);

        /** The mask image was loaded into the renderer. */
        void onMaskReady();

        /** The photo without eye layers and the photo without makeup, for the adjust screen. */
        void onAdjustMaskReady(Bitmap maskBitmap, Bitmap photoBitmap);

        /** The photo without hair colour, and the hair mask. */
        void onHairMaskReady(Bitmap hairBitmap, float[] hairMask);

        /** The finished picture to save. */
        void onSaveBitmapReady(Bitmap makeupBitmap);
    }
}
