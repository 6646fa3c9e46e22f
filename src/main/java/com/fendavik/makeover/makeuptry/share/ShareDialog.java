/*
 * Builds its whole layout in code in the constructor: a title, a horizontal row of share platforms
 * and three full-width buttons, in a window pinned to the bottom of the screen at full width.
 * show(ShareParams) prepares each showing: it stores the params, sets the title and the buy button
 * from them and rebuilds the platform row before the dialog appears. The continue and home buttons
 * dismiss the dialog and then call the ShareDialogListener. Platform taps only call the listener
 * and leave the dialog open. The buy button logs an analytics event and opens the shop link
 * through TaobaoLauncher.
 */
package com.fendavik.makeover.makeuptry.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavik.makeover.makeupshare.platform.SharePlatform;
import com.fendavik.makeover.makeupshare.platform.SharePlatformManager;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.cache.TaobaoLauncher;
import com.fendavik.makeover.makeuptry.statistics.EventStatistics;

/**
 * Bottom dialog of the try-on and try-colour save screens: the share platforms, a buy button for
 * the product tried (when it has a shop link), "continue trying" and "back to home".
 */
public class ShareDialog extends Dialog {

    /**
     * What the dialog shows this time.
     */
    public static class ShareParams {
        /** Opened by the share button (not right after saving). */
        public boolean isShare;
        /** The photo was just saved. */
        public boolean saved;
        public String taobaoId;
        public String colorId;
        /** Shop page of the product colour. */
        public String url;
        public String categoryId;
    }

    /**
     * Told what the user picked; override what the screen needs.
     */
    public abstract static class ShareDialogListener {
        /** The dialog was closed to keep trying (try-on screen). */
        public void onClose() {
        }

        /** The dialog was closed to keep trying (try-colour screen). */
        public void onContinueTry() {
        }

        public void onShare(SharePlatform platform) {
        }

        public void onBackHome() {
        }
    }

    private final Activity activity;
    private final TextView titleView;
    private final LinearLayout platformRow;
    private final TextView buyButton;
    private ShareDialogListener listener;
    /**
     * Never null: show(ShareParams) replaces a null argument with an empty set, so buy() can read
     * it at any time.
     */
    private ShareParams params = new ShareParams();

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Has to run before setContentView below, as window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(titleView);

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        platformRow = new LinearLayout(context);
        platformRow.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(platformRow);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = padding;
        root.addView(scrollView, rowParams);

        buyButton = button(R.string.try_makeup_share_dialog_buy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
        root.addView(buyButton, buttonParams());

        TextView continueButton = button(R.string.try_makeup_share_dialog_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Both callbacks fire, so a screen that overrides either one is told the dialog
                // was closed to keep trying.
                if (listener != null) {
                    listener.onContinueTry();
                    listener.onClose();
                }
            }
        });
        root.addView(continueButton, buttonParams());

        TextView homeButton = button(R.string.try_makeup_share_dialog_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onBackHome();
                }
            }
        });
        root.addView(homeButton, buttonParams());

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Replaces the default dialog background, so only the white root is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    private int dp(float value) {
        // Converts dp to pixels with the screen density and truncates; e.g. 16 dp at density 2.75
        // gives 44 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private TextView button(int textRes) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setText(textRes);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setBackgroundResource(R.drawable.try_makeup_try_btn_bg);
        return button;
    }

    private LinearLayout.LayoutParams buttonParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        lp.topMargin = dp(10);
        return lp;
    }

    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    private void fillPlatforms() {
        // The row is rebuilt on every show, so it lists the platforms the manager returns at that
        // moment.
        platformRow.removeAllViews();
        int size = dp(72);
        for (final SharePlatform platform : SharePlatformManager.getInstance().getPlatforms(true, true)) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablesWithIntrinsicBounds(0, platform.getTryShareIcon(), 0, 0);
            item.setCompoundDrawablePadding(dp(4));
            item.setText(platform.getPlatformName());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // A platform tap leaves the dialog open; the listener decides whether to dismiss it.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShare(platform);
                    }
                }
            });
            platformRow.addView(item, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Opens the shop page of the product tried: the shop app when it is there, else the web page.
     */
    private void buy() {
        // The button is hidden when there is no url, and this check keeps any other call from
        // logging or opening an empty link.
        if (TextUtils.isEmpty(params.url)) {
            return;
        }
        // Logged before the link is opened, with "save" as the mode.
        EventStatistics.Shopping.clickTaobaoOrTMall(params.taobaoId, params.colorId, "save");
        TaobaoLauncher.openLink(activity, params.taobaoId, params.url);
    }

    public void show(ShareParams shareParams) {
        // A null argument resets to empty params, which hides the buy button and shows the share
        // title.
        params = shareParams == null ? new ShareParams() : shareParams;
        titleView.setText(params.saved ? R.string.try_makeup_share_dialog_saved : R.string.beauty_try_makeup_share_dialog_title);
        buyButton.setVisibility(TextUtils.isEmpty(params.url) ? View.GONE : View.VISIBLE);
        fillPlatforms();
        // The plain Dialog.show(), called once the content has been set from params.
        show();
    }
}
