/*
 * Result codes of a product download, each paired with a string resource for its message. The
 * manager passes getState values as error codes, and getDownloadState turns a code back into a
 * state.
 */
package com.fendavik.makeover.makeuptry.util;

import android.support.annotation.StringRes;

import com.fendavik.makeover.makeuptry.R;

/**
 * @des 下载状态码
 */
public enum TryMakeupDownloadState {

    /**
     * SUCCESS has -1 as both code and description, unlike the error states, which point at real
     * string resources.
     */
    SUCCESS(-1, -1),

    PRODUCT_DATA_ERROR(0, R.string.material_download_failed),

    NET_ERROR(1, R.string.error_network),

    VERSION_NOT_AVAILABLE(2, R.string.app_update_msg),

    PRODUCT_OFFLINE(3, R.string.product_off),

    DATA_REQUEST_ERROR(4, R.string.material_download_failed),

    UNKNOWN_ERROR(5, R.string.material_download_failed),

    ;

    private int mState;
    @StringRes
    private int mStateDescription;

    TryMakeupDownloadState(int state, @StringRes int stateDescription) {
        mState = state;
        mStateDescription = stateDescription;
    }

    public int getState() {
        return mState;
    }

    @StringRes
    public int getStateDescription() {
        return mStateDescription;
    }

    /**
     * Linear search over all values by code; a code no constant uses, e.g. 404, gives
     * UNKNOWN_ERROR.
     */
    public static TryMakeupDownloadState getDownloadState(int code) {
        TryMakeupDownloadState[] all = TryMakeupDownloadState.values();
        for (TryMakeupDownloadState downloadState : all) {
            if (downloadState.getState() == code) {
                return downloadState;
            }
        }
        return UNKNOWN_ERROR;
    }

}
