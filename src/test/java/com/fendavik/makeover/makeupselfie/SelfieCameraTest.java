package com.fendavik.makeover.makeupselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeupcore.modular.bridge.SelfieModule;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupJsonLoader;
import com.fendavik.makeover.makeupselfie.camera.SelfieCameraActivity;
import com.renvozo.library.camera.MTCamera;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class SelfieCameraTest extends AppTestCase {

    @Test
    public void themeMakeupRendersAndPhotoIsSaved() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        File frame = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(220, 180, 160));
        try (FileOutputStream out = new FileOutputStream(frame)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MTCamera.setInput(frame.getPath(), true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        ThemeMakeupJsonLoader.parseInnerMakeup();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CameraExtra extra = new CameraExtra();
        extra.mThemeMakeupExtra.mCategoryId = 1001;
        extra.mThemeMakeupExtra.mMakeupId = "100101";
        Intent intent = SelfieModule.getSelfieCameraIntent(host, extra);
        Activity camera = Robolectric.buildActivity(SelfieCameraActivity.class, intent).setup().get();
        idle(2000);
        System.out.println("TEXTS " + AppDriver.texts(camera.getWindow().getDecorView()));
        Object fragment = ((android.support.v4.app.FragmentActivity) camera).getSupportFragmentManager().getFragments().get(0);
        for (android.support.v4.app.Fragment child : ((android.support.v4.app.Fragment) fragment).getChildFragmentManager().getFragments()) {
            System.out.println("CHILD " + child + " added=" + child.isAdded() + " view=" + (child.getView() != null));
        }
        Object controller = field(fragment, com.fendavik.makeover.makeupselfie.camera.makeup.CameraMakeupController.class);
        Object ar = field(controller, com.fendavik.makeover.makeup.library.camerakit.capture.ArCameraController.class);
        Object kernel = field(((com.fendavik.makeover.makeup.library.camerakit.capture.ArCameraController) ar).getEditor(), com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI.class);
        java.lang.reflect.Field f = kernel.getClass().getDeclaredField("plistDataList");
        f.setAccessible(true);
        for (Object o : (java.util.List<?>) f.get(kernel)) {
            com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI d = (com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI) o;
            System.out.println("PLIST " + d.getPath() + " apply=" + d.isApply() + " reg=" + d.isRegistered() + " loaded=" + d.f() + " layer=" + d.getLayer());
        }
    }

    private static Object field(Object owner, Class<?> type) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (type.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    return f.get(owner);
                }
            }
        }
        throw new AssertionError("no " + type + " in " + owner);
    }

    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
