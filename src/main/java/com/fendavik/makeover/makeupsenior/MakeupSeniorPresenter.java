/*
 * Drives the senior makeup editor: it owns an offscreen EGL render engine that draws a
 * beauty-effect renderer and an AR makeup renderer over one loaded photo, and it reports results
 * to a view. Face detection runs first on a background task, which loads the bitmap into the
 * engine and into a shared pixel buffer. Makeup changes are queued as resolvers and applied in
 * batches by a second task, while the refresh flag sends changes that arrive during a batch to a
 * deferred queue. Eraser, hair, spot-removal and watermark work is queued onto the engine's
 * thread, where layer visibility is changed around extra renders to capture intermediate bitmaps.
 */
package com.fendavik.makeover.makeupsenior;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.arcorekit.GLOffscreenRenderEngine;
import com.fendavik.makeover.makeup.library.arcorekit.QueueRunner;
import com.fendavik.makeover.makeup.library.arcorekit.ThreadHandler;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.AREditManager;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistPairUpdater;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.EraserPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.WatermarkPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.handler.ToggleHandler;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.order.LayerOrder;
import com.fendavik.makeover.makeup.library.arcorekit.render.impl.BitmapRenderer;
import com.fendavik.makeover.makeup.library.arcorekit.renderer.impl.ar.ArRenderer;
import com.fendavik.makeover.makeup.library.arcorekit.renderer.impl.rteffect.RtEffectRenderer;
import com.fendavik.makeover.makeup.library.arcorekit.renderer.impl.rteffect.RtEffectBeautyPart;
import com.fendavik.makeover.makeup.library.facedetector.FaceDetector;
import com.fendavik.makeover.makeup.library.opengl.engine.EglEngine;
import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.makeover.makeupcore.bean.PointBean;
import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.modular.extra.BeautyCommonExtra;
import com.fendavik.makeover.makeupcore.modular.session.BeautyPhotoSession;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.LogUtils;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.data.EditorDataCleaner;
import com.fendavik.makeover.makeupeditor.editdata.EditorDataItem;
import com.fendavik.makeover.makeupeditor.face.FaceDataManager;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.fendavik.makeover.makeupeditor.parsing.DualPlistResolver;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.RecentMakeupQueue;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupeditor.util.CloudPictureCollectionUtil;
import com.fendavik.makeover.makeupfacedetector.FaceAttributeDetectors;
import com.fendavik.makeover.makeupsenior.util.MakeupLog;
import com.fendavik.makeover.makeupsenior.util.MakeupPaths;
import com.fendavik.makeover.makeupsenior.makeup.configurator.MakeupConfigurator;
import com.fendavik.makeover.makeupsenior.model.BeautyFaceLiftManager;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;
import com.fendavik.makeover.makeupsenior.model.MakeupMaterialCache;
import com.renvozo.core.skin.MTSkinData;
import com.renvozo.core.skin.MteSkinAnalysisDL;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.application.BaseApplication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

public class MakeupSeniorPresenter extends BasePresenter<MakeupSeniorContract.View> {
    private GLOffscreenRenderEngine renderer;
    private RtEffectRenderer beautyRenderer;
    private ArRenderer arRenderer;
    private EglEngine eglEngine;
    private BitmapRenderer bitmapHolder;
    private BeautyCommonExtra modelExtra;
    private LayerOrder typeOrderResolver = LayerOrder.DEFAULT;
    /**
     * Resolvers waiting for the next MakeupApplyTask; duplicates are allowed here, and each
     * applied batch drains the queue through poll.
     */
    private ConcurrentLinkedQueue<MakeupResolver> pendingMakeups = new ConcurrentLinkedQueue<>();
    private MakeupConfigurator makeupConfigurator;
    private ARPlistPairUpdater plistEditor;
    private ARHairEditor hairController;
    private ARWatermark watermark;
    /**
     * Resolvers that addMakeup received while a refresh was running; flushDeferred moves them into
     * pendingMakeups in arrival order.
     */
    private ConcurrentLinkedQueue<MakeupResolver> deferredMakeups = new ConcurrentLinkedQueue<>();
    /**
     * Set by refreshMakeup under refreshLock; only cancelRefresh and finishRefresh clear it, and
     * while it is set addMakeup defers new resolvers instead of queueing them.
     */
    private boolean refreshing = false;
    private final Object refreshLock = new Object();
    /**
     * Written by FaceDetectTask from CameraDataUtil.isFaceDetectEnabled; when false,
     * applyWatermark saves the bitmap without a watermark.
     */
    private boolean hasFace;
    private int pixelWidth;
    private int pixelHeight;
    /**
     * Direct, native-order copy of the loaded bitmap's pixels, reused across loads while the
     * allocation size stays the same; read by applyEffects and processFaceData.
     */
    private ByteBuffer pixelBuffer;
    /**
     * Kept so release can cancel a running batch; refreshMakeup replaces it on each accepted
     * refresh.
     */
    private MakeupApplyTask applyTask;
    private FaceDetectTask detectTask;

    public MakeupSeniorPresenter(MakeupSeniorContract.View view, @Nullable BeautyCommonExtra modelExtra) {
        super(view);
        this.modelExtra = modelExtra;
        initEngines();
    }

