package com.fendavik.makeover.makeup.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendavik.makeover.makeup.R;
import com.renvozo.library.util.Debug.Debug;

/**
 * Floating layer over the home page that shows an operation page (a web link) with a close
 * button.
 */
public class TipView {
    private static final String TAG = "TipView";

    private final Activity activity;
    private final Dialog dialog;
    private final WebView webView;
    private String link;

    private TipView(Activity activity, Dialog dialog, WebView webView) {
        this.activity = activity;
        this.dialog = dialog;
        this.webView = webView;
    }

    /**
     * @param dismissListener told when the layer closes, may be null
     * @return the layer, or null when it cannot be built (e.g. no WebView on this device)
     */
    public static TipView create(Activity activity, DialogInterface.OnDismissListener dismissListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        try {
            View content = LayoutInflater.from(activity).inflate(R.layout.home_tip_layout, null);
            WebView webView = (WebView) content.findViewById(R.id.home_tip_web);
            webView.setWebViewClient(new WebViewClient());
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(dismissListener);
            content.findViewById(R.id.home_tip_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return new TipView(activity, dialog, webView);
        } catch (Exception e) {
            Debug.b(TAG, "create tip failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Shows the page at link. An empty link or a finishing activity shows nothing.
     */
    public void show(String link) {
        if (TextUtils.isEmpty(link) || activity.isFinishing()) {
            return;
        }
        if (!link.equals(this.link)) {
            this.link = link;
            webView.loadUrl(link);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
