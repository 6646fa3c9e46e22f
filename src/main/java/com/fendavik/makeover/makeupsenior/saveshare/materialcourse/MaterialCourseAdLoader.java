/*
 * Sends a GET to the course ad endpoint with the app, device and locale query parameters. On
 * success it hands the returned list to MaterialCourseAdManager, which replaces every stored ad
 * with it. loadAll is the entry point, and each call uses a fresh loader.
 */
package com.fendavik.makeover.makeupsenior.saveshare.materialcourse;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.MaterialCourseAd;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.QueryParams;

import java.util.ArrayList;

/**
 * Fetches the material course ads from the API and stores them.
 */
public class MaterialCourseAdLoader extends BaseRequest {

    private static final String PATH = "material/course_ad.json";

    public static void loadAll() {
        new MaterialCourseAdLoader().request();
    }

    private void request() {
        QueryParams queryParams = new QueryParams();
        // The builder writes the common parameters into queryParams; the builder object itself is
        // not kept.
        new CommonParamsBuilder(queryParams).addAppParams().addDeviceParams().addLocaleParams();
        request(getUrlBuilder().append(PATH).toString(), CommonParams.getDefault(), queryParams, null, "GET",
                new ApiCallback<MaterialCourseAd>() {
                    @Override
                    public void onSuccess(int statusCode, @NonNull ArrayList<MaterialCourseAd> list) {
                        // Only a successful response touches the store. An empty list here clears
                        // every stored ad, because replaceAll deletes all ads before inserting.
                        MaterialCourseAdManager.getInstance().replaceAll(list);
                    }
                });
    }
}
