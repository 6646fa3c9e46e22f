package com.fendavik.makeover.makeup.api;

import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.net.QueryParams;

/**
 * Form of one text feedback message sent with {@link FeedbackApi#sendFeedback}. Empty fields are
 * left out of the form.
 */
public class FeedbackRequest {
    /**
     * Type of an ordinary feedback message; a product report uses its own type.
     */
    public static final int TYPE_DEFAULT = 0;
    /**
     * Type of a report about a product (sent with the product id).
     */
    public static final int TYPE_PRODUCT_REPORT = 29;

    private String message;
    private String contact;
    private String name;
    private String deviceInfo;
    private int type;
    private String productId;

    /**
     * Resets every field: an ordinary feedback message with no text, contact or product.
     */
    public void setDefaults() {
        message = null;
        contact = null;
        name = null;
        deviceInfo = null;
        type = TYPE_DEFAULT;
        productId = null;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Writes the fields into the form.
     */
    void fill(QueryParams form) {
        form.put("message", message);
        form.put("type", type);
        putIfPresent(form, "contact", contact);
        putIfPresent(form, "name", name);
        putIfPresent(form, "device_info", deviceInfo);
        putIfPresent(form, "product_id", productId);
    }

    private static void putIfPresent(QueryParams form, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            form.put(key, value);
        }
    }
}
