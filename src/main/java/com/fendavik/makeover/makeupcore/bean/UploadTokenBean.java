/*
 * Pairs a key string with an upload token string on top of BaseBean's fields, using plain getters
 * and setters with no checks.
 */
package com.fendavik.makeover.makeupcore.bean;

/**
 * Upload token for a picture upload.
 */
public class UploadTokenBean extends BaseBean {
    private String key;
    private String upload_token;

    public UploadTokenBean() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUpload_token() {
        return upload_token;
    }

    public void setUpload_token(String upload_token) {
        this.upload_token = upload_token;
    }
}