    /**
     * Feeds the shared pixel buffer and the current effect strengths to the beauty renderer, then
     * requests one frame. Blur is scaled to at most 0.7 and face colour to at most 1.0; for
     * example blurLevel 50 gives 50 / 100 * 0.7 = 0.35, and colorLevel 80 gives 0.8. loadBitmap
     * must have filled pixelBuffer first, or the renderer gets a null or stale buffer.
     */
    private void applyEffects(int blurLevel, int colorLevel, GLOffscreenRenderEngine.FrameCallback frameCallback) {
        beautyRenderer.setInputBuffer(pixelBuffer, pixelWidth, pixelHeight);
        beautyRenderer.setEffectValue(RtEffectBeautyPart.REMOVE_POUCH, CameraDataUtil.getPouchValue());
        beautyRenderer.setEffectValue(RtEffectBeautyPart.BRIGHT_EYE, CameraDataUtil.getBrightEyeValue());
        beautyRenderer.setEffectValue(RtEffectBeautyPart.WHITE_TEETH, CameraDataUtil.getWhiteTeethValue());
        beautyRenderer.setEffectEnabled(RtEffectBeautyPart.FACE_COLOR, true);
        beautyRenderer.setEffectEnabled(RtEffectBeautyPart.BLUR, true);
        beautyRenderer.setEffectValue(RtEffectBeautyPart.BLUR, blurLevel / 100.0F * 0.7F);
        beautyRenderer.setEffectValue(RtEffectBeautyPart.FACE_COLOR, ((float) colorLevel) / 100);
        // Face data is pushed before the render request so the frame is drawn against the current
        // detection result.
        renderer.setFaceData(FaceDataManager.getInstance().getFaceData());
        renderer.requestRender(frameCallback);
    }

    /**
     * Creates the EGL engine, the two renderers and the makeup editors. The EGL engine is prepared
     * first because both thread adapters below post their work to it. The configurator and the
     * hair editor wrap the same AR edit manager, so their edits reach the AR renderer that draws
     * them.
     */
    private void initEngines() {
        Application application = BaseApplication.getApplication();
        eglEngine = new EglEngine("MakeupSenior-EglEngine");
        eglEngine.prepare();
        // Both queue methods post to the EGL engine, so the renderers' scheduled work runs on that
        // engine's thread.
        QueueRunner queueRunner = new QueueRunner() {
            @Override
            public void runOnThread(Runnable runnable) {
                eglEngine.post2(runnable);
            }

            @Override
            public void postOnThread(Runnable runnable) {
                eglEngine.post2(runnable);
            }
        };
        beautyRenderer = new RtEffectRenderer(application, true, queueRunner);
        boolean enabled = AppSettings.isFaceLiftEnabled();
        beautyRenderer.setEnabled(enabled);
        arRenderer = new ArRenderer(application, true, queueRunner, typeOrderResolver);
        AREditManager editManager = arRenderer.getEditManager();
        arRenderer.setEnabled(true);
        bitmapHolder = new BitmapRenderer();
        // runNow posts through post2 while postLater goes through runOnEglThread; the engine
        // renders into the BitmapRenderer it is given.
        renderer = new GLOffscreenRenderEngine(bitmapHolder, new ThreadHandler() {
            @Override
            public void runNow(Runnable runnable) {
                eglEngine.post2(runnable);
            }

            @Override
            public void postLater(Runnable runnable) {
                eglEngine.runOnEglThread(runnable);
            }
        });
        // Renderers are registered in this order, beauty before AR, and the engine is started only
        // after both are added.
        renderer.addRenderer(beautyRenderer);
        renderer.addRenderer(arRenderer);
        renderer.start();
        makeupConfigurator = new MakeupConfigurator(editManager);
        hairController = new ARHairEditor(editManager);
        editManager.addListener(new ToggleHandler());
    }

    /**
     * Ends a refresh as a failure: clears the flag so later makeup is queued normally again, then
     * tells the view that processing failed if it is still attached.
     */
    private void finishRefresh() {
        refreshing = false;
        MakeupSeniorContract.View view = getView();
        if (view != null) {
            view.onProcessFailed();
        }
    }

    public RectF getFaceRect(int faceIndex) {
        return FaceDataManager.getInstance().getFaceRect(faceIndex);
    }

    /**
     * Tears down the session: cancels the detection task, clears the holder bitmap, stops the
     * engine and the EGL context, and cancels any makeup batch. It then resets every singleton
     * manager used here so the next session starts empty. The material cache and the temporary and
     * cache directories under MakeupPaths.BASE_PATH are cleared on a worker thread.
     */
    public void release() {
        if (detectTask != null) {
            detectTask.cancel(true);
            detectTask = null;
        }
        // Clearing the holder bitmap is queued on the engine rather than done directly, so it goes
        // through the same queue as the render work that uses the bitmap.
        renderer.queue(new Runnable() {
            @Override
            public void run() {
                bitmapHolder.setBitmap(null);
            }
        });
        renderer.stop(true);
        eglEngine.release(null);
        if (applyTask != null) {
            applyTask.cancel(true);
            applyTask = null;
        }
        MakeupDataManager.getInstance().reset();
        ThemeMakeupCategoryManager.getInstance().clearRecentConcretes();
        RecentMakeupQueue.getInstance().clearAll();
        FaceDataManager.getInstance().clear();
        BeautyFaceLiftManager.getInstance().clear();
        ThreadUtils.runOnWorker(new Runnable() {
            @Override
            public void run() {
                MakeupMaterialCache.getInstance().clear();
                com.renvozo.library.util.d.FileHelper.delete(MakeupPaths.BASE_PATH + MakeupPaths.getTempPath());
                com.renvozo.library.util.d.FileHelper.delete(MakeupPaths.BASE_PATH + MakeupPaths.getCachePath());
            }
        });
    }

