/*
 * Names the try-color root folder under the storage base; interface fields are implicitly public
 * static final.
 */
package com.fendavik.makeover.makeuptry.trycolor.download;

import com.fendavik.makeover.makeupcore.storage.StoragePaths;

/**
 * Function: 试色模块配置类
 */

public interface TryColorConfig {

    String trycolorDir = StoragePaths.BASE_DIR + "/trycolor/";
}
