/*
 * Reads what an incoming intent asks for: which capture-and-beautify action it names, a numeric
 * result or a file path from the data URI's query, and the image path carried by view, send or
 * edit intents. The methods share no state and inspect only the intent given. Path lookups go
 * through UriUtils.getPath.
 */
package com.fendavik.makeover.makeup.util;

import android.content.Intent;
import android.net.Uri;

import com.fendavik.makeover.makeupcore.util.UriUtils;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.d.FileHelper;

/**
 * Handle the intent from outer apps(e.g.MakeupBeauty, OneKeyMakeupBeauty, View ...)
 */
public class IntentParser {

    static final String ACTION_BEAUTY = "com.fendavik.makeover.makeup.intent.action.MAKEUPBEAUTY";

    static final String ACTION_ONE_KEY_BEAUTY = "com.fendavik.makeover.makeup.intent.action.ONEKEYMAKEUPBEAUTY";

    static final String MEIOS_EDIT = "com.fendavik.makeover.makeup.intent.action.MEIOS_EDIT";


    /**
     * @param intent
     * @return -1 不触发操作  1美颜操作 2AI美容
     */
    public static int getActionType(Intent intent) {
        // Returns 1 for ACTION_BEAUTY and 2 for ACTION_ONE_KEY_BEAUTY. It returns -1 for a null
        // intent, a null action or any other action.
        int type = -1;

        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();

            if (ACTION_BEAUTY.equals(action)) {
                // 拍摄并美颜
                type = 1;
            } else if (ACTION_ONE_KEY_BEAUTY.equals(action)) {
                // 拍摄并AI美容
                type = 2;
            }
        }
        return type;
    }

    /**
     * 读取data中的result参数
     */
    public static int getResultCode(Intent intent) {
        if (intent == null) {
            return 0;
        }
        Uri localUri = intent.getData();
        if (localUri == null) {
            return 0;
        }
        String rst = localUri.getQueryParameter("result");

        Debug.b("hsl", "localUri =" + localUri + "==rst=" + rst);

        // An absent result gives 0 and a value such as "3" gives 3. A non-numeric value makes
        // parseInt throw to the caller.
        return rst == null ? 0 : Integer.parseInt(rst);
    }

    public static String getIntentUri(Intent intent) {
        Uri uri = null;
        String action = intent.getAction();
        // Only the two beauty actions take the data URI; any other action passes null to
        // UriUtils.getPath.
        if (ACTION_BEAUTY.equals(action) || ACTION_ONE_KEY_BEAUTY.equals(action)) {
            uri = intent.getData();
        }
        return UriUtils.getPath(uri);
    }

    public static String getPathParam(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            Uri localUri = intent.getData();
            if (localUri != null) {
                String rst = localUri.getQueryParameter("path");
                // The value is returned only when FileHelper.exists accepts it. Otherwise, and on any
                // exception, the result is null.
                if (FileHelper.exists(rst)) {
                    return rst;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getSharedUri(Intent intent) {
        Uri imageUri = null;
        String action = intent.getAction();

        // VIEW, EDIT and MEIOS_EDIT read the data URI and SEND reads the EXTRA_STREAM extra; any
        // other action passes null on.
        if (Intent.ACTION_VIEW.equals(action)) {
            imageUri = intent.getData();
        } else if (Intent.ACTION_SEND.equals(action)) {
            imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        } else if (Intent.ACTION_EDIT.equals(action) || MEIOS_EDIT.equals(action)) {
            imageUri = intent.getData();
        }
        return UriUtils.getPath(imageUri);
    }
}
