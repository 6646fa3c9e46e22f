/*
 * Starts AdvertiseWebActivity with the given LaunchWebParams through WebLauncher.startActivity,
 * and does nothing when LaunchUtils.canLaunch() returns false.
 */
package com.fendavik.advertiseweb.launch;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.fendavik.advertiseweb.AdvertiseWebActivity;
import com.fendavik.immersive.ad.util.LaunchUtils;
import com.fendavik.mtcpweb.LaunchWebParams;
import com.fendavik.mtcpweb.WebLauncher;

public class AdvertiseWebLauncher {

    public static void launch(@NonNull Context context, @NonNull LaunchWebParams param) {
        if (!LaunchUtils.canLaunch()) {
            return;
        }
        Intent intent = new Intent(context, AdvertiseWebActivity.class);
        // The activity has to read the params back under this same "param" key.
        intent.putExtra("param", param);
        WebLauncher.startActivity(context, intent);
    }
}
