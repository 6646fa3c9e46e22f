/*
 * A rating dialog, plus the static logic that decides when to show it. showRate checks a persisted
 * rated flag and a persisted call counter, then either shows the dialog or passes the activity to
 * SetMoreApp.moreInOnBack. Tapping one to three stars opens an email chooser through exitRate.
 * Tapping four or five stars opens the store listing through openRate and sets the flag so the
 * dialog is not offered again. Both paths dismiss the dialog and finish the host activity.
 */
package com.ralvalor.photo.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.photo.adscenter.ModUtils;

public class RateApp extends Dialog {
    private ImageView star1, star2, star3, star4, star5;
    private boolean isBack = false;
    /**
     * Preference key for the count kept by isShowRate. The count grows only while the rated flag
     * is still false, because showRate checks the flag first.
     */
    private static String TAG_COUNT_SHOW_RATE = "TAG_COUNT_SHOW_RATE";
    /**
     * Preference key for the rated flag. Only openRate writes it, always as true, so a one to
     * three star tap leaves it false and the dialog can come back on a later count.
     */
    private static String TAG_SHOW_RATE = "TAG_SHOW_RATE";
    private LinearLayout llListStar;
    private TextView txvContentText ;

    private Activity mActivity;

    /**
     * requestWindowFeature must come before setContentView, because Android rejects feature
     * requests once content has been added. findViews must come after it, because the star views
     * are looked up inside that layout.
     */
    public RateApp(Activity context) {
        super(context);
        this.mActivity = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ModUtils.getIdLayout(context, "dialog_5_star"));
        findViews();
    }

    /**
     * Each listener first hands off to exitRate or openRate. It then draws the tapped star and
     * every star before it with the selected drawable and the rest with the unselected one.
     */
    private void findViews() {
        star1 = findViewById(ModUtils.findViewId(mActivity,"star_1"));
        star2 =  findViewById(ModUtils.findViewId(mActivity,"star_2"));
        star3 =  findViewById(ModUtils.findViewId(mActivity,"star_3"));
        star4 =  findViewById(ModUtils.findViewId(mActivity,"star_4"));
        star5 =  findViewById(ModUtils.findViewId(mActivity,"star_5"));

        // Stars 1 to 3 share the low-rating path through exitRate, which does not record the rated
        // flag.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                exitRate();
                star1.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
                star2.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_unselect"));
                star3.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_unselect"));
                star4.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_unselect"));
                star5.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_unselect"));
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                exitRate();
                star1.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
                star2.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
                star3.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_unselect"));
                star4.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_unselect"));
                star5.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_unselect"));
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                exitRate();
                star1.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
                star2.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
                star3.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
                star4.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_unselect"));
                star5.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_unselect"));
            }
        });
        // Stars 4 and 5 share the high-rating path through openRate, which records the rated flag.
        star4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openRate();
                star1.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
                star2.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
                star3.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
                star4.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
                star5.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_unselect"));
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRate();
                star1.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
                star2.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
                star3.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
                star4.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
                star5.setImageResource(ModUtils.getIdDrawable(mActivity, "ic_star_select"));
            }
        });
    }



    /**
     * The intent uses ACTION_SENDTO with a mailto URI, so only apps that handle email addresses
     * match. It adds a subject and is shown in a chooser with no title. The host activity is
     * finished right after launching it.
     */
    public void exitRate() {
        dismiss();
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","feedback@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Review For BeautyCam");
        mActivity. startActivity(Intent.createChooser(emailIntent, null));
        mActivity.finish();
    }

    /**
     * Opens the store page for this app's own package name. It then stores the rated flag as true,
     * so later showRate calls skip both the dialog and the counter, and finishes the host
     * activity.
     */
    public void openRate() {
        dismiss();
        ModUtils.goToMarket(mActivity,mActivity.getPackageName());
        SharedPreferencesUtil.setTagEnable(mActivity, TAG_SHOW_RATE, true);
        mActivity.finish();
    }

    /**
     * The && short-circuits, so once the rated flag is true isShowRate is never called and the
     * counter stops advancing. When the dialog is not shown, moreInOnBack either shows another
     * dialog or finishes the activity.
     */
    public static void showRate(Activity context) {
        if (!SharedPreferencesUtil.isTagEnable(context, TAG_SHOW_RATE, false)
                && isShowRate(context)) {
            new RateApp(context).show();
        } else {
            SetMoreApp.moreInOnBack(context);
        }
    }

    // Counts calls; shows the dialog on the first call and on every even one
    private static boolean isShowRate(Context context) {
        // The counter is incremented and stored before the decision, so every call advances it
        // whether or not the dialog appears.
        int count = SharedPreferencesUtil.getTagValueInt(context,
                TAG_COUNT_SHOW_RATE, 0) + 1;
        SharedPreferencesUtil.setTagValueInt(context, TAG_COUNT_SHOW_RATE,
                count);
        Log.e("RATE",
                "isShowRate: " + SharedPreferencesUtil.getTagValueInt(context,
                        TAG_COUNT_SHOW_RATE, 0));
        // Example: stored values 0, 1, 2 and 3 become counts 1, 2, 3 and 4, which give true, true,
        // false and true. Every odd count above 1 returns false.
        if (count == 1 || count % 2 == 0) {
            return true;
        }
        return false;
    }


}
