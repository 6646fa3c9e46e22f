/*
 * Unchecked base type for the EGL exceptions; each constructor passes its arguments straight to
 * the matching RuntimeException form.
 */
package com.fendavik.makeover.makeup.library.opengl.egl.exception;

public class MTEglRuntimeException extends RuntimeException{
    public MTEglRuntimeException() {
        super();
    }

    public MTEglRuntimeException(String msg) {
        super(msg);
    }

    public MTEglRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public MTEglRuntimeException(Throwable cause) {
        super(cause);
    }
}
