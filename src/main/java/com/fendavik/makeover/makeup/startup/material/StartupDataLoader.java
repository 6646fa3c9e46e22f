/*
 * Starts two optional network requests: the main pop, whose returned text is only logged, and the
 * model config, which picks one model supported by this app version and passes its URL to
 * EditorDataCleaner.downloadModel. The model request is stricter than the pop because it needs
 * Wi-Fi rather than any connection. It also runs only when the stored model state is not 2 or the
 * model file is missing.
 */
package com.fendavik.makeover.makeup.startup.material;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.api.ModelApi;
import com.fendavik.makeover.makeup.api.PopApi;
import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.fendavik.makeover.makeupcore.bean.ModelBean;
import com.fendavik.makeover.makeupcore.bean.ResultModelBean;
import com.fendavik.makeover.makeupcore.config.ChannelInfo;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupeditor.data.EditorDataCleaner;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.e.NetworkHelper;

import java.util.List;

/**
 * Holds the startup requests for the main pop and the model config. Each is skipped unless both
 * its NetworkHelper check and ChannelInfo.isRequestAllowed pass.
 */
public class StartupDataLoader {

    /**
     * Any connection is enough here. The response text goes only to the debug log and is not
     * stored.
     */
    public static void loadMainPop() {
        if (!NetworkHelper.isConnected(MakeupApplication.getInstance())) {
            return;
        }

        if (!ChannelInfo.isRequestAllowed()) {
            return;
        }
        PopApi popApi = new PopApi();
        popApi.requestMainPop(new ApiCallback<String>() {
            @Override
            public void onSuccess(int i, String text) {
                super.onSuccess(i, text);
                Debug.c("zqy", "loadMainPop=====text====" + text);
            }
        });
    }


    public static void loadModelConfig() {
        if (!NetworkHelper.isWifi(MakeupApplication.getInstance())) {
            return;
        }

        if (!ChannelInfo.isRequestAllowed()) {
            return;
        }

        // The request runs when the model state is anything other than 2. With state 2, it runs
        // only when isModelMissing reports the file at modelPath as absent; state 2 with the file
        // present requests nothing.
        if (EditorDataCleaner.getModelState() != 2 || EditorDataCleaner.isModelMissing(EditorDataCleaner.modelPath)) {
            ModelApi api = new ModelApi();
            api.requestModels(new ApiCallback<ResultModelBean>() {
                @Override
                public void onSuccess(int i, @NonNull ResultModelBean bean) {
                    // Only a response code of 1 is acted on. Any other code, or a null data list,
                    // ends without a download.
                    if (bean.getCode() == 1) {
                        Debug.c("Debug_", "OnlineModelApi  success===" + bean);
                        List<ModelBean> data = bean.getData();
                        if (data != null) {
                            // Download the first model whose version range matches this app
                            for (ModelBean modelBean : data) {
                                if (VersionUtils.isVersionSupported(modelBean.getMaxversion(), modelBean.getMinversion())) {
                                    EditorDataCleaner.downloadModel(modelBean.getUrl());
                                    // The break stops at the first match, so at most one download
                                    // starts per response and later supported entries are ignored.
                                    break;
                                }
                            }
                        }
                    }

                }

                @Override
                public void onFailure(int i, String s, String s1) {
                    super.onFailure(i, s, s1);
                    Debug.c("Debug_", "OnlineModelApi  failure===statusCode==" + i + "=text=" + s);
                }
            });
        }
    }
}
