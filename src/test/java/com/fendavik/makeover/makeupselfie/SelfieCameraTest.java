package com.fendavik.makeover.makeupselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fendavik.makeover.apiserver.ApiServer;
import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeup.StartApp;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.camerakit.capture.ArCameraController;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.modular.bridge.SelfieModule;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.download.MakeupDownloadTask;
import com.fendavik.makeover.makeupeditor.material.download.MaterialDownloadEvent;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupJsonLoader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;
import com.fendavik.makeover.makeupselfie.camera.SelfieCameraActivity;
import com.fendavik.makeover.makeupselfie.camera.customconcrete.CustomConcreteFactory;
import com.fendavik.makeover.makeupselfie.camera.data.CurrentMakeup;
import com.fendavik.makeover.makeupselfie.camera.makeup.CameraMakeupController;
import com.fendavik.makeover.makeupselfie.camera.material.MakeupMaterialManager;
import com.fendavik.makeover.makeupselfie.camera.material.MaterialPanel;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelectedMaterials;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelfieAdditionalPart;
import com.fendavik.makeover.makeupselfie.camera.theme.model.MakeupSelectionState;
import com.fendavik.makeover.makeupselfie.makeupdata.CustomMakeupRepository;
import com.fendavik.makeover.makeupselfie.operating.theme.OperatingThemeListFragment;
import com.fendavik.makeover.makeupselfie.save.SelfieCameraShareActivity;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelfieCameraTest extends AppTestCase {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // The app's double-tap guard keeps its last tap time in a static field, while Robolectric
        // restarts the clock for each test.
        Field lastClick = MTBaseActivity.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        server = ApiServer.start(0, new File("stubs/apiserver-data"));
        System.setProperty("makeup.api.base", server.getBaseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The bundled looks (the AR tab of the camera) are parsed, and the look "Fresh" downloaded.
        ThemeMakeupJsonLoader.parseInnerMakeup();
        new MakeupDownloadTask(ThemeMakeupConcreteQuery.findByKey("100101"), true).start();
        for (int i = 0; i < 200 && DownloadStateHelper.getState(ThemeMakeupConcreteQuery.findByKey("100101")) != DownloadState.FINISH; i++) {
            idle(50);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("makeup.api.base");
    }

    @Test
    public void cameraRendersTheThemeMakeupOfItsExtraAndSavesAPhoto() throws Exception {
        File frame = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(220, 180, 160));
        try (FileOutputStream out = new FileOutputStream(frame)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MTCamera.setInput(frame.getPath(), true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CameraExtra extra = new CameraExtra();
        extra.mThemeMakeupExtra.mCategoryId = -1005;
        extra.mThemeMakeupExtra.mMakeupId = "100101";
        Intent intent = SelfieModule.getSelfieCameraIntent(host, extra);
        Activity camera = Robolectric.buildActivity(SelfieCameraActivity.class, intent).setup().get();

        // On the first start a guide covers the screen; a press of the volume (shutter) key
        // only closes it.
        for (int i = 0; i < 50 && guide(camera) == null; i++) {
            idle(100);
        }
        View guide = guide(camera);
        assertNotNull(guide);
        idle(300);
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertNull(guide.getParent());

        // Every part of the look reaches the kernel and is pushed in a frame: lip colour 2000102,
        // blusher 3000101 and brows 4000101 (each shape with its colour half).
        for (int i = 0; i < 100 && !renders(camera, "2000102", "3000101", "4000101"); i++) {
            idle(100);
        }
        assertTrue(renders(camera, "2000102", "3000101", "4000101"));
        idle(500);

        // A tap on the shutter, with the look panel open, takes the picture; the share screen
        // saves it as a file.
        View shutter = camera.findViewById(R.id.camera_cav);
        Method centerY = shutter.getClass().getDeclaredMethod("centerY");
        centerY.setAccessible(true);
        int[] at = new int[2];
        shutter.getLocationInWindow(at);
        float x = at[0] + shutter.getWidth() / 2f;
        float y = at[1] + (Float) centerY.invoke(shutter);
        camera.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        camera.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            idle(100);
            next = shadowOf(camera).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(SelfieCameraShareActivity.class.getName(), next.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(SelfieCameraShareActivity.class, next).setup().get();
        idle(600);
        share.findViewById(R.id.selfie_share_save_btn).performClick();
        File dir = new File(StoragePaths.getSaveDir());
        for (int i = 0; i < 100 && !savedAndWritten(dir); i++) {
            idle(100);
        }
        String[] saved = dir.list();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0], new File(StoragePaths.getSaveDir(), saved[0]).length() > 0);
        // The render stand-ins hand the frame back: the saved selfie is the input picture.
        Bitmap photo = BitmapFactory.decodeFile(new File(StoragePaths.getSaveDir(), saved[0]).getPath());
        assertEquals(480, photo.getWidth());
        assertEquals(640, photo.getHeight());
        assertClose(Color.rgb(220, 180, 160), photo.getPixel(240, 320));
        assertClose(Color.rgb(220, 180, 160), photo.getPixel(10, 10));
    }

    /**
     * The custom sets of the camera: the first-start guide closes on a tap of its spot and the
     * mode tab takes the next tap; a finished set applies without being downloaded again, and a
     * set whose material file went missing fetches that file again.
     */
    @Test
    public void customSetsApplyFromTheirFilesAndFetchALostOneAgain() throws Exception {
        SelectedMaterials materials = new SelectedMaterials();
        materials.putMaterial(PartPosition.MOUTH, ThemeMakeupMaterialQuery.findById(2000102));
        new CustomConcreteFactory(materials).createConcrete("01");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity camera = Robolectric.buildActivity(SelfieCameraActivity.class,
                SelfieModule.getSelfieCameraIntent(host, new CameraExtra())).setup().get();
        openPartPanel(camera);
        // The panel opens on the material list; the sets are under "My looks".
        tapText(camera, "Lips");
        idle(500);
        tapText(camera, "My looks");
        idle(500);

        // A finished set is applied from its files, without a new download.
        tapText(camera, "01");
        for (int i = 0; i < 100 && !renders(camera, "2000102"); i++) {
            idle(100);
        }
        assertTrue(renders(camera, "2000102"));
        assertEquals(DownloadState.FINISH, DownloadStateHelper.getState(CustomMakeupRepository.findByKey("01")));

        // Its lip file is deleted; the next apply finds it lost and fetches it again.
        File lips = new File(StoragePaths.MATERIAL_DIR, "MakeUpMaterial/2/2000102/configuration.plist");
        assertTrue(lips.delete());
        idle(500);
        tapText(camera, "None");
        idle(500);
        tapText(camera, "01");
        for (int i = 0; i < 100 && !lips.isFile(); i++) {
            idle(100);
        }
        assertTrue(lips.isFile());
    }

    /**
     * The selfie materials fetched at the app's start fill the camera's part tabs in their
     * selfie order; a pick is downloaded and rendered, a blush colour with its shape, and the picks
     * are saved as a look under "My looks", where a taken name is refused.
     */
    @Test
    public void partTabsListTheSelfieMaterialsFetchedAtStartAndSaveALook() throws Exception {
        Activity home = new AppDriver(Arrays.asList(StartApp.DEFAULT_CLICKS.split(","))).run(AppDriver.startIntent(null), 10);
        for (int i = 0; i < 100 && !ThemeMakeupPrefs.isSelfieMaterialSuccess(); i++) {
            idle(100);
        }
        AppDriver.find(home.getWindow().getDecorView(), Button.class, home.getString(R.string.home_btn_camera)).performClick();
        Activity camera = Robolectric.buildActivity(SelfieCameraActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        openPartPanel(camera);
        assertEquals(Arrays.asList("None", "Ruby lips", "Coral lips", "My looks"),
                AppDriver.texts(camera.getWindow().getDecorView()).subList(0, 4));

        // Ruby lips is not in the downloaded look: the tap fetches it.
        tapText(camera, "Ruby lips");
        for (int i = 0; i < 100 && !renders(camera, "2000101"); i++) {
            idle(100);
        }
        assertTrue(renders(camera, "2000101"));
        idle(500);
        tapText(camera, "Blush");
        idle(500);
        tapText(camera, "Peach blush colour");
        for (int i = 0; i < 50 && !renders(camera, "3000101"); i++) {
            idle(100);
        }
        assertTrue(renders(camera, "2000101", "3000101"));

        idle(500);
        Dialog save = saveDialog(camera);
        AppDriver.find(save.getWindow().getDecorView(), TextView.class, "Save").performClick();
        idle(500);
        assertFalse(save.isShowing());
        assertNotNull(CustomMakeupRepository.findByKey("01"));
        assertTrue(AppDriver.texts(camera.getWindow().getDecorView()).contains("01"));

        idle(500);
        tapText(camera, "Lips");
        idle(500);
        tapText(camera, "Coral lips");
        idle(500);
        save = saveDialog(camera);
        ((EditText) save.findViewById(R.id.name_et)).setText("01");
        AppDriver.find(save.getWindow().getDecorView(), TextView.class, "Save").performClick();
        assertTrue(save.isShowing());
        assertEquals(camera.getString(R.string.selfie_makeup_collect_exist), ShadowToast.getTextOfLatestToast());
    }

    /** A download event of the selected material while the panel shows the lip shapes, rows without a material. */
    @Test
    public void materialPanelOfTheLipShapesTakesADownloadEvent() throws Exception {
        MaterialPanel panel = new MaterialPanel(new RecyclerView(Robolectric.buildActivity(Activity.class).setup().get()));
        SelfieAdditionalPart.MOUTH_TYPE.setAdditionalMaterialWrappers(
                MakeupMaterialManager.getInstance().getAdditionalParts(SelfieAdditionalPart.MOUTH_TYPE));
        panel.setPart(SelfieAdditionalPart.MOUTH_TYPE);
        panel.setMaterialSelectListener(material -> { });
        ThemeMakeupMaterial lips = ThemeMakeupMaterialQuery.findById(2000102);
        CurrentMakeup.getInstance().setMaterial(lips);
        try {
            assertTrue(CurrentMakeup.getInstance().isMaterialSelected(lips));
            panel.new MaterialUpdateSubscriber().onMaterialUpdate(new MaterialDownloadEvent(lips));
        } finally {
            CurrentMakeup.getInstance().clear();
            panel.release();
        }
    }

    /** The look chosen for the camera loses its lip colour before it renders: the render leaves the lips out. */
    @Test
    public void selectionRendersItsConfigsAsEdited() throws Exception {
        MakeupSelectionState selection = new MakeupSelectionState();
        selection.setConcrete(ThemeMakeupConcreteQuery.findByKey("100101"));
        Iterator<ThemeMakeupConcreteConfig> configs = selection.getConfigs().iterator();
        while (configs.hasNext()) {
            if (configs.next().getPartMaterialId() == 2000102) {
                configs.remove();
            }
        }
        List<PlistData> plists = selection.render().getPlists();
        assertFalse(plists.isEmpty());
        for (PlistData plist : plists) {
            assertFalse(plist.getPath(), plist.getPath().contains("2000102"));
        }
    }

    /**
     * The look list of the operating camera preselects a look that is not downloaded yet: it is
     * fetched and then selected.
     */
    @Test
    public void operatingLookListSelectsItsFirstLookOnceDownloaded() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OperatingThemeListFragment list = new OperatingThemeListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        List<ThemeMakeupConcrete> selected = new ArrayList<>();
        list.setSelectionListener(selected::add);
        ThemeMakeupConcrete office = ThemeMakeupConcreteQuery.findByKey("100102");
        assertEquals(DownloadState.INIT, DownloadStateHelper.getState(office));

        list.onSuccess(Collections.singletonList(office));
        for (int i = 0; i < 100 && selected.isEmpty(); i++) {
            idle(100);
        }
        assertEquals(DownloadState.FINISH, DownloadStateHelper.getState(office));
        assertEquals(Collections.singletonList(office), selected);
    }

    /** Closes the first-start guide with a tap of its spot and opens the part panel of the custom mode. */
    private static void openPartPanel(Activity camera) throws InterruptedException {
        View dot = camera.findViewById(R.id.selfie_mode_dot_view);
        for (int i = 0; i < 50 && guide(camera) == null; i++) {
            idle(100);
        }
        assertNotNull(guide(camera));
        idle(300);
        tap(camera, dot, dot.getWidth() / 2f, dot.getHeight() / 2f);
        assertNull(guide(camera));
        idle(500);
        View customTab = camera.findViewById(R.id.custom_makeup_mode_tv);
        tap(camera, customTab, customTab.getWidth() / 2f, customTab.getHeight() / 2f);
        idle(500);
        View toggle = camera.findViewById(R.id.camera_theme_toggle_iv);
        tap(camera, toggle, toggle.getWidth() / 2f, toggle.getHeight() / 2f);
        idle(1500);
    }

    /** The name dialog that the panel's Save opens. */
    private static Dialog saveDialog(Activity camera) throws InterruptedException {
        tapText(camera, "Save");
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Equal but for JPEG rounding. */
    private static void assertClose(int expected, int actual) {
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual), diff < 24);
    }

    /** The save writes the file after creating it: wait for its bytes, not just its name. */
    private static boolean savedAndWritten(File dir) {
        String[] names = dir.list();
        return names != null && names.length > 0 && new File(dir, names[0]).length() > 0;
    }

    private static boolean renders(Activity camera, String... materialIds) throws Exception {
        List<ARKernelPlistDataInterfaceJNI> kernelData = kernelData(camera);
        for (String id : materialIds) {
            boolean found = false;
            for (ARKernelPlistDataInterfaceJNI data : kernelData) {
                found |= data.getPath().endsWith(id) && data.isLoaded() && data.isRegistered() && data.isApply();
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** The plist data the render kernel of the camera holds. */
    @SuppressWarnings("unchecked")
    private static List<ARKernelPlistDataInterfaceJNI> kernelData(Activity camera) throws Exception {
        Fragment fragment = ((FragmentActivity) camera).getSupportFragmentManager().getFragments().get(0);
        Object controller = field(fragment, CameraMakeupController.class);
        Object ar = field(controller, ArCameraController.class);
        Object kernel = field(((ArCameraController) ar).getEditor(), ARKernelInterfaceJNI.class);
        Field list = ARKernelInterfaceJNI.class.getDeclaredField("plistDataList");
        list.setAccessible(true);
        // The kernel changes the list on the render thread, under its own lock.
        synchronized (kernel) {
            return new java.util.ArrayList<>((List<ARKernelPlistDataInterfaceJNI>) list.get(kernel));
        }
    }

    /** The first-start guide laid over the camera, or null. */
    private static View guide(Activity camera) {
        ViewGroup content = camera.findViewById(android.R.id.content);
        View top = content.getChildAt(content.getChildCount() - 1);
        return top.getClass().getName().endsWith("GuideLayer") ? top : null;
    }

    /** A user's tap on the middle of the text shown on the screen. */
    private static void tapText(Activity activity, String text) {
        View view = find(activity.findViewById(android.R.id.content), text);
        assertNotNull(text, view);
        tap(activity, view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A user's tap at a point of a view, sent through the window once the screen has drawn a frame:
     * Robolectric draws none by itself, so a scroll animation would never end and its scroll view
     * would take the tap to stop it.
     */
    private static void tap(Activity activity, View view, float x, float y) {
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
    }

    /** Lets the app's threads work and the main clock run on, as between two taps of a user. */
    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
