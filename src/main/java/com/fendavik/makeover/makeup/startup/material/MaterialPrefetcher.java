/*
 * Fetches makeup material lists from the server and stores them for four kinds: selfie materials,
 * AR single items, regular theme makeup categories and AR theme makeup categories.
 * requestAllMaterials starts all four requests without conditions. prefetchMaterials works on a
 * ThreadUtils task: it parses the bundled local materials, optionally copies them, loads
 * recommended parts, and then starts only the requests whose ThemeMakeupPrefs success flag is
 * still false. Every request method except loadArSingleItem first passes through hasNetworkError,
 * which also holds requests back until ThemeMakeupJsonLoader has parsed the bundled makeup.
 * Category results are applied under ThemeMakeupSync locks and are dropped while
 * DownloadTaskManager reports pending tasks of the matching kind.
 */
package com.fendavik.makeover.makeup.startup.material;

import android.support.annotation.NonNull;
import android.util.TimingLogger;

import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.fendavik.makeover.makeup.util.AppStartup;
import com.fendavik.makeover.makeupcore.bean.ErrorBean;
import com.fendavik.makeover.makeupcore.net.APIException;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.ApiResponseCallback;
import com.fendavik.makeover.makeupcore.net.BaseResponse;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupeditor.material.download.DownloadTaskManager;
import com.fendavik.makeover.makeupeditor.material.download.MaterialManager;
import com.fendavik.makeover.makeupeditor.material.local.MaterialCopier;
import com.fendavik.makeover.makeupeditor.material.local.part.LocalMaterialParseUtil;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ArMaterialApi;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.MakeupConfigParser;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.MakeupMaterialBean;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ThemeCategoryApi;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ThemeMakeupCategoryWrapperBean;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ThemeMakeupSync;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.IndexWrapper;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupJsonLoader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPreloader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.fendavik.makeover.makeupselfie.camera.ar.model.ArCategory;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.e.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps no state beyond the log tag; every request builds a new API object and its own callback.
 */
public class MaterialPrefetcher {
    private static final String TAG = "Debug_" + MaterialPrefetcher.class.getSimpleName();

    /**
     * Requests the items of one AR single-item type and, on success, saves the list under that
     * same type through MakeupConfigParser. Failures are only logged. There is no hasNetworkError
     * check here; requestArSingleItems checks once before its loop, and prefetchMaterials calls
     * this directly without that check.
     */
    private void loadArSingleItem(final int type) {
        new ArMaterialApi().requestSingleItems(type, new ApiCallback<MakeupMaterialBean>() {
            @Override
            public void onSuccess(int statusCode, @NonNull ArrayList<MakeupMaterialBean> result) {
                super.onSuccess(statusCode, result);
                // type is the captured final parameter, so each callback saves under the type it
                // asked for, even when several types are requested in a row.
                MakeupConfigParser.saveSingleItems(type, result);
            }

            @Override
            public void onException(APIException exception) {
                super.onException(exception);
                Debug.b(getTag(), "requestArSingleItem,onException()..." + exception);
            }
        });
    }

    private static String getTag() {
        return TAG;
    }

    // True while the bundled theme makeup is still being parsed or the network is unavailable
    private boolean hasNetworkError() {
        // The parse check runs before the connectivity check, so a request is refused even when
        // online until the local data is parsed. Nothing here retries, so a refused request waits
        // for the next call.
        if (!ThemeMakeupJsonLoader.isLocalParsed()) {
            Debug.e(TAG, "inner theme makeup is parsing...loadOnlineThemeMakeup wait");
            return true;
        }

        if (!NetworkHelper.isConnected(MakeupApplication.getInstance())) {
            Debug.e(TAG, "loadOnlineThemeMakeup...net connection error");
            return true;
        }

        return false;
    }


