/*
 * Sends a ShareContent to one platform with an ACTION_SEND intent, started for result so
 * onActivityResult marks the end of the share. share turns the local picture path into a content
 * address and attaches it, or falls back to plain text. It then either targets the platform's
 * package after checking that it is installed, or opens the system chooser when the package name
 * is null. After a start, a host activity that implements ShareListener is locked;
 * onActivityResult for the same request code tells ShareManager, calls ShareStateChecker.setShared
 * and unlocks it.
 */
package com.fendavik.makeover.makeupshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupshare.content.ShareContent;
import com.fendavik.makeover.makeupshare.platform.SharePlatform;
import com.fendavik.makeover.makeupshare.statistics.SharePlatformStatistics;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;

/**
 * Headless fragment that shares through the system share intent: to the platform's app when it
 * is installed, or through the system picker for {@link SharePlatform#MORE}. A local picture is
 * shared by its media store or file provider address; a web picture and the link go in the text.
 */
public class ShareFragment extends Fragment {

    /**
     * A host activity that implements this is told when a share starts and when it is finished,
     * so it can block further platform taps meanwhile.
     */
    public interface ShareListener {
        void lockPlatformClick();

        void unlockPlatformClick();
    }

    private static final String TAG = "ShareFragment";
    private static final String ARG_MODULE = "module";
    /**
     * Matched in onActivityResult; support fragments accept only request codes in the lower 16
     * bits, which this value fits.
     */
    private static final int REQUEST_SHARE = 0x5a;

    /**
     * Used only in log messages here.
     */
    private SharePlatformStatistics.Module module = SharePlatformStatistics.Module.UNDEFINE;

    public static ShareFragment newInstance(SharePlatformStatistics.Module module) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        // Stored as the enum name so it survives in the Bundle; null maps to UNDEFINE.
        args.putString(ARG_MODULE, module == null ? SharePlatformStatistics.Module.UNDEFINE.name() : module.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                // valueOf throws on a null or unknown name, such as arguments without the key, and
                // that falls back to UNDEFINE.
                module = SharePlatformStatistics.Module.valueOf(getArguments().getString(ARG_MODULE));
            } catch (Exception e) {
                module = SharePlatformStatistics.Module.UNDEFINE;
            }
        }
    }

    public void share(SharePlatform platform, String title, String content, String imageUrl, String url) {
        share(platform, ShareContent.ShareContentFactory.create(title, content, imageUrl, url));
    }

    public void share(SharePlatform platform, ShareContent shareContent) {
        Context context = getContext();
        // getContext is null when the fragment is not attached; the share is dropped without a
        // message then.
        if (platform == null || shareContent == null || context == null) {
            return;
        }
        Uri image = findImageUri(context, shareContent.getImagePath());
        // Without an attachable picture, only platforms that support links go on, as a text share.
        if (image == null && !platform.isLinkSupported()) {
            ToastUtils.show(R.string.share_picture_needed);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(shareContent.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, shareContent.getTitle());
        }
        // true when no picture is attached, so buildText may put the picture's web address into
        // the text instead.
        String text = buildText(shareContent, image == null);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (image != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image);
            // Lets the receiving app read the content address, which a file provider address
            // needs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        String packageName = platform.getPackageName();
        try {
            // A null package name means no fixed target, so the user picks an app from the system
            // chooser.
            if (packageName == null) {
                startActivityForResult(Intent.createChooser(intent, getString(R.string.share_chooser_title)), REQUEST_SHARE);
            } else if (isInstalled(context, packageName)) {
                intent.setPackage(packageName);
                startActivityForResult(intent, REQUEST_SHARE);
            } else {
                ToastUtils.show(R.string.share_app_not_installed);
                // Returns before the lock, so a failed start leaves platform taps enabled.
                return;
            }
            Debug.c(TAG, "share module=" + module + " platform=" + platform.getPlatformName());
            // Locks only after a successful start; onActivityResult is where it is unlocked.
            if (getActivity() instanceof ShareListener) {
                ((ShareListener) getActivity()).lockPlatformClick();
            }
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(R.string.share_app_not_installed);
        }
    }

    /**
     * Text of the share; the picture address goes in too when the picture cannot be attached.
     */
    private static String buildText(ShareContent content, boolean withImageUrl) {
        StringBuilder builder = new StringBuilder();
        append(builder, content.getContent());
        if (withImageUrl && TextUtils.isEmpty(content.getUrl())) {
            append(builder, content.getImageUrl());
        }
        append(builder, content.getUrl());
        return builder.toString();
    }

    private static void append(StringBuilder builder, String part) {
        if (!TextUtils.isEmpty(part)) {
            // A space goes only between non-empty parts, so the text has no leading or doubled
            // spaces.
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part);
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0: only whether the package exists matters here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Media store address of a saved picture; a file the media store does not list goes by the
     * app's file provider. Null when there is no such file.
     */
    @Nullable
    private static Uri findImageUri(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Looks up the picture's row id by its DATA path among external images.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Example: row id 42 gives EXTERNAL_CONTENT_URI with 42 appended as the last path
                // segment.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getLong(0)));
            }
        } catch (Exception e) {
            // A failed lookup is only logged; the file provider fallback below still runs.
            Debug.b(TAG, "cannot look up " + path + ": " + e.getMessage());
        } finally {
            // Runs on every path, including the early return with a found row.
            if (cursor != null) {
                cursor.close();
            }
        }
        File file = new File(path);
        // Reached when the media store has no row; a path that is not a regular file gives null.
        return file.isFile() ? FileProvider.getUriForFile(context, "com.fendavik.makeover.makeup.ownfileprovider", file) : null;
    }

    /**
     * A share app that calls back through a new intent of the host.
     */
    public void handleNewIntent(Intent intent) {
        // Only logs.
        Debug.c(TAG, "handleNewIntent module=" + module + " intent=" + intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is logged but not checked, so a cancelled share also counts as finished.
        if (requestCode == REQUEST_SHARE) {
            Debug.c(TAG, "share finished module=" + module + " result=" + resultCode);
            // ShareManager passes this on to its listener, if one is set.
            ShareManager.getInstance().notifyShareFinished();
            com.fendavik.makeover.makeupshare.helper.ShareStateChecker.setShared();
            if (getActivity() instanceof ShareListener) {
                ((ShareListener) getActivity()).unlockPlatformClick();
            }
        }
    }
}
