package com.fendavik.makeover.makeupcore.protocol.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.library.util.Debug.Debug;

/**
 * Runs the script commands of web pages. The app tells through a {@link ScriptClassProvider}
 * which script class handles a command; {@link MakeupPostDataScript} handles "postdata" itself.
 */
public class MTScriptExecutor {
    private static final String TAG = "MTScriptExecutor";

    public interface ScriptClassProvider {
        /**
         * The script class for the command (the host of the link), or null if none.
         */
        @Nullable
        Class<? extends BaseScript> getScriptClass(@NonNull String scheme);
    }

    private static volatile ScriptClassProvider sProvider;

    private MTScriptExecutor() {
    }

    public static void setScriptClassProvider(ScriptClassProvider provider) {
        sProvider = provider;
    }

    /**
     * Runs the command link; false when no script handles it.
     */
    public static boolean execute(Activity activity, Uri uri) {
        if (uri == null || uri.getHost() == null) {
            return false;
        }
        String command = uri.getHost();
        Class<? extends BaseScript> cls = null;
        ScriptClassProvider provider = sProvider;
        if (provider != null) {
            cls = provider.getScriptClass(command);
        }
        if (cls == null && MakeupPostDataScript.COMMAND.equalsIgnoreCase(command)) {
            cls = MakeupPostDataScript.class;
        }
        if (cls == null) {
            return false;
        }
        try {
            BaseScript script = cls.getConstructor(Activity.class, Uri.class).newInstance(activity, uri);
            return script.execute();
        } catch (Exception e) {
            Debug.e(TAG, "cannot run script " + cls.getName() + ": " + e);
            return false;
        }
    }
}
