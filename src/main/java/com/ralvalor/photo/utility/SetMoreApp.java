/*
 * Two static helpers that work from the shared HomeAds.app_more record. setiConMore fills an
 * on-screen banner with the record's icon and name. A tap on the banner opens DialogMoreApps
 * unless that package is already installed. moreInOnBack makes the same installed check and either
 * shows DialogMoreApps or finishes the activity.
 */
package com.ralvalor.photo.utility;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalor.photo.adscenter.HomeAds;
import com.ralvalor.photo.adscenter.ModUtils;
import com.squareup.picasso.Picasso;

public class SetMoreApp {
    public static  void setiConMore (Activity activity ){
        // Any exception, such as a view id that this activity's layout lacks, is caught and
        // printed, and the banner stays unfilled.
        try {
            Log.d("iSDK: ","setiConMore" );
            ImageView img_icon_app = (ImageView) activity.findViewById(ModUtils.findViewId(activity,"img_icon"));
            TextView txt_app_name =(TextView) activity.findViewById(ModUtils.findViewId(activity,"txt_app_name_more"));
            RelativeLayout container_moreapp = (RelativeLayout) activity.findViewById(ModUtils.findViewId(activity,"container_moreapp"));
            final App_More app_more = HomeAds.app_more;
            // The banner is filled and made clickable only when the record exists with a non-empty
            // name. Otherwise the views keep their layout defaults.
            if (app_more !=null && !app_more.getApp_name().equalsIgnoreCase("")){
                // Picasso fetches the icon URL asynchronously and sets it on the image view once
                // it arrives.
                Picasso.with(activity)
                        .load(app_more.getUrl_icon_more())
                        .into(img_icon_app);
                txt_app_name.setText(app_more.getApp_name());
                container_moreapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ModUtils.checkInstalled(app_more.getPkg_name(),activity)){
                            DialogMoreApps dialogMoreApps = new DialogMoreApps(activity,false);
                            dialogMoreApps.show();
                        }else {
                            Toast.makeText(activity, "This App has been installed ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else {
                Log.d("iSDK: ","app_more null" );
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static  void moreInOnBack (Activity activity){
        final App_More app_more = HomeAds.app_more;
        // The dialog is built with true here and with false in setiConMore. When the package is
        // already installed, the activity is finished directly instead.
        if (!ModUtils.checkInstalled(app_more.getPkg_name(),activity)){
            DialogMoreApps dialogMoreApps = new DialogMoreApps(activity,true);
            dialogMoreApps.show();
        }else {
            activity.finish();
        }
    }
}
