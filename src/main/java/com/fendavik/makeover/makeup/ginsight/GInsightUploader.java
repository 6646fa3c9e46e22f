/*
 * Keeps a giuid in preferences and, when asked, sends it together with device and account
 * identifiers to a sync endpoint. saveGiuid is called by GInsightEventReceiver. uploadGiuid runs
 * on a background thread, builds a Base64-encoded JSON payload and sends no request if no giuid
 * has been saved. A successful response stores the current time, which getLastUploadTime returns,
 * with 0 meaning no upload has succeeded yet.
 */
package com.fendavik.makeover.makeup.ginsight;

import com.fendavik.analytics.AdIdProvider;
import com.fendavik.countrylocation.utils.CountryUtils;
import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.net.NetCallback;
import com.fendavik.makeover.makeupcore.util.DeviceInfoUtils;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.library.util.data.PreferenceUtils;
import com.renvozo.secret.Base64Utils;

import org.json.JSONObject;

public class GInsightUploader {
    public static void saveGiuid(String giuid) {
        PreferenceUtils.putString("GInsightSP", "GInsight_Giuid", giuid);
    }

    /**
     * Returns 0 until the first successful upload; the value is in milliseconds from
     * System.currentTimeMillis.
     */
    public static long getLastUploadTime() {
        return PreferenceUtils.getLong("GInsightSP", "LAST_UPLOAD_TIME", 0L);
    }

    /**
     * Returns at once. The payload is built and posted on ThreadUtils' executor, and the only
     * result kept is the stored upload time.
     */
    public static void uploadGiuid() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String payload = buildUploadPayload();
                if (payload.isEmpty()) {
                    return;
                }

                new GuidSyncRequest().upload(payload, new NetCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        saveLastUploadTime(System.currentTimeMillis());
                    }
                });
            }
        });
    }

    private static void saveLastUploadTime(long accessTime){
        PreferenceUtils.putLong("GInsightSP", "LAST_UPLOAD_TIME", accessTime);
    }

    private static String loadGiuid() {
        final String giuid = PreferenceUtils.getString("GInsightSP", "GInsight_Giuid", "");
        return giuid;
    }

    /**
     * Returns an empty string when no giuid is stored, so uploadGiuid sends no request. A missing
     * identifier is sent as an empty string rather than left out, and idfa and idfv are always
     * empty.
     */
    private static String buildUploadPayload() {
        JSONObject requestData = new JSONObject();

        try {
            String giuid = loadGiuid();
            if (giuid.isEmpty()) {
                return "";
            }

            String mac = DeviceInfoUtils.getMacAddress();
            String imei = DeviceUtils.getImei();
            String android_id = DeviceUtils.getAndroidId();
            String iccid = CountryUtils.getIccid(MakeupApplication.getApplication());
            String ad_id = AdIdProvider.getAdId();
            String gid = AnalyticsAgent.getGid();
            String muid = UserCenterBridge.getAccountUid();

            requestData.put("guid", giuid);
            requestData.put("app_id", 1);
            requestData.put("idfa", "");
            requestData.put("idfv", "");
            requestData.put("mac_addr", mac == null ? "" : mac);
            requestData.put("imei", imei == null ? "" : imei);
            requestData.put("android_id", android_id == null ? "" : android_id);
            requestData.put("iccid", iccid == null ? "" : iccid);
            requestData.put("advertising_id", ad_id == null ? "" : ad_id);
            requestData.put("gid", gid == null ? "" : gid);
            requestData.put("meitu_account_id", muid == null ? "" : muid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return encodeBase64(requestData.toString());
    }

    /**
     * Encodes the UTF-8 bytes of the JSON text. If encoding throws, the exception is printed and
     * null is returned.
     */
    private static String encodeBase64(String input) {
        String output = null;

        try {
            output = Base64Utils.encode(input.getBytes("utf-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return output;
    }
}
