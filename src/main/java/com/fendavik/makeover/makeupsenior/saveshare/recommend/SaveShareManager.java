/*
 * A lazily created singleton that, after an image is saved, either sends the image straight to
 * another app or shows a RecommendDialog asking the user to open or get that app. showShareDialog
 * builds the dialog once and reuses it until dismissDialog clears it, so its button keeps using
 * the activity and image path from the call that built it. Whether the dialog is skipped depends
 * on whether the app is installed and on EcommerceConfig's shown-recommend flag. The target
 * package, action and download address are instance fields read by every step.
 */
package com.fendavik.makeover.makeupsenior.saveshare.recommend;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.util.AppConfig;
import com.fendavik.makeover.makeupcore.util.DownloadHelper;
import com.fendavik.makeover.makeupcore.util.NetworkUtil;
import com.fendavik.makeover.makeupsenior.R;
import com.fendavik.makeover.makeupsenior.config.EcommerceConfig;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;

public class SaveShareManager {
    /**
     * volatile makes the double-checked locking in getInstance publish the fully built instance to
     * other threads.
     */
    private static volatile SaveShareManager instance = null;
    private RecommendDialog dialog;
    private String sharePackageName = "";
    private String shareAction = "";
    private String downloadUrl = "";
    private String onelinkUrl = "http://m.onelink.me/your_onelink_id";

    public static SaveShareManager getInstance() {
        if (instance == null) {
            synchronized (SaveShareManager.class) {
                if (instance == null) {
                    instance = new SaveShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when at least one default-category activity in that package accepts the action
     * with an image of any type.
     */
    private boolean isShareAppInstalled(Activity context, String packageName, String action) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        intent.setPackage(packageName);
        intent.setAction(action);
        intent.setType("image/*");
        return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * runOnUiThread runs the share at once when the caller is already on the UI thread and posts
     * it otherwise.
     */
    private void shareOnUiThread(final Activity activity, final String imagePath) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                shareToApp(activity, imagePath);
            }
        });
    }

    private void shareToApp(Activity activity, String imagePath) {
        if (isShareAppInstalled(activity, sharePackageName, shareAction)) {
            try {
                Intent intent = new Intent();
                intent.setPackage(sharePackageName);
                File file = new File(imagePath);
                // If the file is missing, nothing is started. From API 24, file URIs passed to
                // other apps throw, so a FileProvider content URI and a read grant are used
                // instead; older versions use a plain file URI.
                if (file.exists()) {
                    Uri imagePathUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        imagePathUri = FileProvider.getUriForFile(activity, "com.fendavik.makeover.makeup.ownfileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        imagePathUri = Uri.fromFile(file);
                    }
                    ComponentName componentName = new ComponentName("", "com.fendavik.mtxx.img.IMGMainActivity");
                    intent.setComponent(componentName);
                    intent.setDataAndType(imagePathUri, "image/*");
                    intent.setAction(shareAction);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                Debug.b(e);
            }
        } else {
            // When no matching activity is found, the app is opened by its package name instead of
            // being sent the image.
            com.renvozo.library.util.a.AppInfoHelper.openApp(activity, sharePackageName);
        }
    }

    /**
     * 弹推荐dialog，目标应用已安装且已弹过时直接分享图片
     */
    public void showShareDialog(final Activity activity, final String imagePath) {
        if (dialog == null) {
            dialog = new RecommendDialog.Builder(activity).setCanceledOnTouchOutsideFlag(false).setButton(R.string.start_now, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // If the app is installed the image is shared and the dialog's own click
                    // handler dismisses it. Otherwise market channels open the store link and
                    // other channels create the download folder and start a direct download, and
                    // the dialog is then dismissed.
                    if (com.renvozo.library.util.a.AppInfoHelper.isAppInstalled(sharePackageName)) {
                        shareOnUiThread(activity, imagePath);
                    } else {
                        if (activity == null) {
                            dialog.dismiss();
                            return;
                        }
                        if (NetworkUtil.isMarketChannel()) {
                            DownloadHelper.openMarketLink(activity, onelinkUrl, sharePackageName);
                        } else {
                            try {
                                String savePath = AppConfig.DOWNLOAD_DIR + File.separator;
                                com.renvozo.library.util.d.FileHelper.createFile(savePath);
                                Debug.a("Go_BeautyCam", "美妆相机/B+下载 downUrl=" + downloadUrl + " savePath=" + savePath);
                                AppModuleBridge.download(activity, downloadUrl, savePath, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                    }

                }
            }).create();

        }
        // Installed and recommended before: share at once with no dialog. Installed and never
        // recommended: set the flag and show the dialog once. Not installed: show the dialog on
        // every call.
        if (com.renvozo.library.util.a.AppInfoHelper.isAppInstalled(sharePackageName)) {
            if (EcommerceConfig.hasShownRecommend()) {
                shareOnUiThread(activity, imagePath);
            } else {
                EcommerceConfig.setShownRecommend(true);
                dialog.show();
            }
        } else {
            dialog.show();
        }

    }


    /**
     * Clearing the field makes the next showShareDialog build a new dialog bound to the new
     * activity and image path.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
