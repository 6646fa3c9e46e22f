/*
 * Carries the numeric EGL error code along with the usual message and cause, so a caller such as
 * EglCore14 can branch on which EGL error occurred instead of parsing text.
 */
package com.fendavik.makeover.makeup.library.opengl.egl.exception;

public class MTEglCheckRuntimeException extends MTEglRuntimeException {
    /**
     * Compared with getEglErrorCode() in EglCore14's constructor to decide whether context
     * creation is retried.
     */
    public static final int EGL_BAD_CONFIG = 0x3000 + 5;

    public static final int EGL_BAD_MATCH = 0x3000 + 9;

    /**
     * Set once by every constructor and never changed, since no setter exists.
     */
    private int mEglErrorCode;

    public MTEglCheckRuntimeException(int eglErrorCode) {
        super();
        mEglErrorCode = eglErrorCode;
    }

    public MTEglCheckRuntimeException(int eglErrorCode, String msg) {
        super(msg);
        mEglErrorCode = eglErrorCode;
    }

    public MTEglCheckRuntimeException(int eglErrorCode, String msg, Throwable cause) {
        super(msg, cause);
        mEglErrorCode = eglErrorCode;
    }

    public MTEglCheckRuntimeException(int eglErrorCode, Throwable cause) {
        super(cause);
        mEglErrorCode = eglErrorCode;
    }

    public int getEglErrorCode() {
        return mEglErrorCode;
    }
}
