/*
 * Turns a raw HTTP status and body into a typed callback result. The constructor finds R from the
 * subclass's generic declaration. handleResponse then parses the body with the shared Gson into R
 * or routes the failure, and handleException reports errors raised before any reply. Only
 * onBackgroundSuccess runs on the caller's thread; every other hook is posted to the main looper
 * and wrapped so that a thrown exception is logged instead of crashing.
 */
package com.fendavik.makeover.makeupcore.net;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.renvozo.library.util.Debug.Debug;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of an API request whose whole reply is parsed into R (usually a
 * {@link BaseResponse}). {@link #onBackgroundSuccess} runs on the worker thread, the other hooks
 * on the main thread.
 *
 * @param <R> type of the whole reply
 */
public abstract class ApiResponseCallback<R> {
    private static final String TAG = "ApiResponseCallback";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Type responseType;

    /**
     * Walks up from the runtime class to the class that extends ApiResponseCallback directly. For
     * new ApiResponseCallback<FooResponse>() {...}, the anonymous class's generic superclass gives
     * FooResponse; a raw subclass leaves R as Object.
     */
    protected ApiResponseCallback() {
        Type type = Object.class;
        Class<?> cls = getClass();
        while (cls != null && cls != ApiResponseCallback.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ApiResponseCallback.class) {
                type = ((ParameterizedType) superType).getActualTypeArguments()[0];
                break;
            }
            cls = cls.getSuperclass();
        }
        responseType = type;
    }

    public void onBackgroundSuccess(int statusCode, @NonNull R response) {
    }

    public void onSuccess(int statusCode, @NonNull R response) {
    }

    public void onException(APIException e) {
    }

    /**
     * An unsuccessful reply: its HTTP status and text.
     */
    public void onFailure(int statusCode, String response) {
    }

    void handleResponse(final int statusCode, final String body) {
        // A non-2xx status goes only to onFailure with the raw text; the body is never parsed and
        // onBackgroundSuccess is not called.
        if (statusCode < 200 || statusCode >= 300) {
            post(new Runnable() {
                @Override
                public void run() {
                    onFailure(statusCode, body);
                }
            });
            return;
        }
        final R response;
        try {
            // Gson returns null for a null or empty body, and the check below turns that into a
            // parse error.
            response = GsonHolder.getInstance().getGson().fromJson(body, responseType);
            if (response == null) {
                throw new IllegalStateException("empty reply");
            }
        } catch (Exception e) {
            handleException(new APIException(APIException.TYPE_PARSE, "cannot read reply: " + e.getMessage(), body, e));
            return;
        }
        // A failing background hook is logged and does not stop onSuccess from being posted.
        try {
            onBackgroundSuccess(statusCode, response);
        } catch (Exception e) {
            Debug.b(TAG, e);
        }
        post(new Runnable() {
            @Override
            public void run() {
                onSuccess(statusCode, response);
            }
        });
    }

    void handleException(final APIException e) {
        post(new Runnable() {
            @Override
            public void run() {
                onException(e);
            }
        });
    }

    private static void post(final Runnable runnable) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    Debug.b(TAG, e);
                }
            }
        });
    }
}
