/*
 * Feeds the view in two stages. loadMaterials hands over the loader's placeholder items at once
 * with placeHolder true. startListening asks the loader for the real list, which is then forwarded
 * with placeHolder false. Each forward, including errors, is dropped when getView() returns null,
 * so a detached view receives nothing.
 */
package com.fendavik.makeover.makeuptry.trycolor.material;

import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeuptry.trycolor.material.data.TryColorMaterialLoader;

import java.util.List;

public class TryColorMaterialPresenter extends BasePresenter<TryColorMaterialContract.MaterialLoadCallback> {

    private TryColorMaterialLoader loader;

    TryColorMaterialPresenter(TryColorMaterialContract.MaterialLoadCallback view) {
        super(view);
        loader = new TryColorMaterialLoader();
    }

    public void loadMaterials() {
        TryColorMaterialContract.MaterialLoadCallback view = getView();
        if (view == null) {
            return;
        }
        view.onMaterialsLoaded(loader.createPlaceholders(), true);
    }

    /**
     * Results arrive through loadListener; the loader's error message is passed to the view
     * unchanged.
     */
    public void startListening() {
        loader.loadMaterials(loadListener);
    }

    private TryColorMaterialLoader.MaterialCallback loadListener =
            new TryColorMaterialLoader.MaterialCallback() {
        @Override
        public void onLoaded(List<TryColorMaterial> materials) {
            TryColorMaterialContract.MaterialLoadCallback view = getView();
            if (view == null) {
                return;
            }
            view.onMaterialsLoaded(materials, false);
        }

        @Override
        public void onError(String msg) {
            TryColorMaterialContract.MaterialLoadCallback view = getView();
            if (view == null) {
                return;
            }
            view.onError(msg);
        }
    };
}
