/*
 * Drives the home screen through a TryHomePresenter model. loadMainData builds the page from cache
 * on a background executor and posts it to the main thread as onLoaded. loadBanners fetches
 * through the model's callback and reports onRefreshed or onEmpty. Each delivery first re-reads
 * the view and drops the result if the view is null.
 */
package com.fendavik.makeover.makeuptry.tryhome;

import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.util.MainThreadPoster;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeuptry.tryhome.bean.TryMakeupMainBean;
import com.fendavik.makeover.makeuptry.tryhome.presenter.TryHomePresenter;

/**
 * 首页业务类
 */

public class TryMakeupHomePresenter extends BasePresenter<TryMakeupHomeContract.HomeCallback> {
    private TryHomePresenter model = new TryHomePresenter();

    TryMakeupHomePresenter(TryMakeupHomeContract.HomeCallback callback) {
        super(callback);
    }

    public void loadBanners() {
        model.loadHomeWithCallback(new TryHomePresenter.Callback() {
            @Override
            public void onEmpty() {
                TryMakeupHomeContract.HomeCallback view = getView();
                if (view == null) {
                    return;
                }
                view.onEmpty();
            }

            @Override
            public void onLoaded(TryMakeupMainBean data) {
                TryMakeupHomeContract.HomeCallback view = getView();
                if (view == null) {
                    return;
                }
                // Fetched data goes to onRefreshed, keeping it apart from the cache-built onLoaded
                // path.
                view.onRefreshed(data);
            }
        });
    }

    public void loadMainData() {
        //缓存
        ThreadUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Built off the main thread; only the final view call is posted back.
                final TryMakeupMainBean mainBean = model.buildMainBeanFromCache();
                //刷新UI
                new MainThreadPoster().post(new Runnable() {
                    @Override
                    public void run() {
                        TryMakeupHomeContract.HomeCallback view = getView();
                        if (view == null) {
                            return;
                        }
                        view.onLoaded(mainBean);
                    }
                });
            }
        });
    }
}
