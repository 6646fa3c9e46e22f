/*
 * Builds and sends the GET request for the signed-in user's profile. The parsed AccountUser or the
 * failure goes to the optional callback, which AccountManager uses to save the profile after a
 * login or a refresh.
 */
package com.fendavik.makeover.makeupaccount.account;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.AccountUser;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.QueryParams;

/**
 * Fetches the profile of the signed-in account. The user parameters carry the access token.
 */
public class AccountUserRequest extends BaseRequest {

    public void execute(@Nullable ApiCallback<AccountUser> callback) {
        QueryParams queryParams = new QueryParams();
        CommonParamsBuilder paramsBuilder = new CommonParamsBuilder(queryParams);
        // All four parameter groups fill the same QueryParams, which is then passed to request as
        // the query.
        paramsBuilder.addAppParams().addDeviceParams().addLocaleParams().addUserParams();
        // The path is appended to the base URL from getUrlBuilder; the request uses the default
        // CommonParams and sends no body.
        request(getUrlBuilder().append("account/user_info").toString(), CommonParams.getDefault(), queryParams,
                null, "GET", callback);
    }
}
