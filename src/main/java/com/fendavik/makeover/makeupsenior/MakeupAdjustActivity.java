/*
 * Lets the user place three face markers by hand on the session photo, then reruns face detection
 * inside a box built from those markers. initViews loads the photo into a BeautyMakeupView, adds a
 * FacePositionLayer with preset markers, and wires the back, confirm, help and rotate buttons.
 * Each rotate press turns the view by -90 degrees and swaps in the marker presets stored for that
 * quarter turn in pointsByRotation. Confirm starts FaceDetectTask, which copies the photo state,
 * maps the markers into the upright frame, rotates the bitmap and detects. The back button, the
 * back key and the finished task each post a FaceAdjustEvent on EventBus; only a successful
 * detection carries the angle and bitmap.
 */
package com.fendavik.makeover.makeupsenior;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.PointBean;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.modular.session.BeautyPhotoSession;
import com.fendavik.makeover.makeupcore.modular.data.ClassWhitelist;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.fendavik.makeover.makeupcore.util.BooleanUtils;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.util.ViewUtil;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.face.FaceDataManager;
import com.fendavik.makeover.makeupeditor.util.CloudPictureCollectionUtil;
import com.fendavik.makeover.makeupeditor.widget.BeautyMakeupView;
import com.fendavik.makeover.makeupeditor.widget.makeuplayer.BeautyMakeupBaseView;
import com.fendavik.makeover.makeupfacedetector.FaceAttributeDetectors;
import com.fendavik.makeover.makeupsenior.event.FaceAdjustEvent;
import com.fendavik.makeover.makeupsenior.guide.GuideDialogFragment;
import com.fendavik.makeover.makeupsenior.widget.layer.FacePositionLayer;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.util.bitmap.AssetImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 脸部位置微调界面
 */
public class MakeupAdjustActivity extends MTBaseActivity implements BeautyMakeupBaseView.Listener, FacePositionLayer.Callback {

    /**
     * 根据带有外边距的边框上的边框点提取正方形裁切框，保证脸部可能在裁切框内
     *
     * @param pointF 包含了3个点的数据：左脸颊、右脸颊、下颚
     * @param maxX X轴最大边界
     * @param maxY Y轴最大边界
     * @return 裁切框
     */
    private static RectF computeFaceRect(ArrayList<PointF> pointF, int maxX, int maxY) {
        // A null list or one with fewer than three points gives null; only indexes 0, 1 and 2 are
        // read, so extra points are ignored.
        if (pointF != null && pointF.size() >= 3) {
            PointF left = pointF.get(0); // 左脸框的边界点
            PointF right = pointF.get(1); // 右脸框的边界点
            PointF jaw = pointF.get(2); // 下巴

            // 左右脸颊中点
            PointF center = new PointF(0.5f * (left.x + right.x), 0.5f * (left.y + right.y));
            // 拟合外围圆的中心点
            PointF c = new PointF(0.5f * (jaw.x + center.x), 0.5f * (jaw.y + center.y));

            // 外围圆拟合外切矩形的半宽
            float hw = (float) Math.sqrt((double) (left.x - right.x) * (left.x - right.x) + (left.y - right.y) * (left.y - right.y));

            // The half side is the full distance between points 0 and 1, and each edge is clamped
            // into [0, max]. Example: left (100,200), right (300,200) and jaw (200,400) give
            // center (200,200), c (200,300) and hw 200, so a 1000x1000 photo gets l 0, t 100, r
            // 400, b 500.
            float l = c.x - hw;
            l = Math.min(maxX, Math.max(0, l));

            float t = c.y - hw;
            t = Math.min(maxY, Math.max(0, t));

            float r = c.x + hw;
            r = Math.min(maxX, Math.max(0, r));

            float b = c.y + hw;
            b = Math.min(maxY, Math.max(0, b));

            // If clamping collapsed or inverted a side, or left it under 20 px, that axis falls
            // back to the middle half of the photo using integer division, so maxX 1001 gives 250
            // to 750. Each axis is checked on its own, so one can fall back while the other keeps
            // its fitted values.
            if (r <= l || r - l < 20) {
                l = maxX / 4;
                r = maxX * 3 / 4;
            }

            if (t >= b || b - t < 20) {
                t = maxY / 4;
                b = maxY * 3 / 4;
            }

            return new RectF(l, t, r, b);
        }

        return null;
    }

