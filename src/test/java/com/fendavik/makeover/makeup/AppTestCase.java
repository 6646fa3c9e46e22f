package com.fendavik.makeover.makeup;

import android.content.pm.PackageManager;
import android.os.Environment;

import com.bumptech.glide.request.target.ViewTarget;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

/**
 * Base of the tests that run the app: each test gets a fresh Application from Robolectric, as a
 * device gets one per process, with external storage mounted and a front camera (the camera
 * stand-in's).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void prepareDevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
    }

    /**
     * The Application sets Glide's view tag once per process; Robolectric keeps static state
     * between the tests of a class, so the next test's Application could not set it again.
     */
    @After
    public void forgetGlideTag() throws Exception {
        setStatic(ViewTarget.class, "tagId", null);
        setStatic(ViewTarget.class, "isTagUsedAtLeastOnce", false);
    }

    /**
     * The app's click throttle keeps the time of the last click in a static field, while the
     * clock of each test starts anew: the next test's taps would all count as too fast.
     */
    @After
    public void forgetLastClick() throws Exception {
        setStatic(MTBaseActivity.class, "sLastClickTime", 0L);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The value of the owner's first field (its own or inherited) of the given type. */
    protected static Object field(Object owner, Class<?> type) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (type.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    return f.get(owner);
                }
            }
        }
        throw new AssertionError("no " + type + " in " + owner);
    }
}
