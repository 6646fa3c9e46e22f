/*
 * Runs startup chores: it reads the clipboard for a makeup link, detects a first run or a version
 * change, opens files in other apps and shuts the app down. checkUpgrade is the core. It compares
 * the installed version code with the one stored in the software_information preferences, runs
 * migrations on a background thread, and records the new code along with the update flags. The
 * small getters and setters below share that preferences file, so checkUpgrade's result depends on
 * what isFirstRun and getSavedVersionCode read there.
 */
package com.fendavik.makeover.makeup.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.fendavik.makeover.makeup.push.deeplink.MakeupDetailAction;
import com.fendavik.makeover.makeup.push.innerpush.InnerPushHelper;
import com.fendavik.makeover.makeup.startup.activity.StartupFinishEvent;
import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.makeover.makeupcamera.util.CamProperty;
import com.fendavik.makeover.makeupcore.config.ChannelInfo;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupeditor.query.FilterCacheCleaner;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupCategoryQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.material.local.MaterialCopier;
import com.fendavik.makeover.makeupeditor.material.local.part.LocalPartParseFlag;
import com.fendavik.makeover.makeuptry.cache.ProductCache;
import com.fendavik.makeover.makeuptry.tryhome.prefs.TryHomePrefs;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.d.FileHelper;
import com.renvozo.library.util.d.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 存放一些程序启动过程中的系统操作
 */
public class AppStartup {

    /**
     * Holds the last clipboard text that MakeupDetailAction.isMakeupUrl accepted. It stays
     * null until such text is found; the home screen clears it once it has opened the link.
     */
    public static String clipboardText = null;
    public static int pendingCount;


    private static final String TAG = "com.fendavik.makeover.makeup.b.a";
    private static String firstRunKey = "isFirstRun";

    public static boolean needsUpgrade = false;

    /**
     * isFirstRun: 是否第一次运行应用
     * isUpdateUser：判断是否从老版本用户升级上来的，true:老用户 false:新用户
     * isAppUpdate：是否从低版本更新到高版本
     * KEY_HAS_CLEAR_BELOW_3000: 是否已经清理过低版本的缓存
     */
    private static final String SW_CONF = "software_information";
    private static final String SW_IS_SIM = "SIM_STATUS";
    private static final String KEY_HAS_CLEAR_BELOW_3000 = "KEY_HAS_CLEAR_BELOW_3000";
    private static final String SW_VERSION_CODE = "VERSION_CODE";
    private static final String SW_UPDATE_USER = "UPDATE_USER";
    private static final String SW_APP_UPDATE = "APP_UPDATE";

    /**
     * Only the first clip item is examined, and clipboardText is written only on a match, so
     * non-matching text leaves any earlier value in place.
     */
    public static void readClipboard() {
        ClipboardManager clipboard = (ClipboardManager) MakeupApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (null != clipData && clipData.getItemCount() > 0) {
            ClipData.Item item = null;
            item = clipData.getItemAt(0);
            if (null != item && null != item.getText()) {
                String str = item.getText().toString();
                if (MakeupDetailAction.isMakeupUrl(str)) {
                    clipboardText = str;
                }
            }
        }

    }

    /**
     * Returns 1 on the first run and 2 when the stored version code differs from the installed
     * one. It returns 0 when they match or when any step throws. Example: stored 3900 and
     * installed 4200 give 2, and the background task runs only the blocks whose threshold is above
     * 3900, that is the checks below 4052 and below 4115.
     */
    public static int checkUpgrade(Context context) {
        try {
            int packageVersionCode = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionCode;

            // Read before the first-run check; on a first run this value is ignored.
            int savedVersionCode = getSavedVersionCode();

            // A first run stores the installed code, so the next launch compares against it and
            // returns 0, not 2.
            if (isFirstRun()) {
                setFirstRun(false);
                saveVersionCode(packageVersionCode);
                return 1;
            }

            // 版本号变化时执行升级处理
            if (savedVersionCode != packageVersionCode) {
                // Migrations run off the calling thread, so checkUpgrade can return before they
                // finish. Each block is keyed on the old stored code, so a user who skips several
                // versions gets every block whose threshold is above that code.
                ThreadUtils.execute(new Runnable() {

                    @Override
                    public void run() {
                        if (savedVersionCode < 3442) {
                            ChannelInfo.setChannelEnabled(false);
                            ChannelInfo.setChannelName("");
                        }

                        if (savedVersionCode < 3642) {
                            CameraDataUtil.setPreviewRatio(CamProperty.PreviewRatio.FULL_SCREEN);
                        }
                        if (savedVersionCode < 3862) {
                            CameraDataUtil.resetSettings();
                        }

                        if (savedVersionCode < 3892) {
                            ThemeMakeupCategoryQuery.clearCache();
                            ThemeMakeupConcreteQuery.clearCache();
                        }

                        if (savedVersionCode < 4052) {
                            LocalPartParseFlag.setParsed(false);
                        }


                        if (savedVersionCode < 4115) {
                            TryHomePrefs.setLastUpdateTime(0L);
                            ProductCache.clearAll();
                        }
                    }
                });

                // Unlike the migrations above, this reset and the steps after it run on the
                // calling thread.
                InnerPushHelper.setLastRequestTime(context, 0L);


                // If anything here throws before saveVersionCode, the catch returns 0 and the next
                // launch still sees the old code, so it takes this branch again.
                setAppUpdate(true);
                setUpdateUser(true);
                saveVersionCode(packageVersionCode);
                MaterialCopier.setCopyState(0);
                FilterCacheCleaner.clearAll();
                return 2;
            }
            return 0;
        } catch (Exception e) {
            Debug.c(e);
        }
        return 0;
    }

