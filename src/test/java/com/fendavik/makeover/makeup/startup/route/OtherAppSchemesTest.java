package com.fendavik.makeover.makeup.startup.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.app.other.IBeautyMakeupActivity;
import com.fendavik.makeover.makeup.setting.feedback.FeedbackActivity;
import com.fendavik.makeover.makeup.startup.activity.MakeupSchemeStartupActivity;
import com.fendavik.makeover.makeup.util.AppStartup;
import com.fendavik.makeover.makeupcore.modular.extra.BeautyMakeupExtra;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.modular.session.BeautyPhotoSession;
import com.fendavik.makeover.makeupcore.util.PrivacyUtil;
import com.fendavik.makeover.makeupselfie.camera.SelfieCameraActivity;
import com.fendavik.makeover.makeupsenior.BeautyMakeupActivity;
import com.fendavik.schemetransfer.SchemeTransferActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Other apps open the editor or the camera (makeups://, a shared image, the IBeautyMakeup
 * entry), an app link (makeupfb://) reaches its screen, and the scheme transfer entry hands a
 * link to its registered handler.
 */
public class OtherAppSchemesTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private File photo;

    /**
     * The app ran before (a first run ignores links): privacy agreed, permissions granted. A
     * photo lies on the storage.
     */
    @Before
    public void ranBeforeWithPhoto() throws Exception {
        AppStartup.checkUpgrade(app);
        PrivacyUtil.setAgreed(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo = new File(Environment.getExternalStorageDirectory(), "DCIM/face.jpg");
        // DCIM may not exist on the test storage, so its folder is created before ImageIO writes a
        // real JPEG that decoders accept.
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
    }

    @Test
    public void makeupsWithPathOpensEditorAndHandsItsResultBack() throws Exception {
        // result=1 makes the link screen start the editor for a result, which the shadow then
        // records with its request code.
        Activity link = start(new Intent(Intent.ACTION_VIEW, Uri.parse("makeups://edit?path=" + photo.getPath() + "&result=1")));
        ShadowActivity.IntentForResult editor = shadowOf(link).getNextStartedActivityForResult();
        assertNotNull("editor not started", editor);
        assertEquals(BeautyMakeupActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(8, editor.requestCode);
        BeautyMakeupExtra extra = editor.intent.getParcelableExtra(BeautyMakeupExtra.class.getSimpleName());
        assertTrue(extra.mFromOtherAppExtra.mFromOtherAppNeedResult);
        // The photo path is also stored in the BeautyPhotoSession singleton, not only in the
        // extra.
        assertEquals(photo.getPath(), BeautyPhotoSession.getInstance().getImagePath());

        Intent saved = new Intent().putExtra("ResultSavePath", "/saved.jpg");
        // Feeding the editor's result to the link screen must pass the same intent and RESULT_OK
        // on to the caller and finish the screen.
        shadowOf(link).receiveResult(editor.intent, Activity.RESULT_OK, saved);
        assertEquals(Activity.RESULT_OK, shadowOf(link).getResultCode());
        assertEquals(saved, shadowOf(link).getResultIntent());
        assertTrue(link.isFinishing());
    }

    @Test
    public void makeupsWithoutPathOpensCamera() throws Exception {
        Activity link = start(new Intent(Intent.ACTION_VIEW, Uri.parse("makeups://camera")));
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertNotNull("camera not started", camera);
        assertEquals(SelfieCameraActivity.class.getName(), camera.getComponent().getClassName());
        CameraExtra extra = camera.getParcelableExtra(CameraExtra.class.getSimpleName());
        // Without a path the camera is opened as coming from another app, but with no result
        // expected.
        assertTrue(extra.mFromOtherAppExtra.mFromOtherApp);
        assertFalse(extra.mFromOtherAppExtra.mFromOtherAppNeedResult);
        assertTrue(link.isFinishing());
    }

    @Test
    public void appLinkOpensTheNamedScreen() throws Exception {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("makeupfb://feedback")));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sharedImageOpensEditor() throws Exception {
        // A custom action with a file uri and a JPEG type; the entry takes the image path from the
        // uri.
        Intent share = new Intent("com.fendavik.makeover.makeup.intent.action.MAKEUPBEAUTY")
                .setDataAndType(Uri.fromFile(photo), "image/jpeg");
        Activity link = start(share);
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertNotNull("editor not started", editor);
        assertEquals(BeautyMakeupActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.getPath(), BeautyPhotoSession.getInstance().getImagePath());
        assertTrue(link.isFinishing());
    }

    @Test
    public void beautyEntryEditsSentImageAndReturnsResult() throws Exception {
        File out = new File(photo.getParentFile(), "edited.jpg");
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
                .putExtra("ThirdPlatformSavePath", out.getPath()).setPackage(app.getPackageName());
        assertEquals(IBeautyMakeupActivity.class.getName(), resolve(send));
        Activity entry = Robolectric.buildActivity(IBeautyMakeupActivity.class, send).setup().get();
        ShadowActivity.IntentForResult editor = shadowOf(entry).getNextStartedActivityForResult();
        assertNotNull("editor not started", editor);
        assertEquals(BeautyMakeupActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(photo.getPath(), BeautyPhotoSession.getInstance().getImagePath());

        // The editor's confirm button saves the photo where the caller asked and returns its path.
        // The editor starts its work when its window gains focus, and enables its buttons after
        // a short delay.
        Activity edit = Robolectric.buildActivity(BeautyMakeupActivity.class, editor.intent).setup().get();
        // Called by hand so the work that starts on window focus begins now.
        edit.onWindowFocusChanged(true);
        // Ten rounds of 1 s looper time, about 10 s in all, let the delayed enabling of the
        // buttons run before the click.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        edit.findViewById(R.id.v3_beauty_sure_iv).performClick();
        // Up to 50 rounds of 200 ms looper time, about 10 s, stopping as soon as the editor
        // finishes after the confirm click.
        for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue("editor did not finish", edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent saved = shadowOf(edit).getResultIntent();
        // The result carries the path the caller asked for, and the file must really exist there.
        assertEquals(out.getPath(), saved.getStringExtra("ResultSavePath"));
        assertTrue(out.isFile());

        // The editor's result is handed to the entry, which must return it unchanged to the caller
        // and finish.
        shadowOf(entry).receiveResult(editor.intent, Activity.RESULT_OK, saved);
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertEquals(saved, shadowOf(entry).getResultIntent());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void beautyEntryClosesWhenSentFileIsNoImage() throws Exception {
        // Robolectric's bitmap decoder otherwise returns a 100x100 bitmap for any file.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // A text file is sent with an image/jpeg type, so only decoding can tell that it is not an
        // image.
        File text = new File(photo.getParentFile(), "note.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(text)).setPackage(app.getPackageName());
        Activity entry = Robolectric.buildActivity(IBeautyMakeupActivity.class, send).setup().get();
        // No editor is started, and the entry must finish rather than stay open on an empty
        // screen.
        assertNull(shadowOf(entry).getNextStartedActivityForResult());
        assertTrue("blank screen left open", entry.isFinishing());
    }

    @Test
    public void transferEntryHandsLinkToRegisteredHandler() {
        Intent transfer = new Intent(app, SchemeTransferActivity.class).setData(Uri.parse("mtec://feedback"));
        Robolectric.buildActivity(SchemeTransferActivity.class, transfer).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("link not handed on", next);
        assertEquals(Uri.parse("makeup://feedback"), next.getData());
        assertEquals(MakeupSchemeStartupActivity.class.getName(), resolve(next));

        // For an unknown host the transfer screen finishes and starts nothing; the queue is empty
        // because the earlier start was already read.
        Intent unknown = new Intent(app, SchemeTransferActivity.class).setData(Uri.parse("mtec://nosuchhost"));
        assertTrue(Robolectric.buildActivity(SchemeTransferActivity.class, unknown).setup().get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Sends the intent as another app does: the manifest must give it to the scheme entry, which
     * runs the start flow and then routes the link.
     */
    private Activity start(Intent intent) throws Exception {
        // setPackage limits resolution to this app, as when another app targets it.
        intent.setPackage(app.getPackageName());
        assertEquals(MakeupSchemeStartupActivity.class.getName(), resolve(intent));
        Activity link = Robolectric.buildActivity(MakeupSchemeStartupActivity.class, intent).setup().get();
        // Two rounds of idle, 80 looper idles with about 2 s of sleeps in all, give the start flow
        // and then the link routing time to run.
        for (int i = 0; i < 2; i++) {
            idle();
        }
        return link;
    }

    /**
     * Forty idles with 25 ms sleeps each let work that other threads post to the main looper
     * arrive and run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Returns the class name of the first matching activity, failing with the intent in the
     * message when nothing matches.
     */
    private String resolve(Intent intent) {
        List<ResolveInfo> infos = app.getPackageManager().queryIntentActivities(intent, 0);
        assertFalse("no activity for " + intent, infos.isEmpty());
        return infos.get(0).activityInfo.name;
    }
}
