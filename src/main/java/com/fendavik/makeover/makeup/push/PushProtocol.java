package com.fendavik.makeover.makeup.push;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fendavik.makeover.makeup.push.interceptor.FacialAnalysisInterceptor;
import com.fendavik.makeover.makeup.push.interceptor.PushProtocolInterceptor;
import com.fendavik.makeover.makeup.push.deeplink.ArCameraProcessor;
import com.fendavik.makeover.makeup.push.deeplink.ArSingleTypeProcessor;
import com.fendavik.makeover.makeup.push.deeplink.AlbumAction;
import com.fendavik.makeover.makeup.push.deeplink.AssistantProcessor;
import com.fendavik.makeover.makeup.push.deeplink.BeautyMakeupAction;
import com.fendavik.makeover.makeup.push.deeplink.BrandDetailProcessor;
import com.fendavik.makeover.makeup.push.deeplink.CameraPartAction;
import com.fendavik.makeover.makeup.push.deeplink.CameraProcessor;
import com.fendavik.makeover.makeup.push.deeplink.DeepLinkAction;
import com.fendavik.makeover.makeup.push.deeplink.FacialAnalysisProcessor;
import com.fendavik.makeover.makeup.push.deeplink.FeedbackProcessor;
import com.fendavik.makeover.makeup.push.deeplink.HomeOperateDialogProcessor;
import com.fendavik.makeover.makeup.push.deeplink.HomeProcessor;
import com.fendavik.makeover.makeup.push.deeplink.MakeupDetailAction;
import com.fendavik.makeover.makeup.push.deeplink.MakeupEditorAction;
import com.fendavik.makeover.makeup.push.deeplink.MakeupEditorLiveAction;
import com.fendavik.makeover.makeup.push.deeplink.MaterialCenterAction;
import com.fendavik.makeover.makeup.push.deeplink.MaterialDetailAction;
import com.fendavik.makeover.makeup.push.deeplink.UnknownProtocolProcessor;
import com.fendavik.makeover.makeup.push.deeplink.WebViewAction;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.renvozo.library.util.Debug.Debug;

/**
 * 推送协议
 */
public enum PushProtocol {
    /**
     * Has no processor class, so process always falls back to UnknownProtocolProcessor for it.
     */
    UNKNOWN(-1, "unknown"),//未知
    OPEN_HOME(1, "openapp", HomeProcessor.class),//回到home桌面
    OPEN_MATERIAL_CENTER(2, "materialcenter", MaterialCenterAction.class),//进入素材中心
    /**
     * The type is negative, but setType(-2) still returns this constant because only UNKNOWN has
     * -1.
     */
    OPEN_MATERIAL_DETAIL(-2, "materialdetail", MaterialDetailAction.class),//跳转到素材详情
    OPEN_WEBVIEW(4, "webview", WebViewAction.class),//跳转到内嵌浏览器界面
    OPEN_CAMERA(12, "camera", CameraProcessor.class),//拉起相机
    OPEN_SENIOR_MAKEUP(16, "seniormakeup", AlbumAction.class),//跳转到专业彩妆
    OPEN_FEEDBACK(100, "feedback", FeedbackProcessor.class),//跳转到意见反馈

    //Home 操作中心浮层
    HOME_OPERATE_DIALOG(20, "homeoperatedialog", HomeOperateDialogProcessor.class),//跳转到home且弹出操作中心浮层

    //WEB的协议类型
    INCLUDE_MAKEUP_PROTOCOL(21, "includeprotocol"),

    //编辑页的试装页面
    TRYON_PROTOCOL(80, "tryon", MakeupEditorLiveAction.class),

    //专业彩妆详情页
    USE_MAKEUP(81, "usemakeup", MakeupDetailAction.class),

    //试唇、试眼影、选择定妆
    USE_MATERIAL(82, "usematerial", BeautyMakeupAction.class),

    /**
     * Uses the same processor class as OPEN_HOME, but each constant caches its own instance, so
     * "openapp" and "home" links get separate objects.
     */
    HOME(83, "home", HomeProcessor.class),

    /**
     * setHost compares hosts with equals, so a link must use exactly this mixed casing to match.
     */
    BRAND(84, "brandDetail", BrandDetailProcessor.class),

    AR_CAMERA(85, "arcamera", ArCameraProcessor.class),

    //面部分析
    FACIAL_ANALYSIS(86, "facialanalysis", FacialAnalysisProcessor.class, FacialAnalysisInterceptor.class),

    //AR单品分类页
    AR_SINGLE_TYPE(87, "arsingletype", ArSingleTypeProcessor.class),
    SELFIE_PART(88, "selfiematerial", CameraPartAction.class),

    //试色
    TRYCOLOR_PROTOCOL(89, "trycolor", MakeupEditorAction.class),

    ASSISTANT_PROTOCOL(90, "assistant", AssistantProcessor.class);

    /**
     * isMakeupScheme checks this prefix case-insensitively, and getUrl puts it in front of the
     * host.
     */
    public static final String PROTOCOL_SCHEME = "makeup://";

    private static final String TAG = "Debug_" + PushProtocol.class.getSimpleName();

    /**
     * Matched by setType and used elsewhere as the notification id type, for example when the
     * feedback notification is cancelled.
     */
    private int mType;

    /**
     * Matched exactly by setHost against Uri.getHost().
     */
    private String mHost;

    /**
     * Null until getSchemeProcessor first succeeds in creating an instance.
     */
    private DeepLinkAction mSchemeProcessor;

    private Class<? extends DeepLinkAction> mSchemeProcessorCls;

