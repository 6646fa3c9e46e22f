/*
 * Declares the view-side callback through which ThemeListPresenter delivers a loaded concrete list
 * or an error message.
 */
package com.fendavik.makeover.makeupselfie.operating.theme;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;

import java.util.List;

class ThemeListCallbacks {
    interface ThemeListCallback {
        void onSuccess(List<ThemeMakeupConcrete> concretes);

        void onError(String message);
    }
}
