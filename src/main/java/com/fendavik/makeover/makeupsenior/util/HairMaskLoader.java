package com.fendavik.makeover.makeupsenior.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupsenior.event.HairMaskEvent;
import com.renvozo.library.util.bitmap.AssetImageLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * Makes the hair mask of a photo on a worker thread, writes it to the cache and posts a
 * HairMaskEvent with its path.
 * <p>
 * No hair segmentation model ships with this build, so the mask marks no hair (all black) and the
 * hair colour covers nothing.
 */
public class HairMaskLoader {

    public static void load(final Bitmap photo) {
        if (!AssetImageLoader.isAvailable(photo)) {
            return;
        }
        final int width = photo.getWidth();
        final int height = photo.getHeight();
        ThreadUtils.runOnWorker(new Runnable() {
            @Override
            public void run() {
                String path = MakeupPaths.BASE_PATH + MakeupPaths.getCachePath() + "hair_mask.png";
                Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mask.eraseColor(Color.BLACK);
                boolean saved = AssetImageLoader.saveToFile(mask, path, Bitmap.CompressFormat.PNG);
                mask.recycle();
                MakeupLog.d("hair mask written: " + saved);
                EventBus.getDefault().post(new HairMaskEvent(saved ? path : "", false));
            }
        });
    }
}