    /**
     * Null for constants declared without interceptors, which is every constant except
     * FACIAL_ANALYSIS.
     */
    private Class<? extends PushProtocolInterceptor>[] mPushProtocolInterceptorClsArray;

    /**
     * Built lazily from mPushProtocolInterceptorClsArray on the first call to
     * getPushProtocolInterceptors.
     */
    private PushProtocolInterceptor[] mPushProtocolInterceptors;

    PushProtocol(int type, String host) {
        this(type, host, null);
    }

    PushProtocol(int type, String host, Class<? extends DeepLinkAction> schemeProcessorCls) {
        // The cast makes null the interceptor array itself rather than a one-element array holding
        // null, so getPushProtocolInterceptors finds no interceptors.
        this(type, host, schemeProcessorCls, (Class<? extends PushProtocolInterceptor>[]) null);
    }

    PushProtocol(int type, String host, Class<? extends DeepLinkAction> schemeProcessorCls, Class<? extends PushProtocolInterceptor>... interceptorsCls) {
        mType = type;
        mHost = host;
        mSchemeProcessorCls = schemeProcessorCls;
        mPushProtocolInterceptorClsArray = interceptorsCls;
    }

    public int getType() {
        return mType;
    }

    public static boolean isMakeupScheme(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().startsWith(PROTOCOL_SCHEME);
    }

    public static void process(Activity activity, Uri uri) {
        // An unmatched or null host resolves to UNKNOWN, which then takes the
        // UnknownProtocolProcessor path below.
        PushProtocol pushProtocol = setHost(uri.getHost());
        DeepLinkAction processor = pushProtocol.getSchemeProcessor();
        // Null when the constant has no processor class or when creating the instance failed.
        if (processor == null) {
            Debug.b(TAG, "nonsupport pushProtocol=" + pushProtocol.name() + "," + pushProtocol.getType());
            processor = new UnknownProtocolProcessor();
        }
        // beforeProcess runs even when an interceptor later stops the link.
        processor.beforeProcess(uri);
        boolean shouldIntercept = false;

        // Interceptors run in declaration order, and the first one that returns true ends the
        // loop, so later ones are not asked.
        PushProtocolInterceptor[] pushProtocolInterceptors = pushProtocol.getPushProtocolInterceptors();
        if (pushProtocolInterceptors != null) {
            for (PushProtocolInterceptor interceptor : pushProtocolInterceptors) {
                if (interceptor.intercept(pushProtocol)) {
                    shouldIntercept = true;
                    Debug.e(TAG, "PushProtocolInterceptor:" + interceptor.getClass().getSimpleName() + " intercept the protocol:" + pushProtocol.name());
                    break;
                }
            }
        }

        // An exception from handle counts as an interception, so the activity is finished below; a
        // false return from handle is only logged.
        try {
            if (!shouldIntercept && !processor.handle(uri, activity)) {
                Debug.e(TAG, "processor:" + processor.getClass().getSimpleName() + " couldn't process the protocol:" + pushProtocol.name());
            }
        } catch (Exception e) {
            shouldIntercept = true;
            Debug.d(TAG, "processor:" + processor.getClass().getSimpleName() + " process the protocol cause exception:", e);
        }

        // Runs after handle, whether handle returned true or false, threw, or was skipped by an
        // interceptor.
        processor.afterProcess(uri);

        // The activity stays open only if nothing intercepted and the processor says a result is
        // still coming; in every other case it finishes with the close animation.
        if ((!shouldIntercept && processor.hasFutureResult())) {
            Debug.c(TAG, "processor:" + processor.getClass().getSimpleName() + " has future result,don't finish attach activity immediately");
        } else {
            activity.finish();
            ActivityUtils.applyCloseAnimation(activity);
        }
    }

    public String getUrl() {
        return PROTOCOL_SCHEME + mHost;
    }

    /**
     * A linear scan that returns the first constant whose host equals the argument; a null host
     * matches none and gives UNKNOWN.
     */
    public static PushProtocol setHost(String host) {
        for (PushProtocol protocol : values()) {
            if (protocol.mHost.equals(host)) {
                return protocol;
            }
        }
        return UNKNOWN;
    }

    /**
     * Example: 100 gives OPEN_FEEDBACK, while an unlisted 3 gives UNKNOWN.
     */
    public static PushProtocol setType(int type) {
        for (PushProtocol protocol : values()) {
            if (protocol.mType == type) {
                return protocol;
            }
        }
        return UNKNOWN;
    }

    @Nullable
    public PushProtocolInterceptor[] getPushProtocolInterceptors() {
        if (mPushProtocolInterceptors != null) {
            return mPushProtocolInterceptors;
        }
        if (mPushProtocolInterceptorClsArray != null) {
            // The array has one slot per declared interceptor class; a class that fails to
            // instantiate has its exception printed.
            mPushProtocolInterceptors = new PushProtocolInterceptor[mPushProtocolInterceptorClsArray.length];
            for (int i = 0; i < mPushProtocolInterceptorClsArray.length; i++) {
                try {
                    mPushProtocolInterceptors[i] = mPushProtocolInterceptorClsArray[i].newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mPushProtocolInterceptors;
    }

    @Nullable
    public DeepLinkAction getSchemeProcessor() {
        if (mSchemeProcessor != null) {
            return mSchemeProcessor;
        }
        if (mSchemeProcessorCls != null) {
            try {
                // Needs a no-argument constructor; if creation fails the field stays null, so the
                // next call tries again.
                mSchemeProcessor = mSchemeProcessorCls.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mSchemeProcessor;
    }

}
