/*
 * Two string values, with matching snake_case accessors, are held on top of BaseBean's fields;
 * there is no logic beyond the getters and setters.
 */
package com.fendavik.makeover.makeupcore.bean;

/**
 * Buy request sent by the product detail page.
 */
public class TryBuyBean extends BaseBean {
    private String taobao_id;
    /**
     * Stored as given, with no format or null check.
     */
    private String official_url;

    public TryBuyBean() {
    }

    public String getTaobao_id() {
        return taobao_id;
    }

    public void setTaobao_id(String taobao_id) {
        this.taobao_id = taobao_id;
    }

    public String getOfficial_url() {
        return official_url;
    }

    public void setOfficial_url(String official_url) {
        this.official_url = official_url;
    }
}
