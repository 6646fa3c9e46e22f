/*
 * Shows a popup that promotes one other app, using the shared HomeAds.app_more record for a title,
 * a description, and a cover and icon loaded from URLs. Its buttons open the store page for that
 * app. The isFinish flag chosen at construction decides what each close or install click does
 * next: finish the host activity or only dismiss the dialog. Views are found by resource name
 * through ModUtils, so the dialog_popup_more_apps layout must contain each named id. If the
 * promoted package is already installed, only the close button is wired up.
 */
package com.ralvalor.photo.utility;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.photo.adscenter.HomeAds;
import com.ralvalor.photo.adscenter.ModUtils;
import com.squareup.picasso.Picasso;

public class DialogMoreApps extends Dialog {
    private Activity mActivity;
    private App_More mApp_more;
    /**
     * Must be non-null, because the click handlers unbox it.
     */
    private Boolean misFinish;

    private TextView txt_title_app, txt_shortdes_app;
    private Button btn_ad_call_to_action;
    private ImageView icon_ads, imv_cover, btn_close_ads;


    public DialogMoreApps(@NonNull Activity activity, Boolean isFinish) {
        super(activity);
        this.mActivity = activity;
        this.misFinish = isFinish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ModUtils.getIdLayout(mActivity, "dialog_popup_more_apps"));
        // Takes the record that getAppMore fills; if activation has not completed, its fields are
        // null and the text views show nothing.
        mApp_more = HomeAds.app_more;
        // Full width and wrapped height; the transparent background lets the layout's own shape
        // show instead of the default dialog frame.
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
        setupMoreApps();

    }


    /**
     * All setup is inside a catch-all, so any exception here only prints a trace and the dialog
     * stays open with whatever was wired before it.
     */
    public void setupMoreApps() {
        try {
            if (mApp_more != null) {
                // Close is wired before the installed check so the dialog can always be closed.
                btn_close_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (misFinish) {
                            mActivity.finish();
                        } else {
                            dismiss();
                        }
                    }
                });
                // Skips text, images and store click handlers when the promoted package is already
                // installed.
                if(ModUtils.checkInstalled(mApp_more.getPkg_name(),mActivity)){return;}
                // Texts are set even when empty, but each image loads only for a non-empty URL,
                // leaving that view as inflated otherwise.
                txt_title_app.setText(mApp_more.getApp_name());
                txt_shortdes_app.setText(mApp_more.getShort_des());
                if (!TextUtils.isEmpty(mApp_more.getUrl_cover())) {
                    Picasso.with(mActivity).load(mApp_more.getUrl_cover()).into(imv_cover);
                }
                if (!TextUtils.isEmpty(mApp_more.getUrl_icon())) {
                    Picasso.with(mActivity).load(mApp_more.getUrl_icon()).into(icon_ads);
                }
                btn_ad_call_to_action.setText("Install Now");
                imv_cover.setVisibility(View.VISIBLE);
                // Button, cover and icon all behave alike. Each opens the store page for pkg_name,
                // then finishes the activity or dismisses the dialog, depending on misFinish.
                btn_ad_call_to_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (misFinish) {
                            ModUtils.goToMarket(mActivity, mApp_more.getPkg_name());
                            mActivity.finish();
                        } else {
                            ModUtils.goToMarket(mActivity, mApp_more.getPkg_name());
                            dismiss();
                        }
                    }
                });
                imv_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (misFinish) {
                            ModUtils.goToMarket(mActivity, mApp_more.getPkg_name());
                            mActivity.finish();
                        } else {
                            ModUtils.goToMarket(mActivity, mApp_more.getPkg_name());
                            dismiss();
                        }
                    }
                });
                icon_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (misFinish) {
                            ModUtils.goToMarket(mActivity, mApp_more.getPkg_name());
                            mActivity.finish();
                        } else {
                            ModUtils.goToMarket(mActivity, mApp_more.getPkg_name());
                            dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
