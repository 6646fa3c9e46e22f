package com.fendavik.makeover.makeup.push.interceptor;

import com.fendavik.makeover.makeup.push.PushProtocol;

/**
 * Checked before a link is handled; returning true stops the handling.
 */
public interface PushProtocolInterceptor {
    boolean intercept(PushProtocol protocol);
}
