/*
 * Walks the try-makeup screens under Robolectric on a fixed 360x640 dp screen against the API
 * server, and checks single parts of them. Activities are never started for real. A tap goes
 * through tapLater, awaitStarted takes the matching Intent from the application's started-activity
 * queue, and the test builds that activity itself with Robolectric.buildActivity. In this way each
 * screen of a flow is driven in turn. State inside fragments and views is reached with
 * field(object, type), and loads are awaited by polling. Some tests rewrite served JSON with
 * serveChanged, or point makeup.api.base at an unreachable address to force the offline paths.
 */
package com.fendavik.makeover.makeuptry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.EyeshadowPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.AREyeShadowColor;
import com.fendavik.makeover.makeup.library.camerakit.capture.ArCameraController;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.Subject;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterialProduct;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.bean.trymakeup.TryMakeupDetailExtra;
import com.fendavik.makeover.makeupcore.download.core.DownloadListener;
import com.fendavik.makeover.makeupcore.download.core.DownloadTask;
import com.fendavik.makeover.makeupcore.modular.bridge.TryMakeupBridge;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupcore.widget.loadmore.OnLoadMoreListener;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeuptry.brand.detail.TryMakeupBrandDetailActivity;
import com.fendavik.makeover.makeuptry.event.ProductUpdateEvent;
import com.fendavik.makeover.makeuptry.mirror.TryMakeupCameraActivity;
import com.fendavik.makeover.makeuptry.mirror.TryMakeupCameraFragment;
import com.fendavik.makeover.makeuptry.mirror.TryMakeupProductListFragment;
import com.fendavik.makeover.makeuptry.mirror.TryMakeupSaveActivity;
import com.fendavik.makeover.makeuptry.mirror.tryon.TryOnSession;
import com.fendavik.makeover.makeuptry.share.ShareDialog;
import com.fendavik.makeover.makeuptry.trycolor.TryMakeupColorCameraActivity;
import com.fendavik.makeover.makeuptry.trycolor.download.DownloadManager;
import com.fendavik.makeover.makeuptry.trycolor.download.MaterialDownloader;
import com.fendavik.makeover.makeuptry.trycolor.download.TryColorConfig;
import com.fendavik.makeover.makeuptry.trycolor.save.TryColorSaveActivity;
import com.fendavik.makeover.makeuptry.trycolor.topsimilar.loader.TryColorLoader;
import com.fendavik.makeover.makeuptry.tryhome.TryMakeupHomeActivity;
import com.fendavik.makeover.makeuptry.tryhome.category.TryMakeupCategoryFragment;
import com.fendavik.makeover.makeuptry.tryhome.prefs.TryHomePrefs;
import com.fendavik.makeover.makeuptry.trylist.TryMakeupListActivity;
import com.fendavik.makeover.makeuptry.trylist.subject.activity.TryMakeupProductDetailActivity;
import com.renvozo.library.camera.MTCamera;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The try-makeup home lists brands and hot products from the API stand-in; a brand opens the
 * live camera, where its product is downloaded and applied; the brand page lists its products;
 * a photo taken on the camera stand-in is saved. A hot product opens the camera on itself, its
 * colour reaches the render kernel and the saved photo is shared; try colour takes its photo to
 * its save screen. Without the API, the home shows what it stored.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TryMakeupTest extends ApiStandInTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The camera stand-in films a face; the camera and storage permissions are granted. */
    @Before
    public void cameraSeesFace() throws Exception {
        // The camera input is a 480 by 640 bitmap filled with one colour and saved as JPEG. Its
        // width of 480 is what the try-colour save screen is later checked against.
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
        // A plain Activity is only the context the bridge starts the home from. awaitStarted then
        // takes that intent and the real home is built from it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TryMakeupBridge.startTryMakeupHomeActivity(home);
        Activity tryHome = Robolectric.buildActivity(TryMakeupHomeActivity.class,
                awaitStarted(TryMakeupHomeActivity.class)).setup().get();
        RecyclerView brands = tryHome.findViewById(R.id.try_makeup_home_brand_list);
        RecyclerView hot = tryHome.findViewById(R.id.try_makeup_home_hot_list);
        // Both lists must show at least two rows before the first brand is tapped.
        await("home lists", 20000, () -> brands.getChildCount() > 1 && hot.getChildCount() > 1);

        // Tapping the first brand tile must start the camera activity, whose intent the next line
        // takes.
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
        // The adapter may still be unset when polling starts, hence the null check before counting
        // items.
        await("brand page products", 20000, () -> brandProducts.getAdapter() != null
                && brandProducts.getAdapter().getItemCount() > 1);

        // The camera's photo button must start the save screen.
        tapLater(() -> camera.findViewById(R.id.try_makeup_take_photo_ibtn).performClick());
        Activity save = Robolectric.buildActivity(TryMakeupSaveActivity.class,
                awaitStarted(TryMakeupSaveActivity.class)).setup().get();
        // The photo carries the product applied on the camera: the brand's first lipstick.
        assertEquals("Velvet lipstick", TryOnSession.getInstance().getProduct().getName());
        assertNotNull(TryOnSession.getInstance().getColor());
        tapLater(() -> save.findViewById(R.id.try_makeup_save_ibtn).performClick());
        // After saving, exactly one file is expected in this directory, and it must decode as a
        // bitmap.
        File dir = new File(StoragePaths.getSaveDir());
        // The save's result, not the file alone: the file is there before the save has ended.
        await("saved photo", 20000, () -> ShadowToast.showedToast(app.getString(R.string.beauty_try_makeup_share_dialog_title)));
        assertEquals(1, dir.list().length);
        assertNotNull(BitmapFactory.decodeFile(new File(dir, dir.list()[0]).getPath()));
    }

    @Test
    public void brandPageShowsItsProductsWithoutErrorViewOrEmptyMessage() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens brand 11's page directly from its intent, without going through the home.
        Activity brandPage = Robolectric.buildActivity(TryMakeupBrandDetailActivity.class,
                TryMakeupBrandDetailActivity.createIntent(home, 11L)).setup().get();
        RecyclerView products = brandPage.findViewById(R.id.rv_try_makeup_brand_detail);
        await("brand page products", 20000, () -> products.getAdapter().getItemCount() > 1);
        // A successful load leaves the error view hidden and shows no "no product" toast.
        assertEquals(View.GONE, brandPage.findViewById(R.id.net_error_view).getVisibility());
        assertFalse(ShadowToast.showedToast(app.getString(R.string.try_makeup_brand_no_product)));
    }

    @Test
    public void homeWithoutCategoriesIsStoredAsFresh() throws Exception {
        // Renaming the categories key serves a home without categories. The home must still load
        // its brands and record the data as fresh, so shouldRefresh is false afterwards.
        serveChanged("tryon/index.json", json -> json.replace("\"categories\"", "\"unused\""));
        Activity tryHome = Robolectric.buildActivity(TryMakeupHomeActivity.class).setup().get();
        RecyclerView brands = tryHome.findViewById(R.id.try_makeup_home_brand_list);
        await("home lists", 20000, () -> brands.getChildCount() > 1);
        assertFalse(TryHomePrefs.shouldRefresh());
    }

    @Test
    public void homeRetriedFromTheErrorViewShowsWhatItLoads() throws Exception {
        // A first start: the database, held statically, is opened anew without an earlier test's home.
        Field session = MakeupDatabase.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        session.set(null, null);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before the retry; setting null makes
        // the device look offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String api = System.getProperty("makeup.api.base");
        // An address nothing answers on, so the offline load also fails at the API.
        System.setProperty("makeup.api.base", "http://127.0.0.1:1/");
        Activity tryHome = Robolectric.buildActivity(TryMakeupHomeActivity.class).setup().get();
        SwipeRefreshLayout refresh = tryHome.findViewById(R.id.try_makeup_home_srl);
        View error = tryHome.findViewById(R.id.net_error_view);
        // Pulled to refresh while offline: the error view replaces the empty home.
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, SwipeRefreshLayout.OnRefreshListener.class)).onRefresh();
        assertEquals(View.VISIBLE, error.getVisibility());

        // Network and API base are restored before the error view is tapped, so the retry can
        // succeed.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        System.setProperty("makeup.api.base", api);
        tapLater(error::performClick);
        RecyclerView brands = tryHome.findViewById(R.id.try_makeup_home_brand_list);
        await("home lists", 20000, () -> brands.getAdapter() != null && brands.getAdapter().getItemCount() > 1);
        assertEquals(View.GONE, error.getVisibility());
        // After the retry the list area is back: the error view is hidden and the refresh layout
        // is shown.
        assertEquals(View.VISIBLE, refresh.getVisibility());
    }

    @Test
    public void hotListFragmentSurvivesItsViewBeingRecreated() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentActivity list = Robolectric.buildActivity(TryMakeupListActivity.class,
                new Intent(home, TryMakeupListActivity.class)).setup().get();
        Fragment trend = list.getSupportFragmentManager().getFragments().get(0);
        // Detach and attach with commitNow destroy and rebuild the fragment's view while keeping
        // the fragment. The list is therefore looked up in the new view, which must still load its
        // products.
        list.getSupportFragmentManager().beginTransaction().detach(trend).commitNow();
        list.getSupportFragmentManager().beginTransaction().attach(trend).commitNow();
        RecyclerView products = trend.getView().findViewById(R.id.try_makeup_list_lmrl);
        await("hot products", 20000, () -> products.getAdapter().getItemCount() > 1);
    }

    @Test
    public void subjectListListsEachSubjectOnceWhenItsViewIsRecreated() throws Exception {
        List<Subject> subjects = new ArrayList<>();
        // Two subjects with ids 1 and 2, each sorted by its id, are stored before the list opens.
        for (long id = 1; id <= 2; id++) {
            Subject subject = new Subject();
            subject.setId(id);
            subject.setSort((int) id);
            subjects.add(subject);
        }
        MakeupDatabase.replaceSubjects(subjects);
        FragmentActivity list = Robolectric.buildActivity(TryMakeupListActivity.class, new Intent(app,
                TryMakeupListActivity.class).putExtra("tab", TryMakeupListActivity.TAB_SUBJECT)).setup().get();
        Fragment fragment = list.getSupportFragmentManager().getFragments().get(0);
        // The fragment's own list object is read once, so later size checks see it change in
        // place.
        List<?> shown = (List<?>) field(fragment, List.class);
        await("subjects", 20000, () -> shown.size() == 2);
        list.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        list.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // The observer is registered after the view is rebuilt, so onChanged marks the reload that
        // follows the re-attach. The size must then still be 2, not 4.
        AtomicBoolean refreshed = new AtomicBoolean();
        ((RecyclerView.Adapter<?>) field(fragment, RecyclerView.Adapter.class)).registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        refreshed.set(true);
                    }
                });
        await("subjects again", 20000, refreshed::get);
        assertEquals(2, shown.size());
    }

    @Test
    public void categoryShownFromTheCacheLoadsItsSecondPageNext() throws Exception {
        // The brow pencil joins the lipsticks: the category has two pages.
        serveChanged("tryon/products.json", json -> json.replace("\"category_id\": \"4\"", "\"category_id\": \"2\""));
        Activity first = Robolectric.buildActivity(TryMakeupHomeActivity.class).setup().get();
        // The first home loads category 2 from the API, which after the rewrite holds the two
        // lipsticks on page one and the brow pencil on page two.
        List<Product> firstShown = categoryProducts(first, "2");
        await("first page", 20000, () -> names(firstShown).equals(Arrays.asList("Velvet lipstick", "Gloss lipstick")));
        // Finishing the first home leaves its data cached for the second home.
        first.finish();

        // The home and the category's first page come from the cache; more loads the second page.
        Activity second = Robolectric.buildActivity(TryMakeupHomeActivity.class).setup().get();
        List<Product> shown = categoryProducts(second, "2");
        await("cached page", 20000, () -> names(shown).equals(Arrays.asList("Velvet lipstick", "Gloss lipstick")));
        RecyclerView list = (RecyclerView) field(categoryFragment(second, "2"), RecyclerView.class);
        ((OnLoadMoreListener) field(list, OnLoadMoreListener.class)).onLoadMore();
        await("second page", 20000, () -> shown.size() > 2);
        // The second page is appended after the cached first page, which keeps its order.
        assertEquals(Arrays.asList("Velvet lipstick", "Gloss lipstick", "Brow pencil"), names(shown));
    }

    @Test
    public void categoryPagesKeepTheirCategoryWhenTheHomeIsRecreated() throws Exception {
        ActivityController<TryMakeupHomeActivity> home = Robolectric.buildActivity(TryMakeupHomeActivity.class).setup();
        // Called only to wait until category 2's fragment exists before the home is recreated.
        categoryProducts(home.get(), "2");
        home.recreate();
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TryMakeupCategoryFragment) {
                // Every category fragment that exists after recreation must have a category id.
                assertNotNull(((TryMakeupCategoryFragment) fragment).categoryId);
            }
        }
    }

    /** The products that the home's category page shows (placeholders until it loads). */
    @SuppressWarnings("unchecked")
    private List<Product> categoryProducts(Activity tryHome, String categoryId) throws Exception {
        // The fragment is looked up again rather than kept, and the returned list is the live one,
        // so callers can await it filling up.
        await("category " + categoryId, 20000, () -> categoryFragment(tryHome, categoryId) != null);
        return (List<Product>) field(categoryFragment(tryHome, categoryId), List.class);
    }

    private static TryMakeupCategoryFragment categoryFragment(Activity tryHome, String categoryId) {
        for (Fragment fragment : ((FragmentActivity) tryHome).getSupportFragmentManager().getFragments()) {
            // Returns the first category fragment whose id matches, or null if there is none.
            // Calling equals on the argument means a fragment with a null id simply does not
            // match.
            if (fragment instanceof TryMakeupCategoryFragment
                    && categoryId.equals(((TryMakeupCategoryFragment) fragment).categoryId)) {
                return (TryMakeupCategoryFragment) fragment;
            }
        }
        return null;
    }

    private static List<String> names(List<Product> products) {
        List<String> names = new ArrayList<>();
        for (Product product : products) {
            names.add(product.getName());
        }
        return names;
    }


    @Test
    public void hotProductIsTriedWithItsColourAndTheSavedPhotoShared() throws Exception {
        Activity tryHome = Robolectric.buildActivity(TryMakeupHomeActivity.class).setup().get();
        RecyclerView hot = tryHome.findViewById(R.id.try_makeup_home_hot_list);
        // More than two rows ensures the brow pencil and the eye shadow rows are among the
        // children.
        await("hot products", 20000, () -> hot.getChildCount() > 2);
        // A hot product that is not the first of its brand opens the camera on itself.
        tryHot(hot, "Brow pencil", "Dark brown").pause().stop().destroy();

        // The other brand's eye shadow: its first colour reaches the render kernel.
        Activity camera = tryHot(hot, "Quad eye shadow", "Bronze").get();
        // 0x8A5A3C is the rgb value the eye shadow's first colour must have in the render data.
        await("eye shadow rendered", 20000, () -> rendersEyeShadow(camera, 0x8A5A3C));
        tapLater(() -> camera.findViewById(R.id.try_makeup_take_photo_ibtn).performClick());
        Activity save = Robolectric.buildActivity(TryMakeupSaveActivity.class,
                awaitStarted(TryMakeupSaveActivity.class)).setup().get();
        // The save screen must show both the product name and the colour name.
        assertTrue(AppDriver.texts(save.getWindow().getDecorView()).containsAll(Arrays.asList("Quad eye shadow", "Bronze")));

        // Share saves the photo and opens the share panel; "more" hands the saved file to the system picker.
        tapLater(() -> save.findViewById(R.id.try_makeup_share_ibtn).performClick());
        await("share panel", 20000, () -> {
            // Each poll moves the main looper's clock 100 ms ahead, so work posted with a delay
            // can run before the dialog is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        tapLater(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "more").performClick());
        // The share is started for a result through a chooser. The send intent sits in its
        // EXTRA_INTENT, and the picture's Uri sits in that intent's EXTRA_STREAM.
        Intent chooser = shadowOf(save).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String[] saved = new File(StoragePaths.getSaveDir()).list();
        assertEquals(1, saved.length);
        // The shared Uri must end with the name of the one saved file.
        assertEquals(saved[0], picture.getLastPathSegment());
    }

    @Test
    public void tryColourPhotoOpensItsSaveScreenWithThePicture() throws Exception {
        Activity tryHome = Robolectric.buildActivity(TryMakeupHomeActivity.class).setup().get();
        tapLater(() -> tryHome.findViewById(R.id.try_makeup_home_entrance_try_color_rl).performClick());
        Activity camera = Robolectric.buildActivity(TryMakeupColorCameraActivity.class,
                awaitStarted(TryMakeupColorCameraActivity.class)).setup().get();
        RecyclerView materials = camera.findViewById(R.id.try_makeup_color_material_list_rv);
        // The material list must show exactly three items before the second one is tapped.
        await("materials", 20000, () -> materials.getChildCount() == 3);
        tapLater(() -> materials.getChildAt(1).performClick());
        tapLater(() -> camera.findViewById(R.id.try_makeup_take_photo_ibtn).performClick());
        Activity save = Robolectric.buildActivity(TryColorSaveActivity.class,
                awaitStarted(TryColorSaveActivity.class)).setup().get();
        ImageView picture = save.findViewById(R.id.try_color_save_pic_iv);
        // 480 is the width of the camera input frame, so the save screen shows the picture taken.
        assertEquals(480, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void homeShowsTheBrandsOfTheLastLoadWhenTheApiIsDown() throws Exception {
        Activity first = Robolectric.buildActivity(TryMakeupHomeActivity.class).setup().get();
        RecyclerView brands = first.findViewById(R.id.try_makeup_home_brand_list);
        // The first, online load stores the home's data for the offline start below.
        await("home lists", 20000, () -> brands.getChildCount() > 1);
        first.finish();

        // Nothing listens on port 1.
        System.setProperty("makeup.api.base", "http://127.0.0.1:1/");
        Activity offline = Robolectric.buildActivity(TryMakeupHomeActivity.class).setup().get();
        RecyclerView cached = offline.findViewById(R.id.try_makeup_home_brand_list);
        // Offline, the home must show as many brands as the online load did.
        await("cached brands", 20000, () -> cached.getChildCount() == brands.getChildCount());
    }

    /** Taps the hot product and waits until its camera shows it with the colour. */
    private ActivityController<TryMakeupCameraActivity> tryHot(RecyclerView hot, String name, String color)
            throws Exception {
        // text finds the hot list row that shows the name, and that row is tapped. The camera is
        // then built from the intent the tap started.
        tapLater(() -> text(hot, name).performClick());
        ActivityController<TryMakeupCameraActivity> camera = Robolectric.buildActivity(TryMakeupCameraActivity.class,
                awaitStarted(TryMakeupCameraActivity.class)).setup();
        // Waits until the camera's window shows both the product name and the colour name. The
        // controller is returned so callers can drive the camera's lifecycle.
        await(name + " selected", 20000, () -> AppDriver.texts(camera.get().getWindow().getDecorView())
                .containsAll(Arrays.asList(name, color)));
        return camera;
    }

    /** Whether the camera's render data holds an applied eye shadow whose first colour is rgb. */
    @SuppressWarnings("unchecked")
    private static boolean rendersEyeShadow(Activity camera, int rgb) throws Exception {
        // Takes the camera's first fragment as the one that holds the ArCameraController.
        Fragment mirror = ((FragmentActivity) camera).getSupportFragmentManager().getFragments().get(0);
        ArCameraController ar = (ArCameraController) field(mirror, ArCameraController.class);
        for (PlistData data : ar.getEditor().getDataList()) {
            // Only the first eye shadow that is ready decides the result; ones not yet ready are
            // skipped.
            if (data instanceof EyeshadowPlistData && data.isReady()) {
                float[] first = ((Map<AREyeShadowColor, float[]>) field(data, Map.class)).get(AREyeShadowColor.FIRST);
                // Channels are stored as 0 to 1 and are scaled to 0 to 255 and rounded; for
                // example 0.5412 gives 138, which is 0x8A. Color.rgb sets alpha to 0xFF, so the
                // expected value gets the same alpha.
                return first != null && Color.rgb(Math.round(first[0] * 255), Math.round(first[1] * 255),
                        Math.round(first[2] * 255)) == (0xFF000000 | rgb);
            }
        }
        return false;
    }

    /** The view in the tree that shows the text, or (for a list item) the item that holds it. */
    private static View text(View view, String text) {
        // Searches depth first. A view matches if its texts contain the string and it is either a
        // TextView or a direct child of a RecyclerView. A list row is checked before its children,
        // so the whole row is returned rather than its label.
        if (AppDriver.texts(view).contains(text) && (view instanceof TextView || view.getParent() instanceof RecyclerView)) {
            return view;
        }
        // The loop condition stops at leaf views; null comes back when nothing in the tree
        // matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps after the app's double-tap guard has passed. */
    private static void tapLater(Runnable tap) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap.run();
        // Runs whatever the tap posted to the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent awaitStarted(Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        await(cls.getSimpleName(), 20000, () -> {
            // Each poll removes one intent from the queue, so intents for other classes are
            // dropped. The first match is kept in a one-element array because the lambda cannot
            // assign a local.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void switchingToTheSeriesPanelLeavesOneListenerOnThePanelAnimator() throws Exception {
        Activity tryHome = Robolectric.buildActivity(TryMakeupHomeActivity.class).setup().get();
        RecyclerView hot = tryHome.findViewById(R.id.try_makeup_home_hot_list);
        await("hot products", 20000, () -> hot.getChildCount() > 2);
        // The camera opens on the colour panel; the thumb switches back to the series panel.
        Activity camera = tryHot(hot, "Brow pencil", "Dark brown").get();
        // The thumb switches from the colour panel to the series panel.
        tapLater(() -> camera.findViewById(R.id.try_makeup_product_list_series_thumb_iv).performClick());
        Fragment mirror = ((FragmentActivity) camera).getSupportFragmentManager().getFragments().get(0);
        // Reaches the camera fragment inside the first fragment, then its product list fragment,
        // whose panel animator must end up with exactly one listener.
        Object list = field(field(mirror, TryMakeupCameraFragment.class), TryMakeupProductListFragment.class);
        assertEquals(1, ((ObjectAnimator) field(list, ObjectAnimator.class)).getListeners().size());
    }

    @Test
    public void tryColourMaterialThatFailsToUnpackIsNoLongerDownloading() throws Exception {
        TryColorMaterial material = new TryColorMaterial();
        material.setMaterial_id("tc03");
        // The material's archive is served from the server's files/trycolor folder.
        material.setDown_url(server.getBaseUrl() + "files/trycolor/tc03.zip");
        // A file stands where the material's folder is unpacked.
        File blocker = new File(TryColorConfig.trycolorDir, "tc03");
        blocker.getParentFile().mkdirs();
        // createNewFile must return true, which requires that nothing stood at that path before
        // the test.
        assertTrue(blocker.createNewFile());
        AtomicBoolean failed = new AtomicBoolean();
        new MaterialDownloader(material).start(new DownloadListener() {
            @Override
            public void onCancel(DownloadTask task) {
            }

            @Override
            public void onProgress(DownloadTask task, double progress) {
            }

            @Override
            public void onException(DownloadTask task) {
                failed.set(true);
            }

            @Override
            public void onFinish(DownloadTask task) {
            }
        });
        await("failed unpack", 20000, failed::get);
        // The blocking file is removed before the assertion so later tests can unpack there.
        blocker.delete();
        // After the failed unpack, the material's state is back to INIT rather than left as
        // downloading.
        assertEquals(DownloadState.INIT, DownloadStateHelper.getState(material));
    }

    @Test
    public void tryColourDownloadsAreCancelledByUrlAfterAMaterialWithoutOneWasStarted() {
        // A material with neither id nor URL is started with no listener. The cancel by URL that
        // follows must then complete without throwing.
        new MaterialDownloader(new TryColorMaterial()).start(null);
        DownloadManager.getInstance().cancelByUrl(server.getBaseUrl() + "files/trycolor/tc03.zip");
    }

    @Test
    public void tryColourProductsOfAnUnknownMaterialAreReportedEmpty() throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        // tc04 is an id the server's data does not contain. Either callback sets the outcome, and
        // the loaded text includes the results so a failure shows what came back.
        new TryColorLoader().loadProducts("tc04", new TryColorLoader.MaterialCallback() {
            @Override
            public void onLoaded(String materialId, Map<MouthType, List<TryColorMaterialProduct>> results) {
                outcome.set("loaded " + results);
            }

            @Override
            public void onEmpty(String msg) {
                outcome.set("empty");
            }
        });
        await("products", 20000, () -> outcome.get() != null);
        assertEquals("empty", outcome.get());
    }

    @Test
    public void productPageInToolModeKeepsItsShareButtonHiddenAfterRotation() throws Exception {
        TryMakeupDetailExtra extra = new TryMakeupDetailExtra();
        extra.productId = 101;
        extra.isToolMode = true;
        ActivityController<TryMakeupProductDetailActivity> page = Robolectric.buildActivity(
                TryMakeupProductDetailActivity.class, new Intent(app, TryMakeupProductDetailActivity.class)
                        .putExtra(TryMakeupDetailExtra.TAG, extra)).setup();
        // Recreating the activity stands for a rotation with tool mode still in its extra.
        page.recreate();
        Product product = new Product();
        product.setProduct_id("101");
        product.setName("Velvet lipstick");
        // An update for the same product id, given as the string "101", is posted after
        // recreation. idle delivers it before the share button is checked.
        EventBus.getDefault().post(new ProductUpdateEvent(product));
        shadowOf(Looper.getMainLooper()).idle();
        // md_top_bar_right is the page's share button. In tool mode it must stay hidden after the
        // update.
        assertEquals(View.GONE, page.get().findViewById(R.id.md_top_bar_right).getVisibility());
    }
}
