/*
 * Fills a caller's QueryParams with the parameters sent along with API requests. Each add method
 * writes its keys straight into the wrapped params and returns this builder, so calls chain in any
 * order. Putting a key that is already present replaces its value, and a null value is stored as
 * an empty string.
 */
package com.fendavik.makeover.makeupcore.net;

import android.os.Build;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.config.ChannelInfo;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.util.LanguageUtils;
import com.fendavik.makeover.makeupcore.util.VersionUtils;

/**
 * Adds the parameters every API request carries to a {@link QueryParams}.
 */
public class CommonParamsBuilder {
    /**
     * Shared with the caller rather than copied, so the caller's QueryParams receives every entry.
     */
    private final QueryParams params;

    public CommonParamsBuilder(QueryParams params) {
        this.params = params;
    }

    /**
     * App version and operating system.
     */
    public CommonParamsBuilder addAppParams() {
        params.put("client_version", VersionUtils.getVersionName());
        params.put("client_os", Build.VERSION.RELEASE);
        params.put("os_type", "android");
        return this;
    }

    /**
     * Device model and brand.
     */
    public CommonParamsBuilder addDeviceParams() {
        params.put("client_model", Build.MODEL);
        params.put("client_brand", Build.BRAND);
        return this;
    }

    /**
     * Language and country.
     */
    public CommonParamsBuilder addLocaleParams() {
        params.put("client_language", LanguageUtils.getLanguage());
        String country = ChannelInfo.getCountryCode();
        // A null or empty channel country code falls back to the current country.
        params.put("client_country_code", TextUtils.isEmpty(country) ? LanguageUtils.getCurrentCountry() : country);
        return this;
    }

    /**
     * Account of the signed-in user, when there is one.
     */
    public CommonParamsBuilder addUserParams() {
        String uid = UserCenterBridge.getAccountUid();
        // The uid and the token are checked separately, so a request may carry one without the
        // other, and a signed-out request carries neither key.
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        String token = UserCenterBridge.getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("access_token", token);
        }
        return this;
    }

    /**
     * Distribution channel of the build.
     */
    public CommonParamsBuilder addChannelParams() {
        params.put("client_channel_id", ApiEnvironment.getChannelId());
        return this;
    }
}
