/*
 * Looks up a raw resource id by name in the app's package, using the last dot-separated part of
 * the given path.
 */
package com.fendavik.makeover.makeupassistant.analysis;

import android.content.Context;
import android.support.annotation.RawRes;

import com.renvozo.library.application.BaseApplication;

public class RawResources {

    @RawRes
    public static int getRawResourceId(final String relativePath) {
        Context context = BaseApplication.getApplication().getApplicationContext();

        // The dot is escaped because split takes a regex. "raw.beep" gives "beep". A string of
        // only dots splits to length 0 and returns 0, as getIdentifier also does when no name
        // matches.
        final String[] paths = relativePath.split("\\.");
        if (paths.length > 0) {
            final String rawResourceName = paths[paths.length - 1];
            int id = context.getResources().getIdentifier(rawResourceName, "raw", context.getPackageName());
            return id;
        }

        return 0;
    }
}