    /**
     * Renders the beauty effects and notifies the view through renderCallback, which calls
     * onRenderFinished.
     */
    public void applyBeauty(int blurLevel, int colorLevel) {
        applyEffects(blurLevel, colorLevel, renderCallback);
    }

    /**
     * Shared frame callback for ordinary makeup renders: logs completion and calls
     * onRenderFinished when the view is still attached.
     */
    private GLOffscreenRenderEngine.FrameCallback renderCallback = new GLOffscreenRenderEngine.FrameCallback() {
        @Override
        public void onRendered() {
            MakeupLog.log("onGLRenderCompleted");
            MakeupSeniorContract.View view = getView();
            if (view != null) {
                view.onRenderFinished();
            }
        }
    };

    /**
     * Starts one MakeupApplyTask unless a refresh is already running. The check and the set happen
     * under refreshLock, so two concurrent calls cannot both start a task. A call made while the
     * flag is set is dropped, not queued. refreshId is passed through to decide whether the
     * loading indicator is shown.
     */
    public void refreshMakeup(long refreshId) {
        synchronized (refreshLock) {
            MakeupLog.log("onRefreshMakeup");
            if (refreshing) {
                return;
            }
            refreshing = true;
            applyTask = new MakeupApplyTask(refreshId);
            applyTask.executeOnExecutor(ThreadUtils.getExecutor());
        }
    }

    /**
     * On the first call only, creates the pair updater and replaces its eraser pair with the two
     * plists that DualPlistResolver returns at indices 0 and 1. Every call then installs the
     * bitmap as the engine's eraser mask.
     */
    public void setImage(Bitmap bitmap) {
        if (plistEditor == null) {
            plistEditor = new ARPlistPairUpdater(arRenderer.getEditManager());
            ResolveResult resolveResult = new DualPlistResolver().resolve(null);
            if (resolveResult != null) {
                EraserPlistData eraserPlistData = (EraserPlistData) resolveResult.getPlists().get(0);
                EraserPlistData eraserPlistData2 = (EraserPlistData) resolveResult.getPlists().get(1);
                plistEditor.replacePair(eraserPlistData, eraserPlistData2);
            }
        }
        renderer.setEraserMask(bitmap);
    }

    /**
     * Copies the bitmap's pixels into pixelBuffer, hands the bitmap to the engine, and queues a
     * mutable ARGB_8888 copy as the render target. A 1080 x 1920 ARGB_8888 bitmap, for example,
     * needs 1080 * 1920 * 4 = 8,294,400 bytes, and the buffer is reallocated only when that
     * allocation size changes. An unavailable bitmap skips the pixel copy but is still passed to
     * loadImage, whose listener fires either way.
     */
    void loadBitmap(Bitmap bitmap, GLOffscreenRenderEngine.LoadListener loadListener) {
        if (com.renvozo.library.util.b.BitmapHelper.isAvailable(bitmap)) {
            pixelWidth = bitmap.getWidth();
            pixelHeight = bitmap.getHeight();
            int allocationByteCount = bitmap.getAllocationByteCount();
            if (pixelBuffer == null || pixelBuffer.capacity() != allocationByteCount) {
                pixelBuffer = ByteBuffer.allocateDirect(allocationByteCount).order(ByteOrder.nativeOrder());
            }
            // copyPixelsToBuffer writes from the current position and advances it, so the position
            // is rewound before each copy into a reused buffer.
            pixelBuffer.position(0);
            bitmap.copyPixelsToBuffer(pixelBuffer);
        }
        renderer.loadImage(bitmap, loadListener);
        // The holder receives its own copy, so renders draw into that copy and the source bitmap
        // stays untouched; the queued availability check lets a bitmap recycled in the meantime be
        // skipped.
        renderer.queue(new Runnable() {
            @Override
            public void run() {
                if (!com.renvozo.library.util.b.BitmapHelper.isAvailable(bitmap)) {
                    return;
                }
                Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                bitmapHolder.setBitmap(copy);
            }
        });
    }

    /**
     * Passes the pixels copied by loadBitmap to the AR renderer together with the face data. The
     * width and height come from the argument, so it must be the same bitmap that was loaded last.
     */
    public void processFaceData(Bitmap bitmap, MTFaceData mtFaceData) {
        arRenderer.setFaceDataInput(pixelBuffer, bitmap.getWidth(),
                bitmap.getHeight(), mtFaceData);
    }

    /**
     * While a refresh runs, the resolver goes to the deferred queue; an equal resolver already
     * there is removed first, so it ends up once, at the tail. Otherwise it is queued for the next
     * batch and its part type is recorded. A null resolver is ignored.
     */
    public void addMakeup(MakeupResolver makeupResolver) {
        if (makeupResolver == null) {
            return;
        }
        if (refreshing) {
            if (deferredMakeups.contains(makeupResolver)) {
                deferredMakeups.remove(makeupResolver);
            }
            deferredMakeups.add(makeupResolver);
        } else {
            pendingMakeups.add(makeupResolver);
            MakeupDataManager.getInstance().recordPart(makeupResolver.getType());
            MakeupLog.log("set makeup" + makeupResolver.toString());
        }
    }

    /**
     * The view is told the mask is ready right after loadImagePath returns, without waiting for a
     * render.
     */
    public void setFilter(String path) {
        renderer.loadImagePath(path);
        getView().onMaskReady();
    }

