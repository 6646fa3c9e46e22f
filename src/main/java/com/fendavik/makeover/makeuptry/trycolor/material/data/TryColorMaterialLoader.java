/*
 * Loads try-color materials from the server, merges them with the rows in the local database,
 * rewrites that database and reports the result through MaterialCallback. Without a network it
 * hands back the stored rows and then the error message. With a network, onBackgroundSuccess
 * builds the merged list and keeps it in a field of the anonymous callback, and onSuccess passes
 * that list to the caller. A request error or exception only reports the fixed network message.
 */
package com.fendavik.makeover.makeuptry.trycolor.material.data;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.R;
import com.fendavik.makeover.makeupcore.bean.ErrorBean;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;
import com.fendavik.makeover.makeupcore.net.APIException;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeuptry.trycolor.api.TryColorMaterialRequest;
import com.fendavik.makeover.makeuptry.trycolor.bean.TryColorMaterialBean;
import com.fendavik.makeover.makeuptry.trycolor.bean.db.TryColorMaterialQuery;
import com.fendavik.makeover.makeuptry.trycolor.download.DownloadManager;
import com.renvozo.library.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class TryColorMaterialLoader {
    /**
     * Localized network-error text, read once in the constructor; every failure path, offline
     * included, reports this same string.
     */
    private String errorMessage;

    public TryColorMaterialLoader() {
        errorMessage = BaseApplication.getApplication().getString(R.string.error_network);
    }

    /**
     * Returns a new list of eight default-constructed materials on each call; nothing is loaded or
     * stored.
     */
    public List<TryColorMaterial> createPlaceholders() {
        List<TryColorMaterial> materials = new ArrayList<>();
        for (int i = 0; i < 8; i ++) {
            materials.add(new TryColorMaterial());
        }

        return materials;
    }

    /**
     * callback must be non-null. When offline it is called synchronously on the calling thread
     * before this method returns.
     */
    public void loadMaterials(@NonNull final MaterialCallback callback) {
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
            // 无网络的情况下，直接返回本地数据
            callback.onLoaded(TryColorMaterialQuery.loadAll());
            // onError follows onLoaded here, so a caller receives both the stored list and the
            // network message, in that order.
            callback.onError(errorMessage);

            return;
        }

        new TryColorMaterialRequest().loadMaterials(-1, new ApiCallback<TryColorMaterialBean>() {
            // Carries the list from onBackgroundSuccess to onSuccess. It starts as an empty list,
            // so onSuccess delivers an empty list if nothing was assigned.
            List<TryColorMaterial> materials = new ArrayList<>();

            @Override
            public void onBackgroundSuccess(int statusCode, @NonNull TryColorMaterialBean result) {
                super.onBackgroundSuccess(statusCode, result);

                // Read before any write, so when the server sends no data the stored rows are
                // passed on and the database is left as it was.
                List<TryColorMaterial> originList = TryColorMaterialQuery.loadAll();
                List<TryColorMaterial> updateList;
                if (result.getData() == null) {
                    // 云端无数据，沿用本地数据
                    updateList = originList;
                } else {
                    // The merged list decides both what is kept and the insert order. deleteAll
                    // followed by saveAll drops any stored material that the server no longer
                    // lists or that fails the version check.
                    updateList = result.getData();
                    // 合并云端和本地数据
                    updateList = mergeLocal(updateList);
                    // 清空本地数据
                    TryColorMaterialQuery.deleteAll();
                    // 从头插入数据
                    TryColorMaterialQuery.saveAll(updateList);
                }

                materials = updateList;
            }

            // Example: the server list [A unsupported, B, C] gives B insertOrder 0 and C
            // insertOrder 1, and A is left out of both the result and the database.
            private List<TryColorMaterial> mergeLocal(List<TryColorMaterial> serviceList) {
                List<TryColorMaterial> resultList = new ArrayList<>();
                // Counts only the entries that are kept, so skipped versions leave no gaps in
                // insertOrder.
                int insertOrder = 0;
                for (TryColorMaterial service : serviceList) {
                    // 去除不支持版本的数据
                    if (!VersionUtils.isVersionSupported(service.getShow_maxversion(), service.getShow_minversion())) {
                        continue;
                    }

                    // 维护云端数据顺序
                    service.setInsertOrder(insertOrder);
                    insertOrder ++;

                    TryColorMaterial local = TryColorMaterialQuery.findByMaterialId(service.getMaterial_id());
                    if (local != null) {
                        // Example: a stored update_version of 2 against a server value of 3
                        // cancels the download at the stored URL and clears the downloaded flag.
                        // An equal or higher stored version keeps the flag.
                        if (local.getUpdate_version() < service.getUpdate_version()) {
                            // 需要更新
                            DownloadManager.getInstance().cancelByUrl(local.getDown_url());
                            local.setDownloaded(false);
                        }

                        local.syncServiceData(service);
                        // The stored object replaces the server object in the result, so any field
                        // that syncServiceData does not overwrite keeps its local value.
                        service = local;
                    }

                    resultList.add(service);
                }

                return resultList;
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);

                // Server error details are dropped. onError and onException give the same fixed
                // text, so callers cannot tell a server error from an exception.
                callback.onError(errorMessage);
            }

            @Override
            public void onException(APIException exception) {
                super.onException(exception);

                callback.onError(errorMessage);
            }

            @Override
            public void onSuccess(int statusCode, @NonNull TryColorMaterialBean bean) {
                super.onSuccess(statusCode, bean);

                // A null merged list falls back to the raw server data. If that is null too,
                // onLoaded receives null.
                if (materials == null) {
                    materials = bean.getData();
                }

                callback.onLoaded(materials);
            }
        });
    }

    public interface MaterialCallback {
        void onLoaded(List<TryColorMaterial> materials);
        void onError(String error);
    }
}
