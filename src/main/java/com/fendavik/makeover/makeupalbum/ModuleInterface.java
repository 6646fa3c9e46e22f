/*
 * Every start path builds its intent through createIntent, which targets AlbumActivity and puts
 * the extra, or a fresh AlbumExtra when given null, under AlbumExtra's simple class name, the key
 * AlbumActivity reads back. The variants differ only in added flags and in whether a result is
 * requested.
 */
package com.fendavik.makeover.makeupalbum;

import android.app.Activity;
import android.content.Intent;

import com.fendavik.makeover.makeupalbum.activity.AlbumActivity;
import com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra;

/**
 * Static entry points of the album module, called by reflection through AlbumModuleBridge. The
 * AlbumExtra travels in the intent under its simple class name.
 */
public class ModuleInterface {

    public static Class getCls() {
        return AlbumActivity.class;
    }

    public static Intent getSingleTopStartIntent(Activity activity, AlbumExtra albumExtra) {
        Intent intent = createIntent(activity, albumExtra);
        // SINGLE_TOP lets an AlbumActivity already at the top receive the intent instead of a new
        // copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static void start(Activity activity) {
        // Started without a request code, so no result comes back to the caller.
        activity.startActivity(createIntent(activity, new AlbumExtra()));
    }

    public static void start(Activity activity, AlbumExtra albumExtra, int requestCode) {
        activity.startActivityForResult(createIntent(activity, albumExtra), requestCode);
    }

    public static void start(Activity activity, AlbumExtra albumExtra, int requestCode, int flags) {
        Intent intent = createIntent(activity, albumExtra);
        intent.addFlags(flags);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent createIntent(Activity activity, AlbumExtra albumExtra) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        // Replacing null with a default extra means the receiver always finds the key.
        intent.putExtra(AlbumExtra.class.getSimpleName(), albumExtra == null ? new AlbumExtra() : albumExtra);
        return intent;
    }
}
