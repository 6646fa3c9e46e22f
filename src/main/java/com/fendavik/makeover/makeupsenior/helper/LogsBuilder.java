package com.fendavik.makeover.makeupsenior.helper;

import android.os.Build;

import com.fendavik.makeover.makeupeditor.face.FaceDataManager;
import com.fendavik.makeover.makeupsenior.MakeupAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The behaviour log sent with an uploaded picture: the device, the number of faces, the makeup
 * summary and whether the upload was allowed only for this time.
 */
public class LogsBuilder {

    public static String buildLogs(boolean isTemporaryAuthorized) {
        JSONObject logs = new JSONObject();
        try {
            logs.put("model", Build.MODEL);
            logs.put("os", Build.VERSION.RELEASE);
            logs.put("faces", FaceDataManager.getInstance().getFaceCount());
            logs.put("makeup", MakeupAnalytics.getMakeupSummary());
            logs.put("temporary", isTemporaryAuthorized ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logs.toString();
    }
}