    /**
     * Applies per-part opacity from 0 to 100 to both the stored material state and the live
     * editors. Each part's material id falls back to the default id when negative, and only a
     * positive id stores the value: hair goes to setHairIntensity, every other part to setAlpha.
     * The live value is alpha / 100, for example 60 becomes 0.6. One render is requested after the
     * loop, including for an empty map.
     */
    public void setPartAlphas(HashMap<PartPosition, Integer> alphaMap) {
        int faceIndex = FaceDataManager.getInstance().getFaceIndex();
        ARPlistEditor arPlistEditor = makeupConfigurator.getEditor(faceIndex);
        for (Map.Entry<PartPosition, Integer> alphaEntry : alphaMap.entrySet()) {
            PartPosition partPosition = alphaEntry.getKey();
            int alpha = alphaEntry.getValue();
            long materialId = MakeupDataManager.getInstance().getMaterialId(partPosition.getNativeValue());
            if (materialId < 0) {
                materialId = MakeupDataManager.getInstance().getDefaultId(partPosition.getNativeValue());
            }
            if (materialId > 0) {
                if (partPosition == PartPosition.HAIR) {
                    MakeupDataManager.getInstance().setHairIntensity(materialId, alpha);
                } else {
                    MakeupDataManager.getInstance().setAlpha(materialId, alpha);
                }
            }
            // The blusher colour part stores its alpha under its own material id above, but the
            // live opacity goes to the blusher layer type.
            if (partPosition == PartPosition.BLUSHER_COLOR) {
                partPosition = PartPosition.BLUSHER;
            }
            // Hair opacity is set as the hair editor's daub strength; every other part sets the
            // layer alpha of its plist type in the editor of the selected face.
            if (partPosition == PartPosition.HAIR) {
                hairController.setDaubStrength(((float) alpha) / 100);
            } else {
                arPlistEditor.setTypeAlpha(partPosition.getARPlistDataType(), ((float) alpha) / 100);
            }
            MakeupLog.log("set part alpha " + alpha + "@" + partPosition);
        }
        renderer.requestRender(renderCallback);
    }

    /**
     * Same effect setup as applyBeauty, but the finished frame triggers onFaceCountReady instead
     * of onRenderFinished. faceLiftEnable is not read here.
     */
    public void applyBeautyWithCallback(boolean faceLiftEnable, int blurLevel, int colorLevel) {
        applyEffects(blurLevel, colorLevel, new GLOffscreenRenderEngine.FrameCallback() {
            @Override
            public void onRendered() {
                MakeupSeniorContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.onFaceCountReady();
            }
        });
    }

    /**
     * Clears the refresh flag under the same lock that refreshMakeup uses to set it; a task that
     * is already running is not stopped.
     */
    public void cancelRefresh() {
        synchronized (refreshLock) {
            refreshing = false;
        }
    }

    /**
     * Renders the current face data and reports onInitFinished once the frame is drawn. Missing
     * face data reports onProcessFailed right away and skips the render.
     */
    public void renderDefaultFaceLift(int faceIndex) {
        MakeupLog.log("renderDefaultFaceLift...faceIndex=" + faceIndex);
        MTFaceData faceData = FaceDataManager.getInstance().getFaceData();
        if (faceData == null) {
            getView().onProcessFailed();
            return;
        }
        makeupConfigurator.getEditor(faceIndex);
        renderer.setFaceData(faceData);
        renderer.requestRender(new GLOffscreenRenderEngine.FrameCallback() {
            @Override
            public void onRendered() {
                MakeupSeniorContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.onInitFinished();
            }
        });
    }

