/* Stand-in for the pay SDK event posting the outcome of a payment (256 = paid, 257 failed, 258 cancelled, ...). */
package com.fendavik.pay.event;

public class PayResultEvent {

    private final int type;
    private final String message;

    public PayResultEvent(int type) {
        this(type, null);
    }

    public PayResultEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
