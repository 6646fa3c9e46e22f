package com.fendavik.makeover.makeuptry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeupcore.modular.bridge.TryMakeupBridge;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeuptry.brand.detail.TryMakeupBrandDetailActivity;
import com.fendavik.makeover.makeuptry.mirror.TryMakeupCameraActivity;
import com.fendavik.makeover.makeuptry.mirror.TryMakeupSaveActivity;
import com.fendavik.makeover.makeuptry.mirror.tryon.TryOnSession;
import com.fendavik.makeover.makeuptry.tryhome.TryMakeupHomeActivity;
import com.renvozo.library.camera.MTCamera;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * J18: the try-makeup home lists brands and hot products from the API stand-in; a brand opens the
 * live camera, where its product is downloaded and applied; the brand page lists its products;
 * a photo taken on the camera stand-in is saved. Without the API, the home shows what it stored.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TryMakeupTest extends ApiStandInTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The camera stand-in films a face; the camera and storage permissions are granted. */
    @Before
    public void cameraSeesFace() throws Exception {
        File frame = new File(app.getCacheDir(), "face.jpg");
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(220, 180, 160));
        try (FileOutputStream out = new FileOutputStream(frame)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MTCamera.setInput(frame.getPath(), true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void brandProductIsTriedOnTheCameraAndThePhotoSaved() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TryMakeupBridge.startTryMakeupHomeActivity(home);
        Activity tryHome = Robolectric.buildActivity(TryMakeupHomeActivity.class,
                awaitStarted(TryMakeupHomeActivity.class)).setup().get();
        RecyclerView brands = tryHome.findViewById(R.id.try_makeup_home_brand_list);
        RecyclerView hot = tryHome.findViewById(R.id.try_makeup_home_hot_list);
        await("home lists", 20000, () -> brands.getChildCount() > 1 && hot.getChildCount() > 1);

        tapLater(() -> brands.getChildAt(0).performClick());
        Intent cameraIntent = awaitStarted(TryMakeupCameraActivity.class);
        Activity camera = Robolectric.buildActivity(TryMakeupCameraActivity.class, cameraIntent).setup().get();
        RecyclerView products = camera.findViewById(R.id.try_makeup_product_list_series_product_rv);
        await("brand products", 20000, () -> products.getChildCount() > 1);

        // The brand logo opens the brand page with the brand's products.
        tapLater(() -> camera.findViewById(R.id.try_makeup_product_list_series_logo_civ).performClick());
        Activity brandPage = Robolectric.buildActivity(TryMakeupBrandDetailActivity.class,
                awaitStarted(TryMakeupBrandDetailActivity.class)).setup().get();
        RecyclerView brandProducts = brandPage.findViewById(R.id.rv_try_makeup_brand_detail);
        await("brand page products", 20000, () -> brandProducts.getAdapter() != null
                && brandProducts.getAdapter().getItemCount() > 1);

        tapLater(() -> camera.findViewById(R.id.try_makeup_take_photo_ibtn).performClick());
        Activity save = Robolectric.buildActivity(TryMakeupSaveActivity.class,
                awaitStarted(TryMakeupSaveActivity.class)).setup().get();
        // The photo carries the product applied on the camera: the brand's first lipstick.
        assertEquals("Velvet lipstick", TryOnSession.getInstance().getProduct().getName());
        assertNotNull(TryOnSession.getInstance().getColor());
        tapLater(() -> save.findViewById(R.id.try_makeup_save_ibtn).performClick());
        File dir = new File(StoragePaths.getSaveDir());
        await("saved photo", 20000, () -> dir.list() != null && dir.list().length == 1);
        assertNotNull(BitmapFactory.decodeFile(new File(dir, dir.list()[0]).getPath()));
    }

    @Test
    public void homeShowsTheBrandsOfTheLastLoadWhenTheApiIsDown() throws Exception {
        Activity first = Robolectric.buildActivity(TryMakeupHomeActivity.class).setup().get();
        RecyclerView brands = first.findViewById(R.id.try_makeup_home_brand_list);
        await("home lists", 20000, () -> brands.getChildCount() > 1);
        first.finish();

        // Nothing listens on port 1.
        System.setProperty("makeup.api.base", "http://127.0.0.1:1/");
        Activity offline = Robolectric.buildActivity(TryMakeupHomeActivity.class).setup().get();
        RecyclerView cached = offline.findViewById(R.id.try_makeup_home_brand_list);
        await("cached brands", 20000, () -> cached.getChildCount() == brands.getChildCount());
    }

    /** Taps after the app's double-tap guard has passed. */
    private static void tapLater(Runnable tap) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent awaitStarted(Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        await(cls.getSimpleName(), 20000, () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