    /**
     * Drops every queued resolver of the given part type; the deferred queue is not touched.
     */
    public void removeMakeup(int partType) {
        Iterator<MakeupResolver> iterator = pendingMakeups.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getType() == partType) {
                iterator.remove();
            }
        }
    }

    public boolean hasDeferredMakeups() {
        return !deferredMakeups.isEmpty();

    }

    /**
     * Moves deferred resolvers into the pending queue, keeping their order. Unlike the direct path
     * in addMakeup, this does not record their part types.
     */
    public void flushDeferred() {
        if (deferredMakeups.isEmpty())
            return;
        pendingMakeups.addAll(deferredMakeups);
        deferredMakeups.clear();
    }

    /**
     * Clears the state stored for one face in the makeup data, face-lift and face data managers.
     */
    public void resetPart(int position) {
        MakeupDataManager.getInstance().removeFace(position);
        BeautyFaceLiftManager.getInstance().reset(position);
        FaceDataManager.getInstance().removeFace(position);
    }

    /**
     * Each call creates a new detection task; only the latest is kept for release to cancel.
     */
    public void detectFace() {
        detectTask = new FaceDetectTask();
        detectTask.executeOnExecutor(ThreadUtils.getExecutor());
    }

    /**
     * The makeup data manager selects the given index, while the face-lift manager is updated with
     * FaceDataManager's current face index, not the argument.
     */
    public void updateFaceData(int faceIndex) {
        MakeupDataManager.getInstance().selectFace(faceIndex);
        BeautyFaceLiftManager.getInstance().updateFace(FaceDataManager.getInstance().getFaceIndex());
    }

    /**
     * Returns the engine's source image, whereas getSnapshot returns the holder's render target.
     */
    Bitmap getRenderedBitmap() {
        return renderer.getSourceBitmap();
    }

    /**
     * Sends the current face data to the engine without requesting a render; when there is none,
     * the refresh is ended as a failure.
     */
    public void refreshFaceData(final int position) {
        MTFaceData faceData = FaceDataManager.getInstance().getFaceData();
        if (faceData != null) {
            renderer.setFaceData(faceData);
        } else {
            finishRefresh();
        }
    }

    Bitmap getSnapshot() {
        return bitmapHolder.getBitmap();
    }

    /**
     * Turns on spot removal and mask detection, then, on the engine's thread, runs nevus analysis
     * for each detected face and builds a mask from the spots found. When the source bitmap is
     * unavailable, face data is missing or no spots are found, the method returns before any mask
     * is set, and the effects stay enabled.
     */
    public void removeSkinSpots() {
        beautyRenderer.setEffectEnabled(RtEffectBeautyPart.FLECK_FLAW, true);
        beautyRenderer.setEffectEnabled(RtEffectBeautyPart.NEED_FLECK_FLAW_MASK_DETECT, true);
        renderer.queue(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = renderer.getSourceBitmap();
                if (!com.renvozo.library.util.b.BitmapHelper.isAvailable(bitmap)) {
                    return;
                }
                MTFaceData mtFaceData = FaceDataManager.getInstance().getFaceData();
                if (mtFaceData == null) {
                    return;
                }
                // One native bitmap and one analysis model serve every face; the native bitmap is
                // recycled once all faces are analysed.
                NativeBitmap createFromBitmap = NativeBitmap.createBitmap(bitmap);
                MteSkinAnalysisDL mteSkinAnalysisDL = new MteSkinAnalysisDL(MteSkinAnalysisDL.TaskType.Type_Nevus_Front);
                mteSkinAnalysisDL.loadModel(MteSkinAnalysisDL.getAssetsModelDir(), com.renvozo.library.util.a.ResourceHelper.getAssets());
                ArrayList<RectF> nevus = new ArrayList<>();
                // Each face is analysed on its original landmark points, and every rectangle found
                // is collected into one list.
                for (MTFaceFeature feature : mtFaceData.getFaceFeaturesOriginal()) {
                    MTSkinData mtSkinData = new MTSkinData();
                    mteSkinAnalysisDL.analysis(createFromBitmap, new ArrayList<>(Arrays.asList(feature.facePoints)),
                            mtSkinData);
                    List<RectF> nevusRects = mtSkinData.nevusRects;
                    if (nevusRects != null) {
                        nevus.addAll(nevusRects);
                    }
                }
                createFromBitmap.recycle();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                if (nevus.isEmpty()) {
                    return;
                }
                try {
                    // White mask with the detected spots (normalized rects) cleared out
                    Bitmap createBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ALPHA_8);
                    Canvas canvas = new Canvas(createBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    canvas.drawColor(Color.WHITE);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    RectF rectF = new RectF();
                    for (RectF rect : nevus) {
                        // Spot rectangles arrive normalised and are scaled to pixels; for example
                        // (0.1, 0.2, 0.15, 0.25) on a 1000 x 800 bitmap becomes (100, 160, 150,
                        // 200). The CLEAR mode sets those pixels to zero alpha on the white mask.
                        rectF.set(rect.left * bitmapWidth, rect.top * bitmapHeight,
                                rect.right * bitmapWidth, rect.bottom * bitmapHeight);
                        canvas.drawRect(rectF, paint);
                    }
                    // The buffer is sized from the source bitmap's allocation, which is at least
                    // as large as the one-byte-per-pixel mask copied into it.
                    ByteBuffer allocateDirect = ByteBuffer.allocateDirect(bitmap.getAllocationByteCount())
                            .order(ByteOrder.nativeOrder());
                    createBitmap.copyPixelsToBuffer(allocateDirect);
                    beautyRenderer.setFleckFlawMask(allocateDirect, bitmapWidth, bitmapHeight);
                    com.renvozo.library.util.b.BitmapHelper.recycle(createBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void clearPending() {
        pendingMakeups.clear();
    }

    /**
     * Captures two intermediate renders for the eraser view on the engine's thread. It swaps in a
     * blank ARGB_8888 target the size of the source, hides layers, renders, then restores both the
     * target and the hidden layers. The view receives a copy made after the first render and the
     * target after the second.
     */
    public void applyEraser() {
        renderer.queue(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = bitmapHolder.getBitmap();
                Bitmap sourceBitmap = renderer.getSourceBitmap();
                Bitmap erasedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                        sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                bitmapHolder.setBitmap(erasedBitmap);
                List<PlistData> plistDataList = arRenderer.getEditManager().getDataList();
                List<PlistData> visibleList = new ArrayList<>();
                // Layer positions come from the shared LayerOrder; a layer whose index is at or
                // above ERASER_END's is hidden for the first render.
                int eraserEndIndex = typeOrderResolver.indexFor(ARPlistDataType.ERASER_END, null);
                for (PlistData plistData : plistDataList) {
                    int typeIndex = typeOrderResolver.indexFor(plistData.getType(), null);
                    if (typeIndex >= eraserEndIndex) {
                        if (plistData.isVisible()) {
                            plistData.setVisible(false);
                            plistData.refresh();
                            visibleList.add(plistData);
                        }
                    }
                }
                renderer.requestRender(null);
                // The copy is taken between the two renders, so it holds the first result while
                // erasedBitmap is drawn over again.
                Bitmap bitmapForRemovedEyes = erasedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                // The second pass hides any still-visible layer at or above ERASER_START's index;
                // layers hidden in the first pass are already invisible, so visibleList never
                // holds one twice.
                int eraserStartIndex = typeOrderResolver.indexFor(ARPlistDataType.ERASER_START, null);
                for (PlistData plistData : plistDataList) {
                    int typeIndex = typeOrderResolver.indexFor(plistData.getType(), null);
                    if (typeIndex >= eraserStartIndex) {
                        if (plistData.isVisible()) {
                            plistData.setVisible(false);
                            plistData.refresh();
                            visibleList.add(plistData);
                        }
                    }
                }
                renderer.requestRender(null);
                // The original target goes back before the layers are shown again, so the restored
                // makeup is not drawn into the captured bitmaps.
                bitmapHolder.setBitmap(bitmap);
                for (PlistData plistData : visibleList) {
                    plistData.setVisible(true);
                    plistData.refresh();
                }
                MakeupSeniorContract.View view = getView();
                if (view != null) {
                    view.onAdjustMaskReady(bitmapForRemovedEyes, erasedBitmap);
                }
            }
        });
    }

    /**
     * Renders the image with the hair layer and the layers above ERASER_END hidden into a blank
     * target, restores the target and the layers, and passes the result with the hair editor's
     * mask values to the view.
     */
    public void applyHairRestore() {
        renderer.queue(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = bitmapHolder.getBitmap();
                Bitmap sourceBitmap = renderer.getSourceBitmap();
                Bitmap originalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                        sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                bitmapHolder.setBitmap(originalBitmap);
                List<PlistData> plistDataList = arRenderer.getEditManager().getDataList();
                List<PlistData> hideList = new ArrayList<>();
                int hairIndex = typeOrderResolver.indexFor(ARPlistDataType.HAIR, null);
                int eraserEndIndex = typeOrderResolver.indexFor(ARPlistDataType.ERASER_END, null);
                for (PlistData plistData : plistDataList) {
                    int typeIndex = typeOrderResolver.indexFor(plistData.getType(), null);
                    // Hides the hair layer and every layer above the eraser end
                    if (typeIndex > eraserEndIndex || typeIndex == hairIndex) {
                        if (plistData.isVisible()) {
                            plistData.setVisible(false);
                            plistData.refresh();
                            hideList.add(plistData);
                        }
                    }
                }
                renderer.requestRender(null);
                // Only layers this method hid are made visible again; layers that were already
                // hidden stay hidden.
                bitmapHolder.setBitmap(bitmap);
                for (PlistData plistData : hideList) {
                    plistData.setVisible(true);
                    plistData.refresh();
                }
                MakeupSeniorContract.View view = getView();
                if (view != null) {
                    view.onHairMaskReady(originalBitmap, hairController.getMaskValues());
                }
            }
        });
    }

    /**
     * Without a detected face or a captured watermark, the holder bitmap goes to the view as is.
     * Otherwise a mutable copy gets the watermark drawn on the engine's thread, so the holder's
     * own bitmap is left unmarked.
     */
    public void applyWatermark() {
        if (!hasFace || watermark == null) {
            getView().onSaveBitmapReady(bitmapHolder.getBitmap());
        } else {
            renderer.queue(new Runnable() {
                // Simplified Chinese is checked before the general Chinese test, so it gets ZH_CN;
                // other Chinese locales get ZH, and every other locale gets EN.
                private ARWatermark.SpecificLanguage resolveLanguage() {
                    if (com.renvozo.library.util.c.LocaleHelper.isZhCn()) {
                        return ARWatermark.SpecificLanguage.ZH_CN;
                    } else if (com.renvozo.library.util.c.LocaleHelper.isZh()) {
                        return ARWatermark.SpecificLanguage.ZH;
                    } else {
                        return ARWatermark.SpecificLanguage.EN;
                    }
                }

                @Override
                public void run() {
                    Bitmap bitmap = bitmapHolder.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    ARWatermark.WatermarkDrawer.DEFAULT.draw(watermark, resolveLanguage(), bitmap);
                    MakeupSeniorContract.View view = getView();
                    if (view != null) {
                        view.onSaveBitmapReady(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Detects faces on the session bitmap in the background, loads that bitmap into the engine,
     * and waits for the load to finish before returning the face data to the UI thread. A null
     * result means the picture could not be read or no face data was returned.
     */
    private class FaceDetectTask extends AsyncTask<Void, Void, MTFaceData> {
        private FaceDetector detector;
        private BeautyPhotoSession modelFactory = BeautyPhotoSession.getInstance();
        /**
         * Counted down by the engine's load listener so doInBackground blocks until loadBitmap's
         * load has finished, successful or not.
         */
        private CountDownLatch detectionLatch = new CountDownLatch(1);

        /**
         * Runs detection with the cloud picture option and, on success, stores the result in
         * FaceDataManager and refreshes its face list before returning it.
         */
        private MTFaceData detectFaces(Bitmap bitmap) {
            MTFaceData faceData = detector.newRequest()
                    .setBitmap(bitmap)
                    .setOption(CloudPictureCollectionUtil.getDetectOption())
                    .detect();
            if (faceData != null) {
                MakeupLog.log("" + faceData.getFaceCounts());
                FaceDataManager.getInstance().setFaceData(faceData);
                FaceDataManager.getInstance().refreshFaces();
            }
            return faceData;
        }

        /**
         * Overwrites face 0's landmark map with points saved by the editor for the session image,
         * normalised to the editor's image size. Nothing changes when there is no image path, no
         * saved data, the coordinates are not 236 values, the face size is not two values, or a
         * dimension is zero.
         */
        private void applyFacePoints() {
            if (modelFactory.getImagePath() == null) {
                return;
            }
            List<EditorDataItem> editorDataItems = EditorDataCleaner.loadEditorData(modelFactory.getImagePath());
            if (ListUtils.isEmpty(editorDataItems)) {
                return;
            }
            EditorDataItem editorDataItem = editorDataItems.get(0);
            float[] faceSize = editorDataItem.getFaceSize();
            float[] pointCoords = editorDataItem.getPointCoords();
            int editorWidth = editorDataItem.getWidth();
            int editorHeight = editorDataItem.getHeight();
            if (pointCoords == null || pointCoords.length != 236
                    || faceSize == null || faceSize.length != 2
                    || editorWidth == 0 || editorHeight == 0) {
                return;
            }
            // 118 points stored as x/y pairs, normalized by the editor image size
            HashMap<String, PointBean> mTKeyMap = FaceDataManager.getInstance().getPointMap(0);
            // Points are keyed by their decimal index; an existing PointBean is reused and a
            // missing one is created. For example, point 5 at (540, 960) in a 1080 x 1920 editor
            // image becomes (0.5, 0.5).
            for (int i = 0; i < 118; i++) {
                PointBean pointBean = mTKeyMap.get("" + i);
                if (pointBean == null) {
                    pointBean = new PointBean();
                    pointBean.setPointName("" + i);
                }
                pointBean.set(pointCoords[2 * i] / editorWidth, pointCoords[2 * i + 1] / editorHeight);
                mTKeyMap.put(pointBean.getPointName(), pointBean);
            }
            FaceDataManager.getInstance().setPointMap(mTKeyMap, 0);
        }

        @Override
        protected MTFaceData doInBackground(Void... params) {
            detector = FaceAttributeDetectors.createAttributeDetector();
            if (!detector.isInitialized()) {
                detector.init();
            }
            if (modelFactory == null) {
                return null;
            }
            Bitmap bitmap = modelFactory.getBitmap();
            if (!com.renvozo.library.util.b.BitmapHelper.isAvailable(bitmap)) {
                return null;
            }
            LogUtils.log("高级美妆处理图片尺寸：" + bitmap.getHeight() + "*" + bitmap.getWidth());
            MTFaceData mtFaceData = detectFaces(bitmap);
            if (mtFaceData == null) {
                return null;
            }
            GLOffscreenRenderEngine.LoadListener loadListener = new GLOffscreenRenderEngine.LoadListener() {
                @Override
                public void onLoaded(boolean successful) {
                    detectionLatch.countDown();
                }
            };
            // The load runs on the engine's thread; the latch below keeps this task from finishing
            // until it completes.
            loadBitmap(bitmap, loadListener);
            // Saved landmark points are applied only for model images, after detection has stored
            // its own face data, so they replace face 0's detected points.
            if (modelExtra != null && modelExtra.mIsModel) {
                applyFacePoints();
            }
            hasFace = CameraDataUtil.isFaceDetectEnabled();
            try {
                // An interrupt is printed and the detected data is still returned.
                detectionLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return mtFaceData;
        }

        @Override
        protected void onPreExecute() {
            MakeupSeniorContract.View view = getView();
            if (view != null) {
                view.showProcessing(true, 0);
            }
        }

        @Override
        protected void onPostExecute(MTFaceData mtFaceData) {
            super.onPostExecute(mtFaceData);
            MakeupSeniorContract.View view = getView();
            if (view == null) {
                return;
            }
            if (mtFaceData != null) {
                view.onFaceDetected(mtFaceData);
            } else {
                view.onPictureReadFailed();
            }
        }
    }

    /**
     * Runs one makeup batch: the background step scans the pending resolvers and decides whether a
     * save is needed, and the UI step either requests that save or applies the queued resolvers
     * and renders.
     */
    private class MakeupApplyTask extends AsyncTask<Void, Void, TaskResult> {
        private long refreshId;

        private MakeupApplyTask(long refreshId) {
            this.refreshId = refreshId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A negative refreshId runs the batch without showing the loading indicator.
            if (refreshId >= 0) {
                MakeupSeniorContract.View view = getView();
                if (view != null) {
                    view.showLoading(true, refreshId);
                }
            }
        }

        @Override
        protected TaskResult doInBackground(Void... params) {
            return applyMakeups(params);
        }

        /**
         * Walks the pending queue, removing each unlocked resolver, so only locked resolvers stay
         * queued for applyResult. For each part that is not modified, it decides whether a refresh
         * is needed and captures the watermark from a locked watermark plist. An exception marks
         * the result as failed and returns without setting needsRefresh.
         */
        protected TaskResult applyMakeups(Void... params) {
            TaskResult result = new TaskResult();
            boolean refresh = false;
            if (pendingMakeups == null) {
                result.setSuccess(false);
                return result;
            }
            try {
                result.setSuccess(true);
                boolean anyEffect = false;
                for (Iterator<MakeupResolver> it = pendingMakeups.iterator(); it.hasNext(); ) {
                    MakeupResolver resolver = it.next();
                    EditorState editorPart = resolver.getEditorPart();
                    boolean lock = editorPart.isLocked();
                    // Removal through the iterator is allowed because the queue is a
                    // ConcurrentLinkedQueue, whose iterators accept concurrent changes.
                    if (!lock) {
                        it.remove();
                    }
                    PlistData plistData = editorPart.getPlistData();
                    // An applied part clears any watermark captured earlier; a later locked
                    // watermark plist in the same pass can set it again.
                    if (editorPart.isApplied()) {
                        watermark = null;
                    }
                    // refresh is never reset inside the loop, so once one resolver sets it, the
                    // material block below runs for every later unmodified resolver as well.
                    if (!editorPart.isModified()) {
                        if (plistData != null) {
                            if (plistData.isDirty()) {
                                refresh = true;
                            } else if (lock) {
                                if (plistData instanceof WatermarkPlistData) {
                                    watermark = ((WatermarkPlistData) plistData).getWatermark();
                                }
                            } else if (resolver.getType() == 3) {
                                if (MakeupDataManager.getInstance().getDefaultId(601) > 0) {
                                    if (resolver.getMaterialId() > 0) {
                                        refresh = true;
                                    }
                                }
                            }
                        } else {
                            // Without plist data, type 3 keeps its rule, and any other type
                            // triggers a refresh when its material id is positive.
                            if (resolver.getType() == 3) {
                                if (MakeupDataManager.getInstance().getDefaultId(601) > 0) {
                                    if (resolver.getMaterialId() > 0) {
                                        refresh = true;
                                    }
                                }
                            } else if (resolver.getMaterialId() > 0) {
                                refresh = true;
                            }
                        }
                        if (refresh) {
                            int type = resolver.getType();
                            ThemeMakeupConcrete concrete = MakeupDataManager.getInstance().getCurrentConcrete();
                            RecentMakeupConcrete recentConcrete = MakeupDataManager.getInstance().getCurrentRecent();
                            // A theme concrete counts only when it is not the none concrete; a
                            // recent concrete counts whenever it is present.
                            boolean hasConcrete = (concrete != null
                                    && !ThemeMakeupCategoryManager.isNoneConcrete(concrete))
                                    || recentConcrete != null;
                            // With no theme or recent makeup in use, the current part's material
                            // state is reset to that part's default id.
                            if (!hasConcrete) {
                                int currentPart = MakeupDataManager.getInstance().getCurrentMakeupPart();
                                long defaultId = MakeupDataManager.getInstance().getDefaultId(currentPart);
                                MakeupMaterialCache.getInstance().resetMaterialState(defaultId, currentPart);
                            }
                            // Type 3 writes back the stored ids for both 601 and 3; every other
                            // type writes back only the id of its own type.
                            if (type == 3) {
                                long customHair = MakeupDataManager.getInstance().getMaterialId(601);
                                long eyebrow = MakeupDataManager.getInstance().getMaterialId(3);
                                MakeupDataManager.getInstance().setMaterialId(601, customHair);
                                MakeupDataManager.getInstance().setMaterialId(3, eyebrow);
                            } else {
                                long materialId = MakeupDataManager.getInstance().getMaterialId(type);
                                MakeupDataManager.getInstance().setMaterialId(type, materialId);
                            }
                        }
                        // anyEffect becomes true at the first unmodified part that is ready and
                        // stays true for the rest of the batch.
                        if (!anyEffect && editorPart.isReady()) {
                            anyEffect = true;
                        }
                    }
                }
                result.setAnyEffect(anyEffect);
            } catch (Exception e) {
                e.printStackTrace();
                result.setSuccess(false);
                return result;
            }
            // Reached only when the loop finished without an exception.
            result.setNeedsRefresh(refresh);
            return result;
        }

        @Override
        protected void onPostExecute(TaskResult taskResult) {
            handleResult(taskResult);
        }

        /**
         * A batch that needs a refresh ends the refresh, empties the pending queue and asks the
         * view to save, so nothing is applied. Otherwise the result is applied; nothing is done
         * when the view is gone.
         */
        protected void handleResult(TaskResult taskResult) {
            super.onPostExecute(taskResult);
            MakeupSeniorContract.View view = getView();
            if (view == null) {
                return;
            }
            if (taskResult.isNeedsRefresh()) {
                cancelRefresh();
                clearPending();
                view.onSaveRequested();
                return;
            }
            applyResult(taskResult);
        }

        /**
         * On success, drains the pending queue, applying each resolver to the editor of the
         * currently selected face and the hair editor, then requests a render. The colour index of
         * the last supported resolver goes to the view. On failure, the refresh ends through
         * finishRefresh.
         */
        private void applyResult(TaskResult taskResult) {
            if (taskResult.isSuccess()) {
                MakeupResolver lastResolver = null;
                // -2 marks that no supported resolver was seen, so the view's part alpha is
                // updated only when at least one was.
                int lastColorIndex = -2;
                while (!pendingMakeups.isEmpty()) {
                    lastResolver = pendingMakeups.poll();
                    // The face index is read again for each resolver, so a face switch during the
                    // drain applies the rest to the new face's editor.
                    int faceIndex = FaceDataManager.getInstance().getFaceIndex();
                    ARPlistEditor plistEditor = makeupConfigurator.getEditor(faceIndex);
                    lastResolver.apply(plistEditor, hairController);
                    if (lastResolver.isSupported()) {
                        lastColorIndex = lastResolver.getColorIndex();
                    }
                }
                if (lastColorIndex != -2) {
                    MakeupSeniorContract.View view = getView();
                    if (view != null) {
                        view.updatePartAlpha(lastColorIndex);
                    }
                    MakeupLog.log("set last part alpha" + lastResolver.getColorIndex());
                }
                renderer.requestRender(renderCallback);
                MakeupLog.log("update makeup effect");
            } else {
                finishRefresh();
            }
        }

    }

    /**
     * Outcome of one makeup batch. Every flag starts false, so a batch that fails early reports
     * neither success nor a needed refresh.
     */
    public static class TaskResult {
        private boolean success, anyEffect, needsRefresh;

        private void setAnyEffect(boolean anyEffect) {
            this.anyEffect = anyEffect;
        }

        private boolean isNeedsRefresh() {
            return needsRefresh;
        }

        private void setNeedsRefresh(boolean refresh) {
            this.needsRefresh = refresh;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
