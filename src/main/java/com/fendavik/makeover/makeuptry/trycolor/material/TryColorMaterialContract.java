/*
 * Declares the callback through which material lists, flagged as placeholders or real data, and
 * load errors reach the view.
 */
package com.fendavik.makeover.makeuptry.trycolor.material;

import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;

import java.util.List;

public interface TryColorMaterialContract {
    interface MaterialLoadCallback {

        void onMaterialsLoaded(List<TryColorMaterial> materials, boolean placeHolder);

        void onError(String msg);
    }
}
