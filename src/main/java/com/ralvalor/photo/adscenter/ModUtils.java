package com.ralvalor.photo.adscenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Helpers shared by the ad and more-apps screens. Resources are found by name at run time, so the
 * ad code works in any app that ships resources with these names.
 */
public class ModUtils {

    /** Font family used for the texts of the more-apps popup. */
    private static final String FONT_FAMILY = "sans-serif-medium";

    public static int findViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getIdLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Hides the view whose id has the given name. Does nothing when the activity has no such view.
     */
    public static void goneView(Activity activity, String nameView) {
        int id = findViewId(activity, nameView);
        if (id == 0) {
            return;
        }
        View view = activity.findViewById(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Whether a package with this name is installed. An empty name counts as not installed.
     */
    public static boolean checkInstalled(String packageName, Context context) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store page of the package; falls back to the web listing when no store app is
     * installed.
     */
    public static void goToMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                ignored.printStackTrace();
            }
        }
    }

    public static void setFontForTextView(Context context, TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create(FONT_FAMILY, Typeface.NORMAL));
        }
    }

    public static void setFontForButon(Context context, Button button) {
        if (button != null) {
            button.setTypeface(Typeface.create(FONT_FAMILY, Typeface.BOLD));
        }
    }
}