    /**
     * Marker layer drawn over beautyView. FaceDetectTask reads its points, and refreshFaceLayer
     * recreates it if it is null.
     */
    private FacePositionLayer faceLayer;

    /**
     * Session photo. Its width and height are kept here because FaceDetectTask maps marker
     * coordinates using the unrotated size.
     */
    private Bitmap photo;
    private int photoWidth = 0;
    private int photoHeight = 0;
    /**
     * Only the latest detection task is kept, so onDestroy can cancel it.
     */
    private FaceDetectTask detectTask;

    private GuideDialogFragment guideFragment;

    /**
     * Quarter turns applied so far, kept in 0..3 by the modulo in rotatePhoto. It is also the key
     * into pointsByRotation and the number of -90 degree steps FaceDetectTask applies to the
     * bitmap.
     */
    private int rotationIndex = 0; // 旋转的次数
    /**
     * Code set for each rotationIndex (0→1, 1→8, 2→3, 3→6). FaceDetectTask uses it to pick the
     * coordinate mapping; 1 means no mapping.
     */
    private int orientation = 1;
    /**
     * Set by a rotate press and cleared by confirm or help. It decides whether a fast rotate press
     * is swallowed.
     */
    private boolean rotating = false;
    /**
     * Marker presets keyed by rotationIndex. Each turn overwrites the entry for the new index with
     * fresh defaults, so markers moved before a turn are not brought back when the view returns to
     * that index.
     */
    private SparseArray<HashMap<String, PointBean>> pointsByRotation = new SparseArray<>();
    private BeautyMakeupView beautyView;
    private TextView tipsView;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private EventSubscriber eventListener = new EventSubscriber();

