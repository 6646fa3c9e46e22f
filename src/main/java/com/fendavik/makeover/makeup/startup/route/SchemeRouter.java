/*
 * Routes an incoming launch Uri to a screen based on its scheme: file and content Uris, Uris that
 * PushProtocol accepts, the "makeups" and "makeupfb" schemes, and a fallback to the home activity.
 * Routes that carry a photo clear BeautyPhotoSession, store the image path, a decoded bitmap and a
 * from-other-app flag in it, and then start SeniorMakeupModule with a BeautyMakeupExtra. The
 * camera route builds a CameraExtra for SelfieModule instead. photoSession is set from
 * getInstance() right after clear() on each branch that later writes to it, and the helpers depend
 * on that order.
 */
package com.fendavik.makeover.makeup.startup.route;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeup.util.IntentParser;
import com.fendavik.makeover.makeup.push.PushProtocol;
import com.fendavik.makeover.makeupcore.modular.bridge.SelfieModule;
import com.fendavik.makeover.makeupcore.modular.bridge.SeniorMakeupModule;
import com.fendavik.makeover.makeupcore.modular.data.ClassWhitelist;
import com.fendavik.makeover.makeupcore.modular.extra.BeautyMakeupExtra;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.modular.session.BeautyPhotoSession;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.fendavik.makeover.makeupcore.util.DisplayUtil;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.b.BitmapHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SchemeRouter {
    private static final String TAG = "Debug_" + SchemeRouter.class.getSimpleName();

    /**
     * Assigned only in routeUri on branches that go on to load a photo. handleEditIntent and
     * startBeautyWithPath dereference it, so they must run after that assignment.
     */
    private BeautyPhotoSession photoSession;

    public void routeUri(Activity activity, Uri uri) {
        String scheme = uri.getScheme();
        // Matching is by prefix, so any scheme starting with "file" or "content" takes this
        // branch. The activity is finished afterwards whether or not handleEditIntent started
        // anything.
        if (scheme.startsWith("file") || scheme.startsWith("content")) {
            BeautyPhotoSession.clear();
            photoSession = BeautyPhotoSession.getInstance();

            handleEditIntent(activity);
            activity.finish();
            ActivityUtils.applyCloseAnimation(activity);
        } else if (PushProtocol.isMakeupScheme(uri.toString())) {
            Debug.c("zqy", "======uri.toString()===" + uri.toString());
            PushProtocol.process(activity, uri);
        } else if (scheme.equals("makeups")) {
            EventBus.getDefault().post(new ClassWhitelist());

            Intent intent = activity.getIntent();
            String path = IntentParser.getPathParam(intent);
            // Only a result code of 1 sets the need-result flag, which is passed to whichever
            // launch path follows.
            int key = IntentParser.getResultCode(intent);
            HashMap<String, String> param = new HashMap<String, String>(1);
            param.put("migme调起美妆相机", "migme调起美妆相机");
            AnalyticsAgent.logEvent("dsfapp_pz", param);
            boolean mFromOtherAppNeedResult = key == 1;

            Debug.c("zqy", "mt===path=" + path + ",needResult=" + mFromOtherAppNeedResult);
            if (!TextUtils.isEmpty(path)) {
                // The editor reads the photo from a fresh session, as on the file/content branch.
                BeautyPhotoSession.clear();
                photoSession = BeautyPhotoSession.getInstance();
                startBeautyWithPath(activity, path, mFromOtherAppNeedResult);
            } else {
                // With an empty or missing path, the selfie camera opens instead and photoSession
                // is not touched.
                startCameraMakeup(activity, mFromOtherAppNeedResult);
            }
        } else if (scheme.equals("makeupfb")) {
            PushProtocol.process(activity, Uri.parse("makeup://" + uri.getHost()));
        } else {
            // Any other scheme opens the home screen and closes this activity.
            MakeupMainActivity.launch(activity);
            activity.finish();
            ActivityUtils.applyCloseAnimation(activity);
        }

    }

    /**
     * Reads an action type and an image path from the launching Intent; a type of -1 or a null
     * path does nothing. Type 1 goes through startBeautyWithPath with no result expected. Type 2
     * fills photoSession itself, decoding to the display's maximum image size rather than the
     * fixed 1280 bound, and then launches through startBeautyWithoutPath. Any other type starts
     * nothing.
     */
    private void handleEditIntent(Activity activity) {
        Intent intent = activity.getIntent();
        int key = IntentParser.getActionType(intent);
        String path = IntentParser.getIntentUri(intent);
        if (key == -1 || path == null) {
            return;
        }

        switch (key) {
            case 1:
                HashMap<String, String> param = new HashMap<String, String>(1);
                param.put("美颜相机调起美妆相机", "自拍分享页");
                AnalyticsAgent.logEvent("dsfapp_pz", param);
                startBeautyWithPath(activity, path, false);
                break;
            case 2:
                HashMap<String, String> param1 = new HashMap<String, String>(1);
                param1.put("美颜相机调起美妆相机", "高级美颜分享页");
                AnalyticsAgent.logEvent("dsfapp_pz", param1);

                photoSession.setImagePath(path);
                photoSession.setFromOtherApp(true);

                int maxEdge = DisplayUtil.getMaxImageSize();
                Bitmap bitmap = BitmapHelper.decodeFileToFit(path, maxEdge, maxEdge);
                // A failed decode shows the toast and returns without opening the editor; routeUri
                // still finishes the activity afterwards.
                if (!BitmapHelper.isAvailable(bitmap)) {
                    ToastUtils.show(R.string.picture_read_fail);
                    return;
                }
                photoSession.setBitmap(bitmap);

                startBeautyWithoutPath(activity, false);
                break;
        }
    }

    /**
     * Fills photoSession with the path, the from-other-app flag and a bitmap decoded to fit within
     * 1280 by 1280, then starts SeniorMakeupModule. The request code is 8 when a result is wanted
     * and -1 otherwise.
     */
    private void startBeautyWithPath(Activity activity, String path, boolean hasResult) {
        Debug.c("zqy", "startMakeupBeautyMainActivity() called with: path = [" + path + "], hasResult = [" + hasResult + "]");
        photoSession.setImagePath(path);
        photoSession.setFromOtherApp(true);

        Bitmap bitmap = BitmapHelper.decodeFileToFit(path, 1280, 1280);
        if (!BitmapHelper.isAvailable(bitmap)) {
            ToastUtils.show(R.string.picture_read_fail);
            return;
        }
        photoSession.setBitmap(bitmap);

        // Posted only after a successful decode, so a failed read neither posts ClassWhitelist nor
        // starts the editor.
        EventBus.getDefault().post(new ClassWhitelist());

        BeautyMakeupExtra mmfeExtra = new BeautyMakeupExtra();
        mmfeExtra.mFromAlbum = true;
        mmfeExtra.mFromOtherAppExtra.mFromOtherApp = true;
        mmfeExtra.mFromOtherAppExtra.mFromOtherAppNeedResult = hasResult;
        SeniorMakeupModule.start(activity, mmfeExtra, hasResult ? 8 : -1);
    }

    /**
     * Performs the same launch as startBeautyWithPath but without any session setup; the caller
     * must fill photoSession first, as handleEditIntent does for type 2.
     */
    private void startBeautyWithoutPath(Activity activity, boolean hasResult) {

        EventBus.getDefault().post(new ClassWhitelist());

        BeautyMakeupExtra mmfeExtra = new BeautyMakeupExtra();
        mmfeExtra.mFromAlbum = true;
        mmfeExtra.mFromOtherAppExtra.mFromOtherApp = true;
        mmfeExtra.mFromOtherAppExtra.mFromOtherAppNeedResult = hasResult;
        SeniorMakeupModule.start(activity, mmfeExtra, hasResult ? 8 : -1);
    }

    private void startCameraMakeup(Activity activity, boolean hasResult) {
        CameraExtra extra = new CameraExtra();
        // Sets mWhat to 7 and the statistic source to "0"; both values are used only as stored
        // here.
        extra.mWhat = 7;
        extra.mStatisticFrom = "0";
        extra.mFromOtherAppExtra.mFromOtherApp = true;
        extra.mFromOtherAppExtra.mFromOtherAppNeedResult = hasResult;

        // The nested beauty extra shares the same FromOtherAppExtra object rather than a copy, so
        // both see the flags set just above.
        extra.mBeautyMakeupExtra.mFromOtherAppExtra = extra.mFromOtherAppExtra;
        SelfieModule.startSelfieCamera(activity, extra);
        activity.finish();
        ActivityUtils.applyCloseAnimation(activity);
    }
}
