/*
 * Drives an app through Robolectric one activity at a time. run resolves an intent to an activity
 * class, builds and sets it up, drains the main looper, then repeatedly taps dialog buttons whose
 * text is in clicks and grants each new permission request, before taking the newest activity the
 * app started as the next hop. The log records each start, dialog, tap, grant and unresolved
 * intent. The static helpers find, texts and screenshot inspect a view tree or draw it to a PNG.
 */
package com.fendavik.makeover.makeup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app in Robolectric as a person would: the manifest's launcher activity (or the
 * activity that the manifest's intent filters give for a URI), through the real Application.
 * It follows each activity that the app starts, taps the given texts in the dialogs that come
 * up, allows the permissions the app asks for, and stops at the last activity reached.
 */
public class AppDriver {

    /**
     * Copied, so later changes to the caller's list do not change which labels get tapped.
     */
    private final List<String> clicks;
    private final StringBuilder log = new StringBuilder();
    /**
     * The activity most recently set up by run, and its result.
     */
    private Activity current;
    /**
     * getLastRequestedPermission keeps returning the same request, so comparing by identity with
     * this one keeps a request from being granted twice.
     */
    private ShadowActivity.PermissionsRequest answered;

    public AppDriver(List<String> clicks) {
        this.clicks = new ArrayList<>(clicks);
    }

    /** The intent a launcher (uri == null) or another app (uri given) sends. */
    public static Intent startIntent(String uri) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // An empty string counts as null and gives the launcher intent.
        if (uri == null || uri.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        // Restricting to the app's package makes resolve match only this app's activities.
        intent.setPackage(app.getPackageName());
        return intent;
    }

    public Activity run(Intent first, int maxHops) throws ClassNotFoundException {
        Intent intent = first;
        // Stops after maxHops activities, when the last activity started nothing, or when an
        // intent resolves to no class; with maxHops 0 nothing is built and current keeps its
        // earlier value.
        for (int hop = 0; hop < maxHops && intent != null; hop++) {
            Class<? extends Activity> cls = resolve(intent);
            if (cls == null) {
                log.append("no activity for ").append(intent).append('\n');
                break;
            }
            log.append("start ").append(cls.getName()).append('\n');
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            current = controller.get();
            idle();
            // Answers what the activity showed during setup, before the window has focus.
            answerDialogsAndPermissions(current);
            // A finishing activity gets no focus; an intent it started is still followed by
            // topStarted.
            if (!current.isFinishing()) {
                // As on a device, the window gets the focus once the permission requests are answered.
                controller.windowFocusChanged(true);
                idle();
                answerDialogsAndPermissions(current);
            }
            intent = topStarted();
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
        // An explicit component is loaded straight by class name, without asking the package
        // manager.
        if (intent.getComponent() != null) {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        }
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        // Returning null here makes run log the intent and stop.
        if (infos.isEmpty()) {
            return null;
        }
        // Of several matching activities the first one listed is taken.
        return (Class<? extends Activity>) Class.forName(infos.get(0).activityInfo.name);
    }

    /**
     * The activity on top of those the app started (Robolectric hands the newest first), past the
     * answered permission requests and the intents that no activity takes; the others lie beneath.
     */
    private Intent topStarted() throws ClassNotFoundException {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Permission request intents are passed over, as answerDialogsAndPermissions grants
            // those requests directly.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                continue;
            }
            if (resolve(next) == null) {
                log.append("no activity for ").append(next).append('\n');
                continue;
            }
            // The older intents beneath the chosen one are dropped, so the next hop starts from an
            // empty queue.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            return next;
        }
        return null;
    }

    private void answerDialogsAndPermissions(Activity activity) {
        // At most 10 rounds; each taps at most one dialog button and answers at most one
        // permission request, and the loop ends at the first round in which nothing was done.
        for (int round = 0; round < 10; round++) {
            boolean acted = false;
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View root = dialog.getWindow().getDecorView();
                log.append("dialog: ").append(texts(root)).append('\n');
                View button = findClickable(root);
                if (button != null) {
                    log.append("tap: ").append(((TextView) button).getText()).append('\n');
                    button.performClick();
                    acted = true;
                }
            }
            idle();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so
                // every requested permission is reported as granted.
                int[] results = new int[request.requestedPermissions.length];
                log.append("allow: ").append(Arrays.toString(request.requestedPermissions)).append('\n');
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                acted = true;
            }
            idle();
            if (!acted) {
                return;
            }
        }
    }

    private View findClickable(View view) {
        // A view that is not VISIBLE is not tapped, and neither is anything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only a clickable TextView whose whole text equals an entry of clicks matches; in a tree
        // with several, the first met depth-first wins.
        if (view instanceof TextView && view.isClickable()
                && clicks.contains(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findClickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper while the app's own background threads finish their work. */
    private static void idle() {
        // 40 rounds of 25 ms give background threads about a second to post their results; the
        // final idle runs what they posted during the last sleep.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and returns without the final idle.
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the given type in a view tree that shows the text, or null. */
    public static <T extends TextView> T find(View view, Class<T> type, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches
        // a plain String.
        if (type.isInstance(view) && text.contentEquals(((TextView) view).getText())) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out of the list.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window not yet laid out has width 0; it then falls back to 720 by 1280 and is measured
        // and laid out at that size before drawing.
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public String log() {
        return log.toString();
    }
}
