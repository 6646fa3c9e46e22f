/*
 * Process-wide registry that maps a use-case key to a SchemeHandler. It routes a Uri to the
 * handler registered under that Uri's host. Handlers are added with registerHandler and looked up
 * by getHandler, which dispatch also uses.
 */
package com.fendavik.schemetransfer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.schemetransfer.intercept.SchemeInterceptor;

import java.util.HashMap;

/**
 * Scheme管理类
 *
 */

public class SchemeRouter {

    /**
     * 接口列表
     * */
    private HashMap<String, SchemeHandler> handlers;

    private SchemeInterceptor interceptor;

    private SchemeRouter() {
        handlers = new HashMap<>();
    }

    private static volatile SchemeRouter instance;

    /**
     * Double-checked locking. The volatile field lets other threads see a fully built instance
     * once it is published, and the lock keeps two threads from creating two routers.
     */
    public static SchemeRouter getInstance() {
        if (instance == null) {
            synchronized (SchemeRouter.class) {
                if (instance == null) {
                    instance = new SchemeRouter();
                }
            }
        }
        return instance;
    }

    /**
     * 获取对应的schemehander
     */
    public SchemeHandler getHandler(String useCase) {
        if (TextUtils.isEmpty(useCase)) {
            return null;
        }
        return getHandlers().get(useCase);
    }

    /**
     * 根据Uri进行跳转
     */
    public void dispatch(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        SchemeHandler schemeHandler = getHandler(uri.getHost());
        if (schemeHandler != null) {
            // Passes false as activitySatrted, unlike SchemeTransferActivity, which passes true.
            schemeHandler.processUri(false, context, new SchemeEntity(uri));
        }
    }

    /**
     * 注册scheme回调
     */
    public void registerHandler(final String useCase, final SchemeHandler useCaseHandler) {
        // Empty keys and null handlers are ignored. Registering the same key again replaces the
        // earlier handler.
        if (!TextUtils.isEmpty(useCase) && (useCaseHandler != null)) {
            handlers.put(useCase, useCaseHandler);
        }
    }

    public HashMap<String, SchemeHandler> getHandlers() {
        return handlers;
    }

    public SchemeInterceptor getInterceptor() {
        return interceptor;
    }
}