    /**
     * Launches a viewer from the application context, so the intent needs FLAG_ACTIVITY_NEW_TASK.
     * Failures, including having no matching activity, are only printed.
     */
    public static void openFile(String path) {
        try {
            String ex = FileHelper.getExtension(path);
            // Without an extension the type stays empty; getMimeTypeFromExtension itself returns
            // null for an unknown extension.
            String mimeType = ("");
            if (!TextUtils.isEmpty(ex)) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ex);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(path);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(MakeupApplication.getInstance(), "com.fendavik.makeover.makeup.ownfileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, mimeType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MakeupApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否从老版本用户升级上来的
     *
     * @param isUpdateUser true:老用户 false:新用户
     */
    public static void setUpdateUser(boolean isUpdateUser) {
        PreferenceHelper.putBoolean(SW_CONF, SW_UPDATE_USER, isUpdateUser);
    }

    public static void setSimStatus(boolean isSim) {
        PreferenceHelper.putBoolean(SW_CONF, SW_IS_SIM, isSim);
    }


    /**
     * 判断是否从老版本用户升级上来的
     */
    public static boolean isUpdateUser() {
        // Defaults to false, so a user counts as new until checkUpgrade sees a version change.
        return PreferenceHelper.getBoolean(SW_CONF, SW_UPDATE_USER, false);
    }

    public static boolean isSimStatus() {
        return PreferenceHelper.getBoolean(SW_CONF, SW_IS_SIM, false);
    }


    public static void setFirstRun(boolean firstRun) {
        PreferenceHelper.putBoolean(SW_CONF, firstRunKey, firstRun);
    }

    /**
     * A missing key reads as true, so a fresh install counts as a first run until
     * setFirstRun(false) is stored.
     */
    public static boolean isFirstRun() {
        return PreferenceHelper.getBoolean(SW_CONF, firstRunKey, true);
    }

    public static boolean isAppUpdate() {
        return PreferenceHelper.getBoolean(SW_CONF, SW_APP_UPDATE, false);
    }

    public static void setAppUpdate(boolean isAppUpdate) {
        PreferenceHelper.putBoolean(SW_CONF, SW_APP_UPDATE, isAppUpdate);
    }

    /**
     * 是否已经清理过低版本的缓存
     *
     * @param hasClearBelow3000 true表示清理完成 false表示需要清理
     */
    public static void setHasClearedBelow3000(boolean hasClearBelow3000) {
        PreferenceHelper.putBoolean(SW_CONF, KEY_HAS_CLEAR_BELOW_3000, hasClearBelow3000);
    }

    public static boolean hasClearedBelow3000() {
        return PreferenceHelper.getBoolean(SW_CONF, KEY_HAS_CLEAR_BELOW_3000, false);
    }

    public static void saveVersionCode(int versionCode) {
        PreferenceHelper.putInt(SW_CONF, SW_VERSION_CODE, versionCode);
    }

    public static int getSavedVersionCode() {
        return PreferenceHelper.getInt(SW_CONF, SW_VERSION_CODE);
    }


    /**
     * Posts StartupFinishEvent first, then finishes each live tracked activity and kills the
     * process; nothing after killProcess runs.
     */
    public static void exitApp() {
        EventBus.getDefault().post(new StartupFinishEvent());
        // 结束所有存活的Activity后杀掉进程
        for (WeakReference<Activity> weakRef : MakeupApplication.aliveActivities) {
            // Cleared references and activities that are already finishing are skipped.
            if (weakRef != null) {
                Activity act = weakRef.get();
                if (act != null && !act.isFinishing()) {
                    act.finish();
                }
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
