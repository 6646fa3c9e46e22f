/*
 * Connects a ThemeListCallback view to ThemeBagLoader: loadBag passes the request on, and the
 * loader's results reach the view only while getView() returns one.
 */
package com.fendavik.makeover.makeupselfie.operating.theme;

import com.fendavik.makeover.makeupcore.bean.H5Param;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupselfie.operating.loader.ThemeBagLoader;

import java.util.List;

public class ThemeListPresenter extends BasePresenter<ThemeListCallbacks.ThemeListCallback> {
    /**
     * Initialised as a field, which Java runs after super(callback) and before the rest of the
     * constructor, so it is non-null when handed to ThemeBagLoader.
     */
    private ThemeBagLoader.BagLoadCallback bagLoadCallback = new ThemeBagLoader.BagLoadCallback() {
        @Override
        public void onSuccess(List<ThemeMakeupConcrete> concretes) {
            ThemeListCallbacks.ThemeListCallback callback = getView();
            if (callback == null) {
                return;
            }
            callback.onSuccess(concretes);
        }

        @Override
        public void onError(String message) {
            ThemeListCallbacks.ThemeListCallback callback = getView();
            if (callback == null) {
                return;
            }
            callback.onError(message);
        }
    };

    private ThemeBagLoader bagLoader;

    public ThemeListPresenter(ThemeListCallbacks.ThemeListCallback callback) {
        super(callback);

        this.bagLoader = new ThemeBagLoader(bagLoadCallback);
    }

    /**
     * Each call starts a new request and earlier ones are not cancelled, so their results also
     * reach the view.
     */
    public void loadBag(H5Param param) {
        bagLoader.loadBag(param);
    }
}
