/*
 * Posts an already encoded giuid payload to the guid_sync endpoint, using the test host over HTTP
 * when ApiEnvironment reports a test environment and the production host over HTTPS otherwise.
 */
package com.fendavik.makeover.makeup.ginsight;

import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.NetCallback;

public class GuidSyncRequest extends BaseRequest {

    private String buildUrl() {
        if (ApiEnvironment.isTestEnvironment()) {
            return "http://test.mdc.stats.example/guid_sync";
        } else {
            return "https://mdc.stats.example/guid_sync";
        }
    }

    public void upload(String encodedData, NetCallback callback) {
        post(buildUrl(), encodedData, callback);
    }
}
