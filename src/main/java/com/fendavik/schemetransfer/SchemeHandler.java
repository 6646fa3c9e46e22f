package com.fendavik.schemetransfer;

import android.content.Context;

/**
 * Scheme回调接口
 *
 */
public interface SchemeHandler {
    /**
     * 处理已经注册的scheme回调
     *
     * @param activitySatrted 是否通过activity启动
     * @param context 上下文
     * @param schemeEntity scheme实体类
     * @return 是否需要启动新的界面处理逻辑
     */
    boolean processUri(boolean activitySatrted, Context context, SchemeEntity schemeEntity);
}
