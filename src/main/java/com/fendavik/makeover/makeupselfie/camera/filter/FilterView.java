/*
 * Receives the start and end of filter list loading from FilterFragment, plus each filter that
 * gets selected.
 */
package com.fendavik.makeover.makeupselfie.camera.filter;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.MakeupFilter;

/**
 * 滤镜选择View接口
 */

public interface FilterView {
    void onLoadStart();

    void onFilterSelected(@NonNull MakeupFilter filter);

    void onLoadEnd();
}
