/*
 * Builds a bottom-anchored share sheet in code: a title over a horizontally scrolling row of
 * platform cells. The constructor is private, so instances come from ShareDialogBuilder.build,
 * which sets the listener and then calls setPlatforms to create the cells. Each cell closes the
 * dialog, then passes its platform to the click listener, read at tap time.
 */
package com.fendavik.makeover.makeupshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with a row of share platforms; a tap on one is handed to the click listener and
 * closes the dialog.
 */
public class ShareDialog extends Dialog {

    /**
     * Created once in the constructor; setPlatforms empties and refills it.
     */
    private final LinearLayout platformRow;
    /**
     * Copy of the last list given to setPlatforms.
     */
    private final List<SharePlatform> platforms = new ArrayList<>();
    private ShareDialogBuilder.PlatformClickListener platformClickListener;

    private ShareDialog(Activity activity) {
        super(activity);
        // A window feature has to be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16 dp in pixels, used for the root padding and the gap above the platform row.
        int padding = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(R.string.beauty_try_makeup_share_dialog_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(title);

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        platformRow = new LinearLayout(context);
        platformRow.setOrientation(LinearLayout.HORIZONTAL);
        // The row is measured at its full content width inside the HorizontalScrollView, so cells
        // past the screen edge scroll instead of shrinking.
        scrollView.addView(platformRow);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollParams.topMargin = padding;
        root.addView(scrollView, scrollParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Transparent window background, so only the white root shows and no default dialog
            // frame surrounds it.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            // Full width, height from content; set after setContentView on the window itself.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    private static int dp(Context context, float value) {
        // Example: 16 dp at density 2.0 gives 32 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Replaces the platforms shown.
     */
    public void setPlatforms(List<SharePlatform> list) {
        // Null leaves the row empty.
        platforms.clear();
        if (list != null) {
            platforms.addAll(list);
        }
        // Old cells are removed first, so repeated calls replace the cells instead of stacking
        // them.
        platformRow.removeAllViews();
        Context context = getContext();
        // Fixed cell width: five platforms make a 360 dp row, which scrolls when the dialog is
        // narrower.
        int size = dp(context, 72);
        for (final SharePlatform platform : platforms) {
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            // The second argument puts the icon above the name.
            item.setCompoundDrawablesWithIntrinsicBounds(0, platform.getShareIcon(), 0, 0);
            item.setCompoundDrawablePadding(dp(context, 4));
            item.setText(platform.getPlatformName());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling the listener, so the listener runs with the sheet
                    // already closing.
                    dismiss();
                    // Read when tapped, so the value set by build applies to these cells whatever
                    // the order of calls.
                    if (platformClickListener != null) {
                        platformClickListener.onPlatformClick(platform);
                    }
                }
            });
            platformRow.addView(item, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Collects the activity, platforms and listener; nothing is created until build.
     */
    public static class ShareDialogBuilder {

        public interface PlatformClickListener {
            void onPlatformClick(SharePlatform platform);
        }

        private final Activity activity;
        private List<SharePlatform> platforms;
        private PlatformClickListener platformClickListener;

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setPlatforms(List<SharePlatform> platforms) {
            this.platforms = platforms;
            return this;
        }

        public ShareDialogBuilder setPlatformClickListener(PlatformClickListener listener) {
            this.platformClickListener = listener;
            return this;
        }

        /**
         * Creates the dialog but does not show it; the caller still calls show.
         */
        public ShareDialog build() {
            ShareDialog dialog = new ShareDialog(activity);
            dialog.platformClickListener = platformClickListener;
            // Null platforms from the builder give an empty row.
            dialog.setPlatforms(platforms);
            return dialog;
        }
    }
}
