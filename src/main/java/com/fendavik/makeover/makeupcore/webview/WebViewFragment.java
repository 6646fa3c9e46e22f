/*
 * Builds its layout in code: a FrameLayout holding a full-size CommonWebView, with a
 * WebViewController over it. Both are created in onCreateView and dropped in onDestroyView. The
 * callback can be set before or after the view exists, because it is stored and handed to each new
 * controller. On first creation the page from the arguments is loaded; on re-creation the WebView
 * is restored from the saved bundle instead. Lifecycle calls are passed on to the WebView, and the
 * public methods do nothing while there is no view.
 */
package com.fendavik.makeover.makeupcore.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.webview.core.CommonWebView;

/**
 * Shows one web page (from a {@link CommonWebViewExtra}) in a {@link CommonWebView}; page
 * events go to the callback set with {@link #setWebViewCallback}.
 */
public class WebViewFragment extends BaseFragment {
    public static final String FRAGMENT_TAG = "WebViewFragment";

    private CommonWebView webView;
    private WebViewController controller;
    private WebViewController.WebViewEventListener callback;

    public static WebViewFragment newInstance(CommonWebViewExtra extra) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        // The key is the class's simple name; onViewCreated reads the extra back with the same
        // key.
        args.putParcelable(CommonWebViewExtra.class.getSimpleName(), extra);
        fragment.setArguments(args);
        return fragment;
    }

    public void setWebViewCallback(WebViewController.WebViewEventListener callback) {
        this.callback = callback;
        // The controller is null before onCreateView and after onDestroyView; in that case the
        // stored callback is applied when the next controller is built.
        if (controller != null) {
            controller.setListener(callback);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = new CommonWebView(inflater.getContext());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The controller receives the activity to run app commands in.
        controller = new WebViewController(getActivity(), webView);
        controller.setListener(callback);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restoring brings back the WebView's history and page, and the start url is not loaded
        // again, so the user's navigation is kept.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            return;
        }
        // Without arguments or an extra, nothing is loaded and the view stays empty.
        CommonWebViewExtra extra = getArguments() == null ? null
                : (CommonWebViewExtra) getArguments().getParcelable(CommonWebViewExtra.class.getSimpleName());
        if (extra != null) {
            loadUrl(extra.mUrl);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // saveState writes the WebView's history into the same bundle that restoreState in
            // onViewCreated reads back.
            webView.saveState(outState);
        }
    }

    /**
     * Loads a page, a javascript: call or an app command.
     */
    public void loadUrl(String url) {
        if (controller != null) {
            controller.loadUrl(url);
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Goes back in the page history; false when there is nothing to go back to.
     */
    public boolean handleBackPressed() {
        // Returning false leaves the back press to the host, for example to close the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Shares the page shown (through the callback's onShare).
     */
    public void share() {
        if (controller != null) {
            controller.share();
        }
    }

    /**
     * The album and the cameras that the page's commands open (WebViewScriptListener's request
     * codes 1281 to 1283) answer with the picture's path, which goes on to the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = data == null ? null : data.getStringExtra("path");
        // The picture is passed on only for these request codes, on RESULT_OK, and only when a
        // non-empty "path" extra came back.
        if (requestCode >= 1281 && requestCode <= 1283 && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(path)) {
            CameraDataScript.sendCameraData(webView, path, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        // Pauses the WebView before the fragment itself, the reverse of the order used in
        // onResume.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Loading is stopped before the WebView is destroyed. The field is then cleared, so
            // loadUrl, reload, share and back handling do nothing until a new view is created.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        // The controller holds the destroyed WebView, so it is dropped as well.
        controller = null;
        super.onDestroyView();
    }
}
