/*
 * Deep-link action that opens the assistant home with the link's host as the mode and 0 as the
 * mode id, ignoring any query parameters.
 */
package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.fendavik.makeover.makeupcore.modular.bridge.AssistantModuleBridge;

/**
 * Opens the facial analysis of the makeup assistant.
 */
public class FacialAnalysisProcessor extends DeepLinkAction {

    public FacialAnalysisProcessor() {
    }

    @Override
    public boolean handle(Uri uri, Activity activity) {
        AssistantModuleBridge.startAssistantHome(activity, uri.getHost(), 0);
        return true;
    }
}