    /**
     * Reports its outcome through AppStartup.pendingCount and an IndexWrapper event. On error or
     * exception, pendingCount becomes 1 and IndexWrapper(1) is posted. On success it becomes 2,
     * and the flow either downloads missing concretes or posts IndexWrapper(2). When
     * hasNetworkError returns true, neither the field nor an event is touched.
     */
    private void requestThemeMakeup() {
        Debug.b("zqy_", "requestThemeMakeup");
        if (hasNetworkError()) {
            return;
        }

        new ThemeCategoryApi().requestCategories(new ApiCallback<ThemeMakeupCategoryWrapperBean>() {
            @Override
            public void onSuccess(int statusCode, @NonNull ThemeMakeupCategoryWrapperBean result) {
                super.onSuccess(statusCode, result);
                Debug.b("zqy_", "requestThemeMakeupCategory");
                // While plainLock is held, a pending normal download task makes the fresh result
                // be dropped completely: no sync, pendingCount left unchanged and no event posted.
                synchronized (ThemeMakeupSync.plainLock) {
                    if (DownloadTaskManager.getInstance().hasNormalTasks()) {
                        return;
                    }

                    ThemeMakeupSync.syncWrapperWithFlag(result);

                    AppStartup.pendingCount = 2;
                    // A null clipboardText leads to downloadMissingConcretes and no IndexWrapper
                    // is posted here; any non-null value posts IndexWrapper(2) instead.
                    if (AppStartup.clipboardText == null) {
                        ThemeMakeupPreloader.downloadMissingConcretes();
                    } else {
                        EventBus.getDefault().post(new IndexWrapper(2));
                    }

                    Debug.b("zqy_", "requestThemeMakeupCategory success");
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                AppStartup.pendingCount = 1;
                EventBus.getDefault().post(new IndexWrapper(1));
            }

            @Override
            public void onException(APIException exception) {
                super.onException(exception);
                AppStartup.pendingCount = 1;
                EventBus.getDefault().post(new IndexWrapper(1));
                Debug.b(getTag(), "requestThemeMakeup,onException()..." + exception);
            }
        });
    }

    /**
     * Follows requestThemeMakeup but for AR categories: it locks wrapperLock and checks AR
     * download tasks. It changes neither pendingCount nor IndexWrapper, and it overrides only
     * onSuccess and onException.
     */
    private void requestArThemeMakeup() {

        if (hasNetworkError()) {
            return;
        }

        new ThemeCategoryApi().requestArCategories(new ApiCallback<ThemeMakeupCategoryWrapperBean>() {
            @Override
            public void onSuccess(int statusCode, @NonNull ThemeMakeupCategoryWrapperBean result) {
                super.onSuccess(statusCode, result);
                synchronized (ThemeMakeupSync.wrapperLock) {
                    if (DownloadTaskManager.getInstance().hasArTasks()) {
                        return;
                    }

                    ThemeMakeupSync.syncCategoryWrapper(result);
                }

            }

            @Override
            public void onException(APIException exception) {
                super.onException(exception);
                Debug.b(getTag(), "requestArThemeMakeup,onException()..." + exception);
            }
        });
    }


    /**
     * Checks the gate once, then calls loadArSingleItem for every ArCategory whose isSingleType is
     * true, without consulting any success flag.
     */
    private void requestArSingleItems() {
        if (hasNetworkError()) {
            return;
        }

        ArCategory[] arCategories = ArCategory.values();
        for (ArCategory arCategory : arCategories) {
            if (!arCategory.isSingleType()) {
                continue;
            }
            int categoryId = arCategory.getType();
            loadArSingleItem(categoryId);
        }
    }

    /**
     * Saves the response data while holding MaterialManager.lock, so the write is serialized with
     * other code that takes that lock. API failures and exceptions are only logged.
     */
    private void requestSelfieMaterial() {
        if (hasNetworkError()) {
            return;
        }

        new ArMaterialApi().requestSelfieMaterials(new ApiResponseCallback<BaseResponse<List<MakeupMaterialBean>>>() {
            @Override
            public void onSuccess(int statusCode, @NonNull BaseResponse<List<MakeupMaterialBean>> content) {
                super.onSuccess(statusCode, content);
                synchronized (MaterialManager.lock) {
                    MakeupConfigParser.saveSelfieMaterials(content.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                Debug.b(getTag(), "onAPIError()... code = [" + statusCode + "], msg = [" + errorMsg + "]");
            }

            @Override
            public void onException(APIException exception) {
                super.onException(exception);
                Debug.b(getTag(), "requestSelfieMaterial,onException()..." + exception);
            }
        });

    }

    /**
     * Starts all four requests with no ThemeMakeupPrefs checks. Each request still applies its own
     * hasNetworkError gate; AR single items share the one check inside requestArSingleItems.
     */
    public void requestAllMaterials() {
        // 美妆自拍
        requestSelfieMaterial();
        // AR单品
        requestArSingleItems();
        // 普通妆容
        requestThemeMakeup();
        // AR妆容
        requestArThemeMakeup();
    }

    /**
     * Hands the whole sequence to ThreadUtils.execute. Local parsing comes first because
     * hasNetworkError refuses gated requests until the bundled makeup is parsed. The copy,
     * recommended parts and the conditional requests follow. needCopy only decides whether
     * MaterialCopier.copyMaterialsIfNeeded runs.
     */
    public void prefetchMaterials(final boolean needCopy) {

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                // Each addSplit records the time since the previous split, and dumpToLog prints
                // them all at the end. An Android TimingLogger records nothing unless its tag is
                // loggable at VERBOSE.
                TimingLogger timings = new TimingLogger("zqy_", "aaa");
                Debug.b("zqy_", "拷贝解压素材。。。。");

                timings.addSplit("开始");

                //美妆自拍部分素材
                LocalMaterialParseUtil.parse();
                timings.addSplit("解析部位end");
                //妆容 素材
                ThemeMakeupJsonLoader.parseInnerMakeup();
                timings.addSplit("解析妆容end");

                // A copy state of 1 is reset to 0 before the optional copy; any other value is
                // left as it is.
                if (MaterialCopier.getCopyState() == 1) {
                    MaterialCopier.setCopyState(0);
                }

                timings.addSplit("V3.0加入的 素材拷贝 请勿删除@By jkt end");

                if (needCopy) {
                    MaterialCopier.copyMaterialsIfNeeded();
                }

                timings.addSplit("拷贝素材解压到指定路径end");


                MaterialManager.getInstance().loadRecommendParts();
                timings.addSplit( "获取线上推荐部位end");

                // 美妆自拍
                if (!ThemeMakeupPrefs.isSelfieMaterialSuccess()) {
                    Debug.c(getTag(), "getRequestSelfieMaterialSuccess=false...requestSelfieMaterial");
                    requestSelfieMaterial();
                }

                timings.addSplit("每次启动，检查如果未成功获取过美妆自拍素材数据，拉取end");


                // AR单品
                ArCategory[] arCategories = ArCategory.values();
                // Unlike requestArSingleItems, this loop skips types already marked successful in
                // ThemeMakeupPrefs and calls loadArSingleItem with no hasNetworkError check.
                for (ArCategory arCategory : arCategories) {
                    if (!arCategory.isSingleType()) {
                        continue;
                    }
                    int categoryId = arCategory.getType();
                    if (!ThemeMakeupPrefs.isArCategoryRequestSuccess(categoryId)) {
                        loadArSingleItem(categoryId);
                    }
                }

                timings.addSplit("每次启动，检查如果未成功获取过AR单品数据，拉取end");


                // 普通妆容
                if (!ThemeMakeupPrefs.isCategorySuccess()) {
                    Debug.c(getTag(), "getRequestCategorySuccess=false...requestThemeMakeup");
                    // requestThemeMakeup can still return early through hasNetworkError; in that
                    // case no IndexWrapper is posted during this run.
                    requestThemeMakeup();
                }

                timings.addSplit(" 每次启动，检查如果未成功获取过妆容数据，拉取，拉取end");


                // AR妆容
                if (!ThemeMakeupPrefs.isArCategorySuccess()) {
                    Debug.c(getTag(), "getRequestArCategorySuccess=false...requestArThemeMakeup");
                    requestArThemeMakeup();
                }


                timings.addSplit(" 每次启动，检查如果未成功获取过AR妆容数据end");

                timings.dumpToLog();
            }
        });

    }


}
