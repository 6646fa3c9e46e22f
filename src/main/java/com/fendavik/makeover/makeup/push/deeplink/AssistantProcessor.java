/*
 * Deep-link action that opens the assistant home with the link's "mode" text and a numeric mode
 * id.
 */
package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.fendavik.makeover.makeupcore.modular.bridge.AssistantModuleBridge;

/**
 * Opens the AI makeup assistant in the mode the link names ("mode" and "modeid").
 */
public class AssistantProcessor extends DeepLinkAction {

    public AssistantProcessor() {
    }

    @Override
    public boolean handle(Uri uri, Activity activity) {
        int modeId = 0;
        // A missing or non-numeric "modeid" falls back to 0, so "modeid=abc" still opens the
        // assistant, and handle reports success either way.
        try {
            String value = uri.getQueryParameter("modeid");
            if (value != null) {
                modeId = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            modeId = 0;
        }
        AssistantModuleBridge.startAssistantHome(activity, uri.getQueryParameter("mode"), modeId);
        return true;
    }
}
