/*
 * Declares the view callbacks the home presenter calls: onLoaded with the cache-built bean,
 * onRefreshed with fetched data, and onEmpty when the fetch yields nothing.
 */
package com.fendavik.makeover.makeuptry.tryhome;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeuptry.tryhome.bean.TryMakeupMainBean;

/**
 * 首页协议
 */
public interface TryMakeupHomeContract {

    interface HomeCallback {
        void onLoaded(TryMakeupMainBean mainBean);

        void onRefreshed(@NonNull TryMakeupMainBean mainBean);

        void onEmpty();
    }
}
