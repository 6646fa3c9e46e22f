/*
 * Opens the assistant camera screen, reusing an existing instance through the clear-top and
 * single-top flags, and asks for a result only when the code is positive.
 */
package com.fendavik.makeover.makeupassistant.camera.guide;

import android.app.Activity;
import android.content.Intent;

import com.fendavik.makeover.makeupassistant.camera.AssistantCameraActivity;

/**
 * 美妆小助手相机界面入口
 */
public class AssistantCameraLauncher {
    /**
     * 进入美妆小助手相机拍摄界面
     */
    public static void launch(Activity activity, int code) {
        // A null or finishing activity launches nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, AssistantCameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(code > 0) {
            activity.startActivityForResult(intent, code);
        } else {
            activity.startActivity(intent);
        }
    }
}