    private void initViews() {
        // 隐藏美容、美型调节条
        ViewUtil.hide(findViewById(R.id.beauty_adjust_top_layout_container));
        ViewUtil.show(findViewById(R.id.tv_locate_tips));
        ViewUtil.show(findViewById(R.id.ppview));

        beautyView = (BeautyMakeupView) findViewById(R.id.ppview);
        beautyView.setIsSupportGlass(true);
        beautyView.setBeautyMakeupViewListener(this);

        faceLayer = new FacePositionLayer(beautyView);
        faceLayer.setCallback(this);
        beautyView.addLayer("FacePositionLayer", faceLayer);

        // Without a valid session bitmap the user is sent to the main screen and the rest of setup
        // is skipped, so buttons stay unwired and no markers are set.
        photo = BeautyPhotoSession.getInstance().getBitmap();
        if (!AssetImageLoader.isValid(photo)) {
            ToastUtils.show(R.string.data_lost);
            AppModuleBridge.startMainActivity(this);
            return;
        }

        beautyView.setBitmap(photo, true);

        photoWidth = photo.getWidth();
        photoHeight = photo.getHeight();

        // Cancelling posts a failure FaceAdjustEvent before finishing, the same as the back key in
        // onKeyDown.
        findViewById(R.id.v3_beauty_adjust_back_ibtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FaceAdjustEvent(false));
                finish();
            }
        });

        findViewById(R.id.v3_beauty_adjust_sure_ibtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag here means the next fast rotate press after confirm is
                // swallowed again.
                rotating = false;

                if (MTBaseActivity.isFastClick(500L)) {
                    return;
                }

                MakeupAnalytics.reportHandPositioningConfirm();
                // The constructor copies the photo, its size, orientation and rotationIndex at
                // this moment; the marker layer is shared by reference.
                detectTask = new FaceDetectTask(MakeupAdjustActivity.this);
                detectTask.executeOnExecutor(ThreadUtils.getExecutor(), new Void[0]);
            }
        });

        // 帮助按钮
        TextView helpBtn = (TextView) findViewById(R.id.v3_beauty_adjust_help_tv);
        helpBtn.setText(getString(R.string.hand_locate));
        helpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotating = false;

                if (MTBaseActivity.isFastClick(500L)) {
                    return;
                }

                showGuide();
            }
        });

        tipsView = (TextView) findViewById(R.id.tv_locate_tips);
        tipsView.setText(R.string.locate_tips);
        tipsView.setVisibility(View.VISIBLE);

        // Default markers for an upright photo, as fractions of its size: eyes at 30% and 70%
        // across and 40% down, and the mouth centered at 70% down. For example, a 1000x800 photo
        // puts the left eye at (300,320).
        HashMap<String, PointBean> points = new HashMap<>(8);
        PointBean leftEye = new PointBean(photoWidth * 0.3F, photoHeight * 0.4F);
        leftEye.setPointName("POINT_ADJUST_LEFT_EYE");
        points.put("POINT_ADJUST_LEFT_EYE", leftEye);

        PointBean rightEye = new PointBean(photoWidth * 0.7F, photoHeight * 0.4F);
        rightEye.setPointName("POINT_ADJUST_RIGHT_EYE");
        points.put("POINT_ADJUST_RIGHT_EYE", rightEye);

        PointBean jaw = new PointBean(photoWidth * 0.5F, photoHeight * 0.7F);
        jaw.setPointName("POINT_ADJUST_MOUTH");
        points.put("POINT_ADJUST_MOUTH", jaw);

        // Stored under rotation 0 so refreshFaceLayer can restore them after a reset.
        pointsByRotation.put(0, points);

        faceLayer.setPoints(points);

        // 引导
        showGuideIfNeeded();

        // A press that isFastClick flags while rotating is false only sets the flag and is
        // ignored. Later presses rotate even when fast, until confirm or help clears the flag.
        findViewById(R.id.btn_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MTBaseActivity.isFastClick(500L) && !rotating) {
                    rotating = true;
                    return;
                }
                rotating = true;
                rotatePhoto();
            }
        });
    }

    /**
     * One GuideDialogFragment is reused across shows. It is added with an empty tag and committed
     * allowing state loss, so a show after state saving does not throw.
     */
    private void showGuide() {
        if (guideFragment == null) {
            guideFragment = new GuideDialogFragment();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(guideFragment, "");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the guide on the first visit only, because the setting is switched off right after the
     * first show.
     */
    private void showGuideIfNeeded() {
        if (AppSettings.isShowGuide()) {
            showGuide();
            AppSettings.setShowGuide(false);
        }
    }

    /**
     * 旋转图片
     */
    private void rotatePhoto() {
        // The view is reset before presets are chosen; the index then wraps from 3 back to 0.
        beautyView.reset();
        rotationIndex = (rotationIndex + 1) % 4;
        switch (rotationIndex) {
            case 0:
                orientation = 1;
                HashMap<String, PointBean> points0 = new HashMap<>(8);
                PointBean leftEye0 = new PointBean(photoWidth * 0.3F, photoHeight * 0.4F);
                leftEye0.setPointName("POINT_ADJUST_LEFT_EYE");
                points0.put("POINT_ADJUST_LEFT_EYE", leftEye0);
                PointBean rightEye0 = new PointBean(photoWidth * 0.7F, photoHeight * 0.4F);
                rightEye0.setPointName("POINT_ADJUST_RIGHT_EYE");
                points0.put("POINT_ADJUST_RIGHT_EYE", rightEye0);
                PointBean jaw0 = new PointBean(photoWidth * 0.5F, photoHeight * 0.7F);
                jaw0.setPointName("POINT_ADJUST_MOUTH");
                points0.put("POINT_ADJUST_MOUTH", jaw0);
                pointsByRotation.put(rotationIndex, points0);
                break;
            case 1:
                // Each later case stores presets for its quarter turn, still as fractions of the
                // unrotated photo size. Case 1 lines the eyes up at x 0.6w with the mouth at
                // (0.3w, 0.5h); FaceDetectTask's mapping turns these back into the upright default
                // layout.
                orientation = 8;
                HashMap<String, PointBean> points1 = new HashMap<>(8);
                PointBean leftEye1 = new PointBean(photoWidth * 0.6F, photoHeight * 0.3F);
                leftEye1.setPointName("POINT_ADJUST_LEFT_EYE");
                points1.put("POINT_ADJUST_LEFT_EYE", leftEye1);
                PointBean rightEye1 = new PointBean(photoWidth * 0.6F, photoHeight * 0.7F);
                rightEye1.setPointName("POINT_ADJUST_RIGHT_EYE");
                points1.put("POINT_ADJUST_RIGHT_EYE", rightEye1);
                PointBean jaw1 = new PointBean(photoWidth * 0.3F, photoHeight * 0.5F);
                jaw1.setPointName("POINT_ADJUST_MOUTH");
                points1.put("POINT_ADJUST_MOUTH", jaw1);
                pointsByRotation.put(rotationIndex, points1);
                break;
            case 2:
                orientation = 3;
                HashMap<String, PointBean> points2 = new HashMap<>(8);
                PointBean leftEye2 = new PointBean(photoWidth * 0.7F, photoHeight * 0.6F);
                leftEye2.setPointName("POINT_ADJUST_LEFT_EYE");
                points2.put("POINT_ADJUST_LEFT_EYE", leftEye2);
                PointBean rightEye2 = new PointBean(photoWidth * 0.3F, photoHeight * 0.6F);
                rightEye2.setPointName("POINT_ADJUST_RIGHT_EYE");
                points2.put("POINT_ADJUST_RIGHT_EYE", rightEye2);
                PointBean jaw2 = new PointBean(photoWidth * 0.5F, photoHeight * 0.3F);
                jaw2.setPointName("POINT_ADJUST_MOUTH");
                points2.put("POINT_ADJUST_MOUTH", jaw2);
                pointsByRotation.put(rotationIndex, points2);
                break;
            case 3:
                orientation = 6;
                HashMap<String, PointBean> points3 = new HashMap<>(8);
                PointBean leftEye3 = new PointBean(photoWidth * 0.4F, photoHeight * 0.7F);
                leftEye3.setPointName("POINT_ADJUST_LEFT_EYE");
                points3.put("POINT_ADJUST_LEFT_EYE", leftEye3);
                PointBean rightEye3 = new PointBean(photoWidth * 0.4F, photoHeight * 0.3F);
                rightEye3.setPointName("POINT_ADJUST_RIGHT_EYE");
                points3.put("POINT_ADJUST_RIGHT_EYE", rightEye3);
                PointBean jaw3 = new PointBean(photoWidth * 0.7F, photoHeight * 0.5F);
                jaw3.setPointName("POINT_ADJUST_MOUTH");
                points3.put("POINT_ADJUST_MOUTH", jaw3);
                pointsByRotation.put(rotationIndex, points3);
                break;
            default:
                return;
        }

        // Each press turns the view by -90 degrees, matching the -rotationIndex*90 degrees the
        // task later applies to the bitmap.
        beautyView.rotate(false, true, -90);
        beautyView.invalidate();
    }

    @Override
    public void onPreviewStart() {
    }

    /**
     * Reinstalls the marker layer with the presets for the current rotationIndex, recreating the
     * layer if it is null and re-adding it under the same name, then redraws.
     */
    @Override
    public void refreshFaceLayer() {
        if (faceLayer == null) {
            faceLayer = new FacePositionLayer(beautyView);
            faceLayer.setCallback(this);
        }
        // initViews fills index 0, and rotatePhoto fills every other index before rotationIndex
        // reaches it, so after a completed setup this lookup always finds an entry.
        HashMap<String, PointBean> points = pointsByRotation.get(rotationIndex);
        faceLayer.setPoints(points);
        beautyView.addLayer("FacePositionLayer", faceLayer);
        beautyView.invalidate();
    }

    @Override
    public void hideTips() {
        // Hides the hint at most once; later calls find it gone and do nothing.
        if (tipsView != null && tipsView.getVisibility() == View.VISIBLE) {
            tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_common_makeup_adjust_activity);
        // The layout must be set first because initViews looks up its views by id.
        initViews();
        EventBus.getDefault().register(eventListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels detection with interrupt and drops the references to the guide and the photo;
        // the bitmap itself is not recycled here.
        if (detectTask != null) {
            detectTask.cancel(true);
            detectTask = null;
        }

        if (guideFragment != null) {
            guideFragment.dismissAllowingStateLoss();
            guideFragment = null;
        }

        photo = null;
        EventBus.getDefault().unregister(eventListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts the failure event and finishes, but still returns super's result, so the
        // default handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new FaceAdjustEvent(false));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes this screen on any non-null ClassWhitelist event, delivered on the main thread.
     */
    public class EventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ClassWhitelist event) {
            if (event == null) {
                return;
            }

            finish();
        }
    }

    // 根据手动定位的点重新检测人脸
    private static class FaceDetectTask extends ActivityAsyncTask {
        /**
         * Copied from the activity when the task is built. During detection, bitmap, width and
         * height are replaced by the rotated copy and its size.
         */
        private Bitmap bitmap;
        private int orientation;
        private int rotation;
        private FacePositionLayer faceLayer = null;
        private int width; // bitmap.getWidth()
        private int height; // bitmap.getHeight()

        /**
         * Runs at confirm time and copies the photo, its size, orientation and rotationIndex from
         * the activity.
         */
        private FaceDetectTask(MakeupAdjustActivity activity) {
            super(activity);
            bitmap = activity.photo;
            orientation = activity.orientation;
            faceLayer = activity.faceLayer;
            width = activity.photoWidth;
            height = activity.photoHeight;
            rotation = activity.rotationIndex;
        }

        /**
         * Returns true only when detection inside the marker box finds at least one face. It
         * returns false for a missing layer, an invalid photo, null points or a failed rotation.
         */
        protected Boolean detectFaces(Void... params) {
            boolean ret = false;

            if (faceLayer != null && AssetImageLoader.isValid(bitmap)) {
                // 检测失败不需要弹toast
                ArrayList<PointF> pointF = faceLayer.getPoints();
                if (pointF == null) return false;

                // 按方向转换坐标
                if (orientation == 8) {
                    // Maps each marker, in place, from unrotated-photo coordinates into the frame
                    // of the bitmap turned by rotation quarter turns, using the unrotated width
                    // and height. For example, orientation 8 turns the preset left eye (0.6w,
                    // 0.3h) into (0.3h, 0.4w), the upright default layout in an h-wide frame.
                    for (PointF p : pointF) {
                        p.set(p.y - 0, width - p.x);
                    }
                } else if (orientation == 3) {
                    for (PointF p : pointF) {
                        p.set(width - p.x, height - p.y);
                    }
                } else if (orientation == 6) {
                    for (PointF p : pointF) {
                        p.set(height - p.y, p.x - 0);
                    }
                }

                // 按旋转次数旋转图片后再检测
                Bitmap detectBitmap = bitmap;
                // Rotation 0..3 gives 0, -90, -180 or -270 degrees; only a nonzero angle produces
                // a new bitmap.
                int degree = -rotation * 90;
                if (degree != 0) {
                    Bitmap zheng = AssetImageLoader.rotate(detectBitmap, degree);

                    if (!AssetImageLoader.isValid(zheng)) {
                        return false;
                    }

                    detectBitmap = zheng;
                    // The rotated copy replaces bitmap so onDetectFinished can pass it on. Width
                    // and height follow it, so the face box is clamped to the rotated size.
                    bitmap = detectBitmap;
                    width = detectBitmap.getWidth();
                    height = detectBitmap.getHeight();
                }

                // The mapped markers give one face box, which is passed as the only rectangle to
                // the detector.
                RectF rect = computeFaceRect(pointF, width, height);
                List<RectF> rectList = Collections.singletonList(rect);

                MTFaceData faceData = FaceAttributeDetectors.createAttributeDetector().newRequest()
                        .setBitmap(detectBitmap).setFaceRects(rectList)
                        .setOption(CloudPictureCollectionUtil.getDetectOption()).detect();

                FaceDataManager.getInstance().setFaceData(faceData);
                FaceDataManager.getInstance().clear();
                // Success means a non-null result holding at least one face.
                ret = faceData != null && faceData.getFaceCounts() > 0;

                // 不需要用正脸图片的 释放
                if (!ret && degree != 0) {
                    // On failure only the rotated copy is recycled; with rotation 0 the session
                    // photo is left untouched.
                    AssetImageLoader.recycle(detectBitmap);
                }
            }

            return ret;
        }

        /**
         * Success posts the angle and the bitmap used for detection, failure posts a plain event,
         * and the activity finishes in both cases.
         */
        protected void onDetectFinished(@NonNull MakeupAdjustActivity activity, Boolean isOk) {
            if (BooleanUtils.isTrue(isOk)) {
                // bitmap is the rotated copy when rotation is nonzero and the original photo
                // otherwise, so receivers get -rotation*90 degrees together with the matching
                // image.
                EventBus.getDefault().post(new FaceAdjustEvent(true, -rotation * 90, bitmap));
            } else {
                EventBus.getDefault().post(new FaceAdjustEvent(false));
            }
            activity.finish();
        }

        @Override
        protected void onPostExecute(@NonNull Object activity, Object result) {
            onDetectFinished((MakeupAdjustActivity) activity, (Boolean) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Hands the untyped base-class hook to detectFaces; params is the empty Void array
            // passed by the confirm button.
            return detectFaces((Void[]) params);
        }
    }

    /**
     * A negative requestCode starts the screen without expecting a result, while zero or more uses
     * startActivityForResult. The entry analytics event fires before either start, and the open
     * animation runs after it.
     */
    public static void launch(Activity activity, int requestCode) {
        MakeupAnalytics.reportHandPositioningEnter();
        Intent intent = new Intent(activity, MakeupAdjustActivity.class);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        ActivityUtils.applyOpenAnimation(activity);
    }

}
