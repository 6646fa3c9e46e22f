/*
 * Loads a makeup bag for an H5Param and reports either the resulting concretes or one network
 * error message to a BagLoadCallback. It checks connectivity first, then sends ThemeBagRequest. In
 * the background callback the response is converted and stored through ThemeBagConverter and
 * narrowed to the requested material ids, and the success callback hands that list on. Every
 * failure path (offline, exception or HTTP failure) reports the same message.
 */
package com.fendavik.makeover.makeupselfie.operating.loader;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.R;
import com.fendavik.makeover.makeupcore.bean.H5Param;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.net.APIException;
import com.fendavik.makeover.makeupcore.net.ApiResponseCallback;
import com.fendavik.makeover.makeupcore.net.BaseResponse;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ThemeMakeupCategoryBean;
import com.fendavik.makeover.makeupselfie.operating.api.ThemeBagConverter;
import com.fendavik.makeover.makeupselfie.operating.api.ThemeBagRequest;
import com.renvozo.library.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ThemeBagLoader {
    private BagLoadCallback callback;

    private String networkErrorMessage;

    public ThemeBagLoader(BagLoadCallback callback) {
        // Read once here, so each error path reports the same text without looking up the resource
        // again.
        this.networkErrorMessage = BaseApplication.getApplication().getString(R.string.error_network);
        this.callback = callback;
    }

    /**
     * Returns a new list in materialIds order, not source order. An id with no match adds nothing,
     * and an id given twice adds its concrete twice. Example: ids [b, a] over source [a, b, c]
     * yields [b, a]. An empty or null source yields an empty list, and null ids copy the whole
     * source.
     */
    private List<ThemeMakeupConcrete> filterByMaterialIds(List<ThemeMakeupConcrete> source, String[] materialIds) {
        List<ThemeMakeupConcrete> concretes = new ArrayList<>();

        if (ListUtils.isEmpty(source)) {
            return concretes;
        }

        if (materialIds == null) {
            concretes.addAll(source);
            return concretes;
        }

        for (String materialId : materialIds) {
            for (ThemeMakeupConcrete concrete : source) {
                if (materialId.equals(concrete.getMakeupId())) {
                    concretes.add(concrete);
                }
            }
        }

        return concretes;
    }

    public void loadBag(final H5Param param) {
        // When offline, no request is sent and only onError fires.
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
            if (callback != null) {
                callback.onError(networkErrorMessage);
            }
            return;
        }

        new ThemeBagRequest().requestBag(param.getBagId(), new ApiResponseCallback<BaseResponse<ThemeMakeupCategoryBean>>() {
            // Set by onBackgroundSuccess and read by onSuccess; onSuccess forwards null if no list
            // was stored.
            private List<ThemeMakeupConcrete> matchedConcretes;

            @Override
            public void onBackgroundSuccess(int errorCode, @NonNull BaseResponse<ThemeMakeupCategoryBean> bagBeanBaseResponse) {
                super.onBackgroundSuccess(errorCode, bagBeanBaseResponse);

                // Conversion saves the category and all its concretes before filtering, so every
                // supported material is stored even when only some ids were requested.
                List<ThemeMakeupConcrete> allConcretes = ThemeBagConverter.convertBagToConcretes(bagBeanBaseResponse.getData());
                matchedConcretes = filterByMaterialIds(allConcretes, param.getMaterialIDs());
            }

            @Override
            public void onSuccess(int statusCode, @NonNull BaseResponse<ThemeMakeupCategoryBean> baseBean) {
                super.onSuccess(statusCode, baseBean);

                if (callback != null) {
                    callback.onSuccess(matchedConcretes);
                }
            }

            @Override
            public void onException(APIException e) {
                super.onException(e);
                if (callback != null) {
                    callback.onError(networkErrorMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                super.onFailure(statusCode, errorResponse);

                if (callback != null) {
                    callback.onError(networkErrorMessage);
                }
            }
        });
    }

    public interface BagLoadCallback {
        void onSuccess(List<ThemeMakeupConcrete> concretes);

        void onError(String message);
    }
}
