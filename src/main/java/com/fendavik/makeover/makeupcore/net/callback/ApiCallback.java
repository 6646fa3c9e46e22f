package com.fendavik.makeover.makeupcore.net.callback;

import com.fendavik.grace.http.HttpRequest;
import com.fendavik.grace.http.callback.HttpCallback;
import com.fendavik.makeover.makeupcore.net.GsonHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Callback for raw requests on the vendor HTTP client: a 2xx reply is parsed into T and given to
 * {@link #onSuccess(Object)}; anything else (error status, unreadable reply, no connection)
 * goes to {@link #onError(ErrorResponseBean)}. Called on the client's worker thread.
 *
 * @param <T> type the reply is parsed into
 */
public abstract class ApiCallback<T> extends HttpCallback {
    private final Type dataType;

    protected ApiCallback() {
        Type type = Object.class;
        Class<?> cls = getClass();
        while (cls != null && cls != ApiCallback.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ApiCallback.class) {
                type = ((ParameterizedType) superType).getActualTypeArguments()[0];
                break;
            }
            cls = cls.getSuperclass();
        }
        dataType = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(int statusCode, Map<String, List<String>> headers, String body) {
        if (statusCode < 200 || statusCode >= 300) {
            ErrorResponseBean error = null;
            try {
                error = GsonHolder.getInstance().getGson().fromJson(body, ErrorResponseBean.class);
            } catch (Exception ignored) {
                error = null;
            }
            onError(new ErrorResponseBean(statusCode, error != null && error.getError() != null ? error.getError()
                    : "HTTP " + statusCode, body));
            return;
        }
        T result;
        try {
            if (dataType == String.class || dataType == Object.class) {
                result = (T) body;
            } else {
                result = GsonHolder.getInstance().getGson().fromJson(body, dataType);
            }
        } catch (Exception e) {
            onError(new ErrorResponseBean(statusCode, "cannot read reply: " + e.getMessage(), body));
            return;
        }
        onSuccess(result);
    }

    @Override
    public void onException(HttpRequest httpRequest, Exception e) {
        onError(new ErrorResponseBean(0, e == null ? "request failed" : String.valueOf(e.getMessage()), null));
    }

    /**
     * The parsed reply; null when the reply was empty.
     */
    public void onSuccess(T result) {
    }

    public void onError(ErrorResponseBean error) {
    }
}
