/*
 * Shows the same more-apps popup layout as DialogMoreApps, but with fixed text and a hard-coded
 * package instead of remote config data. Each tap on the button, cover or icon opens the store
 * page for that package and leaves the dialog open; only the close button dismisses it. All setup
 * happens in onCreate, so the views are built only when the dialog is first shown.
 */
package com.ralvalor.photo.utility;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.photo.adscenter.ModUtils;

public class DialogMoreAppsLocal extends Dialog {
    private Activity mActivity;
    private TextView txt_title_app, txt_shortdes_app;
    private Button btn_ad_call_to_action;
    private ImageView icon_ads, imv_cover, btn_close_ads;

    public DialogMoreAppsLocal(@NonNull Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as the platform requires window features to be set
        // before content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ModUtils.getIdLayout(mActivity, "dialog_popup_more_apps"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt_title_app = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_title_app"));
        txt_shortdes_app = (TextView) findViewById(ModUtils.findViewId(mActivity, "txt_shortdes_app"));
        btn_ad_call_to_action = (Button) findViewById(ModUtils.findViewId(mActivity, "btn_ad_call_to_action"));
        icon_ads = (ImageView) findViewById(ModUtils.findViewId(mActivity, "icon_ads"));
        imv_cover = (ImageView) findViewById(ModUtils.findViewId(mActivity, "imv_cover"));
        btn_close_ads = (ImageView) findViewById(ModUtils.findViewId(mActivity, "btn_close_ads"));

        ModUtils.setFontForTextView(mActivity, txt_title_app);
        ModUtils.setFontForTextView(mActivity, txt_shortdes_app);
        ModUtils.setFontForButon(mActivity, btn_ad_call_to_action);
        // Captured by the three click listeners below; it is never reassigned, which lets the
        // anonymous classes use it as an effectively final local.
        String pkg = "com.epub.reader.ppt.viewer.docx.reader";
        txt_title_app.setText("Docx Reader 2019");
        txt_shortdes_app.setText("The best all-in-one complete free office suite");
        // Unlike DialogMoreApps, no cover or icon image is loaded here, so those views keep what
        // the layout inflated.
        btn_ad_call_to_action.setText("Install Now");
        // Store clicks do not dismiss the dialog, so it is still showing when the user comes back
        // to the app.
        btn_ad_call_to_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModUtils.goToMarket(mActivity, pkg);
            }
        });
        imv_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModUtils.goToMarket(mActivity, pkg);
            }
        });
        icon_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModUtils.goToMarket(mActivity, pkg);
            }
        });
        btn_close_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
