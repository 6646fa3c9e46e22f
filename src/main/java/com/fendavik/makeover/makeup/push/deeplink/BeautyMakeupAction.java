/*
 * Handles a deep link that opens the album preset to a part and a makeup taken from the link's
 * query. The part id and makeup id are parsed as numbers and written into an AlbumExtra, and then
 * the album is started for a result. When the origin parameter marks the link as coming from the
 * community, an analytics event keyed by the part's statistic name is also logged. Any parse or
 * lookup failure is reported as a makeup id error, and the link still counts as handled.
 */
package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.modular.bridge.AlbumModuleBridge;
import com.fendavik.makeover.makeupcore.modular.event.DeepLinkJumpEvent;
import com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.errorupload.MaterialErrorReporter;
import com.fendavik.makeover.makeupeditor.material.errorupload.MaterialErrorType;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class BeautyMakeupAction extends DeepLinkAction {

    private static final String TAG = "Debug_" + BeautyMakeupAction.class.getSimpleName();

    /**
     * Returns true only for the exact, case-sensitive value "community"; null or empty gives
     * false.
     */
    private boolean isCommunityOrigin(String queryParameter) {
        if(TextUtils.isEmpty(queryParameter)){
            return false;
        }
        if (queryParameter.equals("community")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean handle(Uri uri, Activity activity) {
        String partIdString = uri.getQueryParameter("partid");
        String makeupIdString = uri.getQueryParameter("");
        AlbumExtra extra = new AlbumExtra();
        String originString = uri.getQueryParameter("origin");
        boolean isFromCommunity = isCommunityOrigin(originString);
        // The jump event is posted before any parsing, so it fires even when the ids below turn
        // out to be invalid.
        if (isLogin(activity)) {
            EventBus.getDefault().post(new DeepLinkJumpEvent());
        }

        try {
            // A missing or non-numeric value, for example partid=abc, throws here, which skips the
            // album launch and goes straight to the catch block.
            int partId = Integer.parseInt(partIdString);
            long makeupId = Long.parseLong(makeupIdString);
            extra.mBeautyMakeupExtra.mPartMakeupExtra.mPartId = partId;
            extra.mBeautyMakeupExtra.mPartMakeupExtra.mMakeupId = makeupId;
            AlbumModuleBridge.startAlbumForResult(activity, extra, -1);

            if(isFromCommunity){
                Map<String, String> map = new HashMap<>(1);
                String value = PartPosition.get(partId).getStatisticName();
                Debug.c("", "==statisticName==" + value + ",makeupId=" + makeupId);
                // The event is skipped when the part has no statistic name, so the map is never
                // given an empty key.
                if(!TextUtils.isEmpty(value)){
                    map.put(value,"" + makeupId);
                    AnalyticsAgent.logEvent("community_editormakeup_jump", map);
                }
            }
        } catch (Exception e) {
            MaterialErrorReporter.report(MaterialErrorType.MAKEUP_ID_ERROR, "", "", "", uri + "");
            Debug.a(e.toString());
        }
        return true;
    }
}
