package com.fendavik.makeover.makeupsenior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.library.opengl.engine.EglEngine;
import com.fendavik.makeover.makeup.app.other.IBeautyMakeupActivity;
import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeup.startup.material.MaterialPrefetcher;
import com.fendavik.makeover.makeupalbum.activity.AlbumActivity;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.modular.extra.BeautyMakeupExtra;
import com.fendavik.makeover.makeupcore.modular.session.BeautyPhotoSession;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;
import com.fendavik.makeover.makeupsenior.saveshare.SaveAndShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/**
 * A photo opens in the makeup editor (home "edit" button through the album, or a file
 * shared by another app), gets a theme makeup and a part makeup through the renderer stand-in,
 * and is saved as a JPEG: to the save screen, or to the path the calling app asked for. Leaving
 * with unsaved makeup asks first.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
// The album test runs first: it picks the lips that its own look download adds to the part list.
// In a later test of this JVM the database (held statically) has them already, and the part
// list's own database query uses a code that is blanked in this build, so it would list none.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhotoEditorTest extends ApiStandInTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private File photo;
    private ActivityController<BeautyMakeupActivity> editorController;

    /** The start-up material sync has run against the API stand-in; a portrait lies on the storage. */
    @Before
    public void syncedMaterialsAndPortrait() throws Exception {
        // The app's double-tap guard keeps its last tap time in a static field, while Robolectric
        // restarts the clock for each test.
        Field lastClick = MTBaseActivity.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        new MaterialPrefetcher().prefetchMaterials(true);
        await("theme sync", 20000, () -> ThemeMakeupPrefs.isCategorySuccess()
                && ThemeMakeupConcreteQuery.findByKey("100101") != null);
        // A skin-coloured oval on a dark background.
        int[] pixels = new int[480 * 640];
        for (int y = 0; y < 640; y++) {
            for (int x = 0; x < 480; x++) {
                float dx = (x - 240) / 140f;
                float dy = (y - 320) / 200f;
                pixels[y * 480 + x] = dx * dx + dy * dy <= 1 ? Color.rgb(220, 180, 160) : Color.rgb(30, 40, 90);
            }
        }
        Bitmap portrait = Bitmap.createBitmap(pixels, 480, 640, Bitmap.Config.ARGB_8888);
        photo = new File(Environment.getExternalStorageDirectory(), "DCIM/portrait.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            portrait.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void albumPhotoGetsThemeAndPartMakeupAndIsSavedOnTheShareScreen() throws Exception {
        MakeupMainActivity home = Robolectric.buildActivity(MakeupMainActivity.class).setup().get();
        tap(home.getWindow().getDecorView(), home.getString(R.string.home_btn_edit));
        Intent albumIntent = awaitStarted(AlbumActivity.class);
        Activity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        BeautyMakeupActivity editor = openEditor(awaitStarted(BeautyMakeupActivity.class));
        applyTheme(editor, "Fresh");
        tap(editor.getWindow().getDecorView(), "Lips");
        await("lip list", 15000, () -> partItem(editor, "Coral lips") != null);
        partItem(editor, "Coral lips").performClick();
        await("lip makeup", 15000, () -> MakeupDataManager.getInstance().getMaterialId(2) == 2000102L);

        editor.findViewById(R.id.v3_beauty_sure_iv).performClick();
        Intent shareIntent = awaitStarted(SaveAndShareActivity.class);
        SaveAndShareActivity share = Robolectric.buildActivity(SaveAndShareActivity.class, shareIntent).setup().get();
        File dir = new File(StoragePaths.getSaveDir());
        // The save's result shows the compare button; the file alone may still be half written.
        await("saved photo", 20000, () -> share.findViewById(R.id.save_and_share_compare_tv).getVisibility() == View.VISIBLE);
        Bitmap saved = BitmapFactory.decodeFile(jpegIn(dir).getPath());
        assertEquals(480, saved.getWidth());
        assertEquals(640, saved.getHeight());
    }

    @Test
    public void sharedFileIsEditedAndSavedToTheCallersPath() throws Exception {
        // An earlier editor of this process saved a look, which the looks' recent tab now lists.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BeautyMakeupActivity.start(host, albumExtra(), -1);
        BeautyMakeupActivity first = openEditor(awaitStarted(BeautyMakeupActivity.class));
        applyTheme(first, "Fresh");
        first.findViewById(R.id.v3_beauty_sure_iv).performClick();
        Robolectric.buildActivity(SaveAndShareActivity.class, awaitStarted(SaveAndShareActivity.class)).setup();
        await("saved photo", 20000, () -> jpegIn(new File(StoragePaths.getSaveDir())) != null);
        closeEditor();

        File target = new File(Environment.getExternalStorageDirectory(), "Other/result.jpg");
        target.getParentFile().mkdirs();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
                .putExtra("ThirdPlatformSavePath", target.getPath());
        Activity entry = Robolectric.buildActivity(IBeautyMakeupActivity.class, send).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(entry).getNextStartedActivityForResult();
        assertNotNull("editor not started", started);

        BeautyMakeupActivity editor = openEditor(started.intent);
        applyTheme(editor, "Fresh");
        editor.findViewById(R.id.v3_beauty_sure_iv).performClick();
        await("editor finished", 20000, editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(target.getPath(), result.getStringExtra("ResultSavePath"));
        assertNotNull("no JPEG written", BitmapFactory.decodeFile(target.getPath()));
        shadowOf(entry).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(target.getPath(), shadowOf(entry).getResultIntent().getStringExtra("ResultSavePath"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void backWithUnsavedMakeupAsksBeforeLeaving() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BeautyMakeupActivity.start(host, albumExtra(), -1);
        BeautyMakeupActivity editor = openEditor(awaitStarted(BeautyMakeupActivity.class));
        applyTheme(editor, "Fresh");

        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("no question", ask != null && ask.isShowing());
        View root = ask.getWindow().getDecorView();
        assertNotNull(AppDriver.find(root, TextView.class, editor.getString(R.string.makeup_unsave_tip)));
        tap(root, editor.getString(R.string.cancel));
        assertFalse(editor.isFinishing());

        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), editor.getString(R.string.sure));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void editorEngineCanBePreparedRightAfterARelease() throws Exception {
        EglEngine engine = new EglEngine("test");
        engine.prepare();
        // The EGL thread is held busy, so the release is still queued when prepare runs.
        CountDownLatch busy = new CountDownLatch(1);
        engine.post2(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        Thread again = new Thread(() -> {
            engine.release(null);
            engine.prepare();
        });
        again.start();
        Thread.sleep(300);
        busy.countDown();
        again.join(10000);
        assertFalse("prepare hangs", again.isAlive());
        engine.release(null);
    }

    /** The session the album fills before it starts the editor. */
    private BeautyMakeupExtra albumExtra() {
        BeautyPhotoSession.clear();
        BeautyPhotoSession.getInstance().setImagePath(photo.getPath());
        BeautyPhotoSession.getInstance().setBitmap(BitmapFactory.decodeFile(photo.getPath()));
        BeautyMakeupExtra extra = new BeautyMakeupExtra();
        extra.mFromAlbum = true;
        return extra;
    }

    /** The editor is closed, as leaving it does, so its session state is released. */
    @After
    public void closeEditor() throws Exception {
        if (editorController != null) {
            editorController.pause().stop().destroy();
            // The release clears the material cache on a worker thread; let it finish before
            // the next test opens an editor.
            Thread.sleep(1000);
        }
    }

    /** Starts the editor as the system does and waits until the face is found and shown. */
    private BeautyMakeupActivity openEditor(Intent intent) throws Exception {
        editorController = Robolectric.buildActivity(BeautyMakeupActivity.class, intent).setup();
        editorController.windowFocusChanged(true);
        BeautyMakeupActivity editor = editorController.get();
        await("editor ready", 20000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((CheckedTextView) editor.findViewById(R.id.v3_beauty_theme_tv)).isChecked();
        });
        return editor;
    }

    /** Opens the "Daily" looks and taps the named one: the first tap downloads it, the next applies it. */
    private static void applyTheme(BeautyMakeupActivity editor, String name) throws Exception {
        tap(editor.getWindow().getDecorView(), "Daily");
        RecyclerView looks = editor.findViewById(R.id.theme_makeup_concrete_rv);
        await("looks", 15000, () -> child(looks, name) != null);
        child(looks, name).performClick();
        await("download", 20000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            child(looks, name).performClick();
            return MakeupDataManager.getInstance().getCurrentConcrete() != null;
        });
        assertEquals("100101", MakeupDataManager.getInstance().getCurrentConcrete().getMakeupId());
        // The look's lips come from the downloaded material.
        await("render", 15000, () -> MakeupDataManager.getInstance().getMaterialId(2) == 2000102L);
    }

    private static View partItem(BeautyMakeupActivity editor, String name) {
        return child(editor.findViewById(R.id.v3_beauty_senior_part_makeup_v), name);
    }

    private static View child(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.find(list.getChildAt(i), TextView.class, text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the text's clickable view or its nearest clickable parent. */
    private static void tap(View root, String text) {
        View view = AppDriver.find(root, TextView.class, text);
        assertNotNull("no " + text + " on screen", view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        // Past the app's double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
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

    private static File jpegIn(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        return files == null || files.length == 0 ? null : files[0];
    }
}
