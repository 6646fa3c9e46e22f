package com.fendavik.makeover.makeupcore.net;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.ErrorBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renvozo.library.util.Debug.Debug;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Result of an API request made with {@link BaseRequest}. The reply is parsed into T (a JSON
 * array into a list of T; with T = String the reply text is handed over as it is). Override the
 * hooks you need:
 * <ul>
 * <li>on the worker thread, right after parsing: {@link #onBackgroundSuccess},
 * {@link #onErrorInBackground}, {@link #onExceptionInBackground};</li>
 * <li>then on the main thread: {@link #onSuccess(int, Object)} or
 * {@link #onSuccess(int, ArrayList)}, or {@link #onError}, {@link #onException} and the
 * {@link #onFailure} pair; {@link #onComplete()} comes last in every case.</li>
 * </ul>
 * A reply counts as an API error when it carries a non-zero "error_code" (or comes with an HTTP
 * error status and an "error" text); it is then given as an {@link ErrorBean}.
 *
 * @param <T> type the reply is parsed into
 */
public abstract class ApiCallback<T> {
    private static final String TAG = "ApiCallback";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Type dataType;

    protected ApiCallback() {
        Type type = Object.class;
        Type superType = getClass().getGenericSuperclass();
        Class<?> cls = getClass();
        // Walk up to the ApiCallback<X> declaration to find X.
        while (cls != null && cls != ApiCallback.class) {
            superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ApiCallback.class) {
                type = ((ParameterizedType) superType).getActualTypeArguments()[0];
                break;
            }
            cls = cls.getSuperclass();
        }
        dataType = type;
    }

    // ---- worker thread ----

    public void onBackgroundSuccess(int statusCode, @NonNull T data) {
    }

    public void onErrorInBackground(ErrorBean error) {
    }

    public void onExceptionInBackground(APIException e) {
    }

    // ---- main thread ----

    public void onSuccess(int statusCode, @NonNull T data) {
    }

    public void onSuccess(int statusCode, @NonNull ArrayList<T> list) {
    }

    public void onError(ErrorBean error) {
    }

    public void onException(APIException e) {
    }

    /**
     * An unsuccessful reply, with its HTTP status and text.
     */
    public void onFailure(int statusCode, String response) {
    }

    /**
     * Any failure: the status (0 without a reply), one of the {@link APIException} types or
     * "api_error", and a readable message.
     */
    public void onFailure(int statusCode, String errorType, String message) {
    }

    public void onComplete() {
    }

    // ---- dispatch (called by BaseRequest on the worker thread) ----

    @SuppressWarnings("unchecked")
    void handleResponse(final int statusCode, final String body) {
        Gson gson = GsonHolder.getInstance().getGson();
        try {
            JsonElement element = null;
            if (body != null && !body.trim().isEmpty()) {
                try {
                    element = new JsonParser().parse(body);
                } catch (Exception ignored) {
                    element = null;
                }
            }
            ErrorBean error = findError(statusCode, element, gson);
            if (error != null) {
                deliverError(statusCode, body, error);
                return;
            }
            if (statusCode < 200 || statusCode >= 300) {
                deliverException(statusCode, body, new APIException(APIException.TYPE_HTTP,
                        "HTTP " + statusCode, body, null));
                return;
            }
            if (dataType == String.class || dataType == Object.class) {
                final T data = (T) (body == null ? "" : body);
                safe(new Runnable() {
                    @Override
                    public void run() {
                        onBackgroundSuccess(statusCode, data);
                    }
                });
                post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(statusCode, data);
                        onComplete();
                    }
                });
                return;
            }
            if (element == null || element.isJsonNull()) {
                throw new IllegalStateException("empty reply");
            }
            Type listType = TypeToken.getParameterized(ArrayList.class, dataType).getType();
            if (element.isJsonArray()) {
                final ArrayList<T> list = gson.fromJson(element, listType);
                post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(statusCode, list);
                        onComplete();
                    }
                });
                return;
            }
            final T data = gson.fromJson(element, dataType);
            ArrayList<T> wrapped = null;
            if (element.isJsonObject()) {
                JsonElement inner = element.getAsJsonObject().get("data");
                if (inner != null && inner.isJsonArray()) {
                    try {
                        wrapped = gson.fromJson(inner, listType);
                    } catch (Exception ignored) {
                        wrapped = null;
                    }
                }
            }
            final ArrayList<T> list = wrapped;
            safe(new Runnable() {
                @Override
                public void run() {
                    onBackgroundSuccess(statusCode, data);
                }
            });
            post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(statusCode, data);
                    if (list != null) {
                        onSuccess(statusCode, list);
                    }
                    onComplete();
                }
            });
        } catch (Exception e) {
            deliverException(statusCode, body, new APIException(APIException.TYPE_PARSE,
                    "cannot read reply: " + e.getMessage(), body, e));
        }
    }

    void handleException(final APIException e) {
        deliverException(0, e.getResponse(), e);
    }

    private static ErrorBean findError(int statusCode, JsonElement element, Gson gson) {
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        boolean hasCode = object.has("error_code") && object.get("error_code").isJsonPrimitive()
                && object.get("error_code").getAsInt() != 0;
        boolean httpError = (statusCode < 200 || statusCode >= 300) && object.has("error");
        if (!hasCode && !httpError) {
            return null;
        }
        try {
            return gson.fromJson(object, ErrorBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    private void deliverError(final int statusCode, final String body, final ErrorBean error) {
        safe(new Runnable() {
            @Override
            public void run() {
                onErrorInBackground(error);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                onError(error);
                onFailure(statusCode, body);
                onFailure(statusCode, "api_error", error.getError());
                onComplete();
            }
        });
    }

    private void deliverException(final int statusCode, final String body, final APIException e) {
        safe(new Runnable() {
            @Override
            public void run() {
                onExceptionInBackground(e);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                onException(e);
                if (statusCode != 0) {
                    onFailure(statusCode, body);
                }
                onFailure(statusCode, e.getErrorType(), e.getMessage());
                onComplete();
            }
        });
    }

    private static void safe(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            Debug.b(TAG, e);
        }
    }

    private static void post(final Runnable runnable) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                safe(runnable);
            }
        });
    }
}
