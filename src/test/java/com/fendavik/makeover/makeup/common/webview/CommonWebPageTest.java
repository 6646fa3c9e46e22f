/*
 * Opens MakeupCommonWebViewActivity on a page of the test server. It drives the WebViewFragment's
 * web view by handing links straight to the view's WebViewClient, as if the page had navigated.
 * After each link it checks the effects: the top bar, the activities started, the last URL loaded
 * into the view, and the latest dialog. Replies to the page arrive as javascript: URLs loaded into
 * the view, so the last loaded URL shows what the page received.
 */
package com.fendavik.makeover.makeup.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeupalbum.activity.AlbumActivity;
import com.fendavik.makeover.makeupcore.webview.WebViewFragment;
import com.fendavik.makeover.makeupselfie.camera.SelfieCameraActivity;
import com.fendavik.webview.core.CommonWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The common web page loads its page from the API address, and the page's share switch
 * command shows or hides the top bar's button. The page's web commands reach the app: the album's
 * picture goes back to the page, the camera opens, a GET through the app answers the page, a
 * share shows the screen's share dialog, and an unknown command does nothing.
 */
public class CommonWebPageTest extends ApiStandInTestCase {

    @Test
    public void loadsPageAndFollowsShareSwitch() {
        // A trailing slash is trimmed from the base before the path is appended, so the URL never
        // contains a doubled //.
        String url = server.getBaseUrl().replaceAll("/$", "") + "/tryon/h5/subject?id=1";
        MakeupCommonWebViewActivity activity = Robolectric.buildActivity(MakeupCommonWebViewActivity.class,
                MakeupCommonWebViewActivity.createIntentWithUrl(RuntimeEnvironment.getApplication(), url)).setup().get();
        // Runs the fragment's posted work so that the web view exists and has loaded the page.
        shadowOf(Looper.getMainLooper()).idle();

        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(WebViewFragment.FRAGMENT_TAG);
        WebView webView = find(fragment.getView());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // This top-bar button is the one the share switch controls, and it starts hidden.
        View refresh = activity.findViewById(R.id.md_top_bar_right);
        assertTrue(refresh.getVisibility() != View.VISIBLE);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "makeup://setShareSwitch?value=1"));
        assertEquals(View.VISIBLE, refresh.getVisibility());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "makeup://setShareSwitch?value=0");
        assertTrue(refresh.getVisibility() != View.VISIBLE);
    }

    @Test
    public void pageCommandsReachTheApp() throws Exception {
        String base = server.getBaseUrl().replaceAll("/$", "");
        MakeupCommonWebViewActivity activity = Robolectric.buildActivity(MakeupCommonWebViewActivity.class,
                MakeupCommonWebViewActivity.createIntentWithUrl(RuntimeEnvironment.getApplication(),
                        base + "/tryon/h5/subject?id=1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = find(activity.getSupportFragmentManager()
                .findFragmentByTag(WebViewFragment.FRAGMENT_TAG).getView());

        // The album's picture reaches the page's handler.
        click(webView, "webcommand://onOpenAlbum?handler=7");
        // The album is started for a result. Its request intent is kept so the album's result can
        // later be delivered back to the web activity.
        ShadowActivity.IntentForResult albumStart = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), albumStart.intent.getComponent().getClassName());
        // A real 40 by 30 JPEG is written, so the picture's size can be checked in the page's
        // reply.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The album starts its own picker for a result. Answering that picker with the file's URI
        // sets the album's result, which is then handed to the web activity as the album's return.
        Activity album = Robolectric.buildActivity(AlbumActivity.class, albumStart.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(activity).receiveResult(albumStart.intent, shadowOf(album).getResultCode(),
                shadowOf(album).getResultIntent());
        // The reply goes to handler 7, named in the command. It carries width 40, height 30 and a
        // path ending in album/picked.jpg rather than the source file's name.
        await("picture on the page", 10000, () -> shadowOf(webView).getLastLoadedUrl()
                .matches("javascript:MTJs.postMessage\\(\\{handler: 7, data: \\[\\{width:40,height:30,.*album/picked.jpg'.*"));

        click(webView, "webcommand://onOpenCamera");
        assertEquals(SelfieCameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The target URL is encoded so that its own ? and / stay inside the url parameter. The
        // server's answer comes back to handler 8 as a quoted string containing tryon.
        click(webView, "webcommand://onDoHttpGetSyncRequest?handler=8&url=" + Uri.encode(base + "/tryon/get_switches"));
        await("GET reply on the page", 10000, () -> shadowOf(webView).getLastLoadedUrl()
                .matches("javascript:MTJs.postMessage\\(\\{handler: 8, data: \".*tryon.*\"}\\);"));

        click(webView, "webcommand://onWebViewShare?title=Look&url=" + Uri.encode(base + "/tryon/h5/subject?id=1"));
        // Share opens a dialog rather than an activity. That dialog is kept as the latest one, and
        // is used below to show the unknown command adds no dialog of its own.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());

        // Captures the state before the unknown command: started intents are cleared, and the last
        // URL and latest dialog are kept, so all three can be compared afterwards.
        String last = shadowOf(webView).getLastLoadedUrl();
        shadowOf(activity).clearNextStartedActivities();
        click(webView, "webcommand://onNoSuchCommand?handler=9");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(last, shadowOf(webView).getLastLoadedUrl());
        assertEquals(share, ShadowDialog.getLatestDialog());
    }

    /**
     * Feeds the link to the client as a navigation, then runs the main looper so that work posted
     * by the command has finished before the caller checks.
     */
    private static void click(WebView webView, String link) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first CommonWebView in the tree, returned as a WebView. Returns
     * null when the tree holds none.
     */
    private static WebView find(View view) {
        if (view instanceof CommonWebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
