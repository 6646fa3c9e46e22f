/*
 * Callbacks through which the filter loader reports load start, the loaded filter list and load
 * end to its view.
 */
package com.fendavik.makeover.makeupselfie.camera.filter;

import com.fendavik.makeover.makeupcore.bean.MakeupFilter;

import java.util.List;

/**
 * 滤镜选择协议
 */

public interface FilterListContract {
    interface FilterListCallback {
        void onListLoadStart();

        void onFilterListLoaded(List<MakeupFilter> filters);

        void onListLoadEnd();
    }
}
